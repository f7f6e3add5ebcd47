package com.jallelor.sdk.result

import com.jallelor.sdk.core.exception.JalleLorException

/**
 * Sealed, so a when over these three cases needs no else.
 */
sealed class ViewResult {
    object Success : ViewResult()
    object Loading : ViewResult()
    data class Error(val exception: JalleLorException) : ViewResult()
}
