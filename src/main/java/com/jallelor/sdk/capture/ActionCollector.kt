/*
 * Turns each message from a streaming session's action flow into a socket call on the owning
 * session. The code runs inside with(owner), so getSocket, handleFailure, sendError and stop are
 * called on that session. Before a video frame is sent, a method found by reflection is invoked
 * with SdkFeature.AND5. A null message stops the session.
 */
package com.jallelor.sdk.capture

import android.graphics.Color
import android.media.AudioTrack
import android.view.View

import com.jallelor.sdk.core.ClassResolver
import com.jallelor.sdk.core.SdkFeature
import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.result.StreamMessage
import com.jallelor.sdk.result.StreamMessage.CameraSettings
import com.jallelor.sdk.result.StreamMessage.ClientStart
import com.jallelor.sdk.result.StreamMessage.Idle
import com.jallelor.sdk.result.StreamMessage.SendClaimAbort
import com.jallelor.sdk.result.StreamMessage.SendClaimCanceled
import com.jallelor.sdk.result.StreamMessage.SendLuxData
import com.jallelor.sdk.result.StreamMessage.SendTelemetry
import com.jallelor.sdk.result.StreamMessage.VideoFrame
import com.jallelor.sdk.result.Result as SessionResult
import com.jallelor.sdk.utils.LogUtils
import com.jallelor.sdk.utils.StringUtils

import java.lang.reflect.Method

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class ActionCollector(private val scope: CoroutineScope, private val owner: StreamSession) : FlowCollector<StreamMessage?> {
    override suspend fun emit(value: StreamMessage?): Unit = with(owner) {
        LogUtils.log(scope)
        "Streamer Action: $value"
        when (value) {
            is SendClaimAbort    -> {
                // handleFailure runs before the acknowledgement, so if it throws, no
                // acknowledgement is sent.
                handleFailure(value.cause)
                getSocket().sendAcknowledgement(value.cause.describe())
            }
            is SendClaimCanceled -> getSocket().sendAcknowledgement(value.canceler.describe())
            is ClientStart       -> getSocket().connect(value.clientStartPacket)
            is SendLuxData       -> getSocket().sendPacket(value.luxData)
            is Idle              -> getSocket().reconnect()
            is CameraSettings    -> getSocket().sendMessage(value.lensFacing, value.orientation)
            is SendTelemetry     -> getSocket().handleMessage(value.telemetryData)
            is VideoFrame        -> {
                val videoData = value.videoData
                // The handler is resolved reflectively once and cached by its id
                try {
                    val methodCache = ClassResolver.methodCache
                    // A cache hit skips class resolution. On a miss, the lookup below runs and its
                    // Method is stored under the same key.
                    var method = methodCache[-1165876702]
                    if (method == null) {
                        // The sign of the maximum volume sets the third argument: above zero gives
                        // 154, zero gives 153 and below zero gives 152.
                        val maxVolume = AudioTrack.getMaxVolume()
                        // Color.argb(0, 0, 0, 0) is 0 and MeasureSpec.getSize(0) is 0, so the
                        // first two arguments are 31 and the char with code 0.
                        method = (ClassResolver.resolveClass(
                            Color.argb(0, 0, 0, 0) + 31,
                            View.MeasureSpec.getSize(0).toChar(),
                            (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 153
                        ) as Class<*>).getMethod("for", SdkFeature::class.java)
                        methodCache[-1165876702] = method
                    }
                    (method as Method).invoke(null, SdkFeature.AND5)
                } catch (e: Throwable) {
                    // Reflection wraps exceptions from the invoked method, so the cause is
                    // rethrown instead. Any failure here ends emit before the frame is sent.
                    throw e.cause ?: e
                }
                // Only JalleLorException from sending becomes a session error; other exceptions
                // leave this collector.
                try {
                    // A null token is sent as an empty string. A token also becomes empty when
                    // StringUtils.toStringOrNull returns null.
                    getSocket().sendVideo(videoData.bytes, videoData.timestamp, videoData.faces, videoData.rect, videoData.token?.let { StringUtils.toStringOrNull(it) } ?: "", videoData.flag1, videoData.flag2, videoData.flag3)
                } catch (e: JalleLorException) {
                    sendError(SessionResult.ProovError(e))
                }
            }
            // A null message ends the session instead of being skipped.
            null                 -> stop()
        }
    }
}
