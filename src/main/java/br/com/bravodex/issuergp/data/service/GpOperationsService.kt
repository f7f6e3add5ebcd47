package br.com.bravodex.issuergp.data.service

import br.com.bravodex.issuergp.data.model.ProvisionInfo

/**
 * Results come only through runIt, which receives an exception and a string.
 */
internal interface GpOperationsService {

    fun getOpcByEncryptedCard(
        encryptedCard: String,
        provisionInfo: ProvisionInfo,
        instCode: String,
        runIt: (Exception?, String) -> Unit
    )

    fun getOpcByReceiptId(
        pushReceiptId: String,
        provisionInfo: ProvisionInfo,
        instCode: String,
        runIt: (Exception?, String) -> Unit
    )

}
