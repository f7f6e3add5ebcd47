package com.ixrerex.sdk.result

import com.ixrerex.nv.NetverifyDocumentData
import com.ixrerex.sdk.error.IxrerexError
import java.io.Serializable

/**
 * What a verification run ends with: success or the error, the workflow execution it made, the
 * account it ran for and the data its scan read from the document.
 */
data class IxrerexResult(
    val isSuccess: Boolean,
    val workflowExecutionId: String? = null,
    val error: IxrerexError? = null,
    val accountId: String? = null,
    val document: NetverifyDocumentData? = null
) : Serializable
