// Stand-in for the identity verification SDK (outside code): the watchlist screening setting.
package com.ixrerex.nv.enums

enum class NVWatchlistScreening { DEFAULT, ENABLED, DISABLED }
