/*
 * Reacts to surface textures arriving from a flow: a non-null texture is stored on the session and
 * then attached, while null stops the preview.
 */
package com.jallelor.sdk.capture

import android.graphics.SurfaceTexture
import com.jallelor.sdk.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class TextureFlowCollector(private val scope: CoroutineScope, private val session: CameraPreviewScope) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Only null or a SurfaceTexture is accepted here; any other value fails this cast.
        val surfaceTexture = value as SurfaceTexture?
        LogUtils.logScope(scope)
        if (surfaceTexture != null) {
            LogUtils.logScope(scope)
            session.setTexture(surfaceTexture)
            session.attachTexture(surfaceTexture)
        } else {
            // No texture available: stop the preview
            session.stop()
        }
    }
}
