package com.ixrerex.core.enums

/** Data centers the verification service runs in. */
enum class IxrerexDataCenter { US, EU, SG }

/** Which camera a scan starts with. */
enum class IxrerexCameraPosition { FRONT, BACK }

/** Outcome of the chip check of an electronic document. */
enum class EMRTDStatus { VERIFIED, DENIED, NOT_AVAILABLE, NOT_PERFORMED }
