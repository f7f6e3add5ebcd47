package com.ixrerex.nv.enums

enum class NVWatchlistScreening { DEFAULT, ENABLED, DISABLED }
