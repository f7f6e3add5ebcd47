package ixrerex.nfc

import java.util.Date

/**
 * What the chip read needs from the scanned document: the BAC inputs (document number, birth and
 * expiry dates), the issuing country and whether the face image is downloaded.
 */
class TagAccessSpec(
    val documentNumber: String,
    val dateOfBirth: Date,
    val dateOfExpiry: Date,
    val issuingCountry: String,
    val downloadImage: Boolean
)
