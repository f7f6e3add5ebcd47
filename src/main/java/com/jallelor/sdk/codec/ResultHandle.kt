package com.jallelor.sdk.codec

import android.util.Size
import com.jallelor.sdk.cameray.CameraEvent

/** What the encoder of a stream tells: it started, or a frame was encoded. */
sealed class SessionEvent {
    object Started : SessionEvent()
    class Output(val bytes: ByteArray, val keyFrame: Boolean) : SessionEvent()
}

/**
 * One run of the stream's encoder for frames of [size] in the selector's colour format. The
 * device's hardware encoder is not driven here: each frame's data is handed on as its own key frame.
 */
class ResultHandle(private val size: Size, private val listener: Listener, private val encoder: EncoderSelector) {
    interface Listener {
        fun onStarted()
        fun onError(e: Exception)
        fun onEvent(event: SessionEvent)
    }

    @Volatile
    var isReady = false
        private set

    fun start() {
        isReady = true
        listener.onStarted()
        listener.onEvent(SessionEvent.Started)
    }

    fun configuration(): String = "${size.width}x${size.height} colour format ${encoder.colorFormat}"

    fun encode(frame: CameraEvent) {
        if (!isReady) throw com.jallelor.sdk.result.Cancelled()
        listener.onEvent(SessionEvent.Output(frame.bytes(), true))
    }

    fun finish() {
        isReady = false
    }
}
