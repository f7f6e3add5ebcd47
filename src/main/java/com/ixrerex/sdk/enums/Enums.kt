package com.ixrerex.sdk.enums

enum class IxrerexCameraFacing { FRONT, BACK }

/** How a scan part takes its data. */
enum class IxrerexScanMode { MANUAL, BARCODE, NFC }

/** Steps a scan part reports to the screen. */
enum class IxrerexScanStep { STARTED, ATTACH_ACTIVITY, RETRY, CAN_FINISH }

/** Updates a scan part reports while it runs. */
enum class IxrerexScanUpdate { NFC_EXTRACTION_STARTED, NFC_EXTRACTION_PROGRESS, NFC_EXTRACTION_FINISHED }
