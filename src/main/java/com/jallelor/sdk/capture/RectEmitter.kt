/*
 * Publishes a crop rectangle, given in both integer and float form, on the controller's rect flow,
 * then reports status on its state flow.
 */
package com.jallelor.sdk.capture

import android.graphics.Rect
import android.graphics.RectF
import com.jallelor.sdk.result.CropRect
import com.jallelor.sdk.result.Events

internal class RectEmitter(
    private val owner: LivenessController,
    private val rect: Rect,
    private val rectF: RectF,
) {
    suspend fun emit() {
        owner.rectFlow.emit(CropRect(rect, rectF))
        owner.stateFlow.emit(Events.Status.Flag(false))
        // A Clear status follows the false Flag only when settings are enabled; otherwise the Flag
        // is the last event sent.
        if (owner.settings.isEnabled) {
            owner.stateFlow.emit(Events.Status.Clear)
        }
    }
}
