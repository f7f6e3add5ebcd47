/*
 * Wraps a caught exception, together with the owner's context, in a Failure and emits it on the
 * owner's errorFlow.
 */
package com.jallelor.sdk.capture

import com.jallelor.sdk.core.exception.UnexpectedErrorException
import com.jallelor.sdk.result.Failure

private class ErrorEmitter (private val owner: FrameProcessor, private val cause: Exception){

    suspend fun emit() {
        owner.errorFlow.emit(
            Failure(UnexpectedErrorException(owner.context, cause)))
    }
}
