package br.com.bravodex.issuergp.data.service

import br.com.bravodex.issuergp.data.model.ProvisionInfo

/**
 * Results come only through onResult, which receives an exception and a string.
 */
internal interface GpOperationsService {

    fun getOpcByEncryptedCard(
        encryptedCard: String,
        provisionInfo: ProvisionInfo,
        instCode: String,
        onResult: (Exception?, String) -> Unit
    )

    fun getOpcByReceiptId(
        pushReceiptId: String,
        provisionInfo: ProvisionInfo,
        instCode: String,
        onResult: (Exception?, String) -> Unit
    )

}
