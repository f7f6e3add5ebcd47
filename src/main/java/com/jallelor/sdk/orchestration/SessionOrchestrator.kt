/*
 * All coordination runs through the shared SessionState: start() creates the claim Session once,
 * then launches collectors in this orchestrator's scope for the outcome, stream results, photo
 * view events, encoded frames and progress. After that it hands the camera texture on, installs a
 * fresh encoder, starts verification and publishes Started. Only when the frame processor's ready
 * collector returns is the ClientStart packet sent. cancel() only sends a message and shows
 * loading, and doStop() stops the parts.
 */
package com.jallelor.sdk.orchestration

import android.content.Context
import com.jallelor.sdk.ClaimCanceler
import com.jallelor.sdk.JalleLorState
import com.jallelor.sdk.callbacks.EventSource
import com.jallelor.sdk.callbacks.Feature
import com.jallelor.sdk.capture.EventForwarder
import com.jallelor.sdk.capture.FrameProcessor
import com.jallelor.sdk.capture.ProgressCollector
import com.jallelor.sdk.capture.ReadyCollector
import com.jallelor.sdk.capture.StreamSession
import com.jallelor.sdk.capture.TokenSession
import com.jallelor.sdk.codec.CodecSettings
import com.jallelor.sdk.codec.EncoderSelector
import com.jallelor.sdk.core.ClientStartPacket
import com.jallelor.sdk.result.CameraContract
import com.jallelor.sdk.result.FinalOutcome
import com.jallelor.sdk.result.FrameSource
import com.jallelor.sdk.result.MediaPayload
import com.jallelor.sdk.result.StreamMessage
import com.jallelor.sdk.result.Outcome
import com.jallelor.sdk.result.PreviewContract
import com.jallelor.sdk.result.Result
import com.jallelor.sdk.result.ViewResult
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
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Runs a session: opens the claim over the stream once the frame encoder is ready, feeds the camera's
 * frames to the verification, streams the encoded frames, sends the session's progress once
 * connected, tells the server when the frames are taken, and publishes the claim machine's outcome.
 * The session's state (started, then how it ended) goes to its status events and to the app
 * (SessionEvents.state).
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
    /**
     * The claim Session reads this flow. It receives error results from the photo view and Loading
     * on cancel, and replay 4 lets the Session still see the last four even if it subscribes after
     * they were emitted.
     */
    private val viewResults = MutableSharedFlow<ViewResult>(replay = 4)
    /**
     * A non-null value marks that start() has run.
     */
    private var claim: Session? = null
    /**
     * stream must also be a StreamSession, or construction throws ClassCastException.
     */
    private val streamSession = stream as StreamSession

    override fun start() {
        // A second call returns here, so no collector is launched twice and no second Session is
        // created.
        if (claim != null) return
        val session = Session(context, state.streamCallbacks(), viewResults).also { claim = it }
        session.start()
        launch {
            // filterNotNull skips the flow's initial null. Each final outcome is copied into
            // state.outcome(), then mapped one-to-one onto the app-facing state.
            session.outcome.filterNotNull().collect {
                state.outcome().value = it
                publish(when (it) {
                    is FinalOutcome.Completed -> JalleLorState.Completed
                    is FinalOutcome.Cancelled -> JalleLorState.Cancelled
                    is FinalOutcome.Failed -> JalleLorState.Failed(it.exception)
                })
            }
        }
        launch {
            state.streamCallbacks().collect {
                // Only failures are handled here. The Session gets the same streamCallbacks flow
                // and sees every result.
                if (it is Result.Failure) {
                    report(Feature.Connected)
                    state.claim().value = it.cause
                }
            }
        }
        launch {
            // Finished sends Streamed telemetry, Failure reaches the Session as an error view
            // result, and Pending is ignored.
            state.photoViewEvents().collect {
                when (it) {
                    is Outcome.Finished -> report(Feature.Streamed)
                    is Outcome.Failure -> viewResults.emit(ViewResult.Error(it.exception))
                    Outcome.Pending -> Unit
                }
            }
        }
        launch {
            // Null frame outputs are dropped. Each frame is stamped with the current wall-clock
            // milliseconds, a face count of 1 and no rect or token, and EventForwarder passes it
            // to the stream session.
            state.frameResults().filterNotNull().map {
                StreamMessage.VideoFrame(MediaPayload(it.data.bytes, System.currentTimeMillis(), 1, null, null, it.data.keyFrame, it.data.supplementary, false))
            }.collect(EventForwarder(streamSession))
        }
        launch {
            // Suspends until streamState is true; a state flow's current value counts, so if the
            // stream is already connected this returns at once.
            state.streamState().first { it }
            // progressCallback is a state flow, so its current value, 0 at first, goes out first,
            // followed by each change.
            state.progressCallback().collect(ProgressCollector(streamSession))
        }
        // liteEvents replays its newest item, so a collector that subscribes later still gets this
        // texture. A null texture is skipped.
        camera.surfaceTexture()?.let { state.liteEvents().tryEmit(it) }
        state.encoder().value = EncoderSelector(CodecSettings())
        verification.start()
        // Started is published before ClientStart is sent, which waits for the ready collector
        // below.
        publish(JalleLorState.Started)
        launch {
            // frames must also be a capture FrameProcessor, or this cast throws inside the
            // coroutine. ClientStart is emitted only after this collect returns.
            flowOf(Unit).collect(ReadyCollector(frames as FrameProcessor))
            state.streamEvents().emit(StreamMessage.ClientStart(startPacket))
        }
    }

    private fun publish(status: JalleLorState) {
        // statusEvents drops nothing on tryEmit, but with no replay a status emitted before anyone
        // collects is lost.
        state.statusEvents().tryEmit(status)
        // The session as the app sees it publishes itself with its state on SessionEvents.state.
        TokenSession(streamSession.token, status)
    }

    private fun report(feature: Feature) {
        // If createEventJson gives null, no telemetry is sent.
        reports.createEventJson(feature)?.let { state.streamEvents().tryEmit(StreamMessage.SendTelemetry(it)) }
    }

    override fun cancel(canceler: ClaimCanceler) {
        // Cancelling stops no part locally. It sends the canceler to the server and shows a
        // loading view.
        state.streamEvents().tryEmit(StreamMessage.SendClaimCanceled(canceler))
        viewResults.tryEmit(ViewResult.Loading)
    }

    override fun doStop() {
        verification.stop()
        frames.stop()
        preview.stop()
        stream.stop()
    }
}
