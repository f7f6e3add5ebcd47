package com.ixrerex.sdk.result

import com.ixrerex.sdk.error.IxrerexError
import java.io.Serializable

/** What a verification run ends with: success or the error, and the workflow execution it made. */
data class IxrerexResult(
    val isSuccess: Boolean,
    val workflowExecutionId: String? = null,
    val error: IxrerexError? = null
) : Serializable
