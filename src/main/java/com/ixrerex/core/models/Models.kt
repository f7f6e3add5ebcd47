package com.ixrerex.core.models

import com.ixrerex.core.enums.EMRTDStatus
import com.ixrerex.core.model.StaticModel
import ixrerex.nfc.MrtdResult
import java.util.Date

/** The SDK's settings from the server. */
class SettingsModel : StaticModel {
    var downloadNfcImage = true
    var nfcMandatory = false
    var nfcRetries = 3
}

/** An API call and what it was made with. */
class ApiCallDataModel(val call: Class<*>, val data: Any?)

/** Data read from the MRZ of a document and what the chip added to it. */
class MrzDataModel {
    var idNumber: String? = null
    var dob: Date? = null
    var expiryDate: Date? = null
    var issuingCountry: String? = null
    var issuingDate: Date? = null
    var placeOfBirth: String? = null
    var eMRTDStatus: EMRTDStatus = EMRTDStatus.NOT_PERFORMED
    var mrtdResult: MrtdResult? = null
        private set
    var mrtdVerified = false
        private set

    fun setMrtdData(result: MrtdResult, verified: Boolean) {
        mrtdResult = result
        mrtdVerified = verified
    }
}

/** A file a scan part made. */
class FileDataModel {
    var mimeType = ""
    var fileType = ""
    var path = ""
}

/** The part of a physical ID scan: the document data and the file taken. */
class PhysicalIdScanPartModel(val credentialPart: Any?, var documentData: MrzDataModel?) {
    val fileData = FileDataModel()
}
