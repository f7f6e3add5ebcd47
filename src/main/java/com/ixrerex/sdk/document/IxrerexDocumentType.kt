/*
 * Four document kinds; ordinals follow declaration order, PASSPORT at zero.
 */
package com.ixrerex.sdk.document

enum class IxrerexDocumentType { PASSPORT, VISA, DRIVING_LICENSE, ID_CARD }
