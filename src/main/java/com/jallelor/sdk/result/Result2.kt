package com.jallelor.sdk.result

import com.jallelor.sdk.core.exception.JalleLorException

/**
 * Sealed, so a when over these three cases needs no else.
 */
sealed class Result2 {
    object Success : Result2()
    object Loading : Result2()
    data class Error(val exception: JalleLorException) : Result2()
}
