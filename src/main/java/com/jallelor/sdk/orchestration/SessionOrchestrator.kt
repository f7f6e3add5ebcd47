package com.jallelor.sdk.orchestration

import android.content.Context
import com.jallelor.sdk.ClaimCanceler
import com.jallelor.sdk.callbacks.EventSource
import com.jallelor.sdk.callbacks.Feature
import com.jallelor.sdk.core.ClientStartPacket
import com.jallelor.sdk.result.CameraContract
import com.jallelor.sdk.result.FrameSource
import com.jallelor.sdk.result.Message2
import com.jallelor.sdk.result.Outcome
import com.jallelor.sdk.result.PreviewContract
import com.jallelor.sdk.result.Result
import com.jallelor.sdk.result.Result2
import com.jallelor.sdk.result.SensorEvents
import com.jallelor.sdk.result.SessionConfig
import com.jallelor.sdk.result.SessionHost
import com.jallelor.sdk.result.SessionOrchestration
import com.jallelor.sdk.result.SessionState
import com.jallelor.sdk.result.StreamConnection
import com.jallelor.sdk.statemachine.Session
import com.jallelor.sdk.utils.BaseCoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Runs a session: opens the claim over the stream, feeds the camera's frames to the verification,
 * tells the server when the frames are taken, and publishes the claim machine's outcome.
 */
class SessionOrchestrator(
    private val context: Context,
    private val state: SessionState,
    private val baseUrl: String,
    private val preview: PreviewContract,
    private val frames: FrameSource,
    private val signing: SessionConfig,
    private val verification: SessionHost,
    private val stream: StreamConnection,
    private val startPacket: ClientStartPacket,
    private val camera: CameraContract,
    private val sensors: SensorEvents,
    private val reports: EventSource<JSONObject>,
) : BaseCoroutineScope(), SessionOrchestration {
    private val viewResults = MutableSharedFlow<Result2>(replay = 4)
    private var claim: Session? = null

    override fun start() {
        if (claim != null) return
        val session = Session(context, state.streamCallbacks(), viewResults).also { claim = it }
        session.start()
        launch { session.outcome.filterNotNull().collect { state.captureState().value = it } }
        launch {
            state.streamCallbacks().collect {
                if (it is Result.Failure) {
                    report(Feature.Connected)
                    state.verificationState().value = it.cause
                }
            }
        }
        launch {
            state.photoViewEvents().collect {
                when (it) {
                    is Outcome.Finished -> report(Feature.Streamed)
                    is Outcome.Failure -> viewResults.emit(Result2.Error(it.exception))
                    Outcome.Pending -> Unit
                }
            }
        }
        camera.surfaceTexture()?.let { state.liteEvents().tryEmit(it) }
        verification.start()
        state.streamEvents().tryEmit(Message2.ClientStart(startPacket))
    }

    private fun report(feature: Feature) {
        reports.createEventJson(feature)?.let { state.streamEvents().tryEmit(Message2.SendTelemetry(it)) }
    }

    override fun cancel(canceler: ClaimCanceler) {
        state.streamEvents().tryEmit(Message2.SendClaimCanceled(canceler))
        viewResults.tryEmit(Result2.Loading)
    }

    override fun doStop() {
        verification.stop()
        frames.stop()
        preview.stop()
        stream.stop()
    }
}
