// Stand-in for the identity verification SDK (outside code): the document types and variants a scan may be limited to.
package com.ixrerex.nv.data.document

enum class NVDocumentType { PASSPORT, VISA, DRIVER_LICENSE, IDENTITY_CARD }

enum class NVDocumentVariant { PAPER, PLASTIC }
