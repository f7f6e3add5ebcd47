package com.ixrerex.nv.data.document

enum class NVDocumentType { PASSPORT, VISA, DRIVER_LICENSE, IDENTITY_CARD }

enum class NVDocumentVariant { PAPER, PLASTIC }
