package com.ixrerex.nv.data

enum class NVGender { M, F, X }
