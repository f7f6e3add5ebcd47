/*
 * Routes lighting results collected from a flow to the preview session: exposure-lock,
 * initialization and model-loading states become callback calls, and a model error is wrapped and
 * pushed onto the session's event flow.
 */
package com.jallelor.sdk.capture

import com.jallelor.sdk.core.exception.CameraException
import com.jallelor.sdk.result.LightingResult
import com.jallelor.sdk.result.CameraResult.ErrorResult
import kotlinx.coroutines.flow.FlowCollector

internal class ErrorFlowCollector(private val session: CameraPreviewScope) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null value reaches the else branch and is ignored, while a non-null value of any other
        // type fails this cast.
        when (val result = value as LightingResult?) {
            is LightingResult.SetExposureLocked -> {
                session.callback.onCameraLockingFlagUpdated(result.isLocked)
            }
            is LightingResult.LightingInitialized -> {
                session.callback.onLightingInitialized()
            }
            is LightingResult.ModelLoadingState -> {
                session.callback.onModelLoading()
            }
            is LightingResult.LightingModelError -> {
                session.eventFlow.emit(ErrorResult(CameraException(session.context, result.throwable)))
            }
            else -> Unit
        }
    }
}
