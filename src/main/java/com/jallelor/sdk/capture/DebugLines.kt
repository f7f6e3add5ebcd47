package com.jallelor.sdk.capture

import android.util.Size
import com.jallelor.sdk.cameray.CameraConfig
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The debug lines about the camera, encoder and light detector shown on the debug view: one line
 * per [ComponentType], and the name of the item that changed on [changes].
 */
internal class DebugLines {
    enum class ComponentType { CAMERA_PREVIEW, CAMERA_SDK, ENCODER, LIGHTING_DETECTOR }

    /** The camera a session opened and the sizes of its preview and of the display. */
    data class CameraInfo(val config: CameraConfig?, val previewSize: Size?, val displaySize: Size?) {
        val cameraId: String? get() = config?.camera?.name
    }

    val statusLines: Array<String?> = arrayOfNulls(ComponentType.values().size)
    val pages: Array<String?> get() = statusLines
    val componentValues: Array<String?> get() = statusLines
    val changes = MutableSharedFlow<String>(extraBufferCapacity = 16)

    suspend fun notifyChanged(item: String) {
        changes.emit(item)
    }

    suspend fun writeLog(item: String) = notifyChanged(item)

    suspend fun publishInfo(item: String) = notifyChanged(item)

    fun text(): String = statusLines.filterNotNull().joinToString("\n")
}
