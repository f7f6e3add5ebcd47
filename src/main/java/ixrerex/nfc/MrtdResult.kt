package ixrerex.nfc

import com.ixrerex.core.enums.EMRTDStatus

/**
 * All step results of a chip read with the details and MRZ it produced.
 */
class MrtdResult(
    val results: List<ReadResult>,
    val additionalData: MrzDocumentDetails?,
    val mrz: String?
) {
    /**
     * DENIED when a passive authentication step failed, VERIFIED when the signer check and the
     * hash check both succeeded, otherwise NOT_AVAILABLE.
     */
    val verificationStatus: EMRTDStatus
        get() {
            val checks = results.filter {
                it.processStep == ProcessStep.PASSIVE_AUTH_DSC_CHECK || it.processStep == ProcessStep.PASSIVE_AUTH_HASH_CHECK
            }
            return when {
                checks.any { it.status == ResultStatus.FAILED } -> EMRTDStatus.DENIED
                checks.map { it.processStep }.toSet().size == 2 && checks.all { it.status == ResultStatus.SUCCESSFUL } ->
                    EMRTDStatus.VERIFIED
                else -> EMRTDStatus.NOT_AVAILABLE
            }
        }

    val placeOfBirth: String?
        get() = additionalData?.primaryDetails?.placeOfBirth
}
