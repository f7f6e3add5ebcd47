/*
 * Runs SessionController2's capture end to end under Robolectric against a
 * LoopbackStreamingServer. It feeds synthetic ARGB frames through CameraControllerBuilder.frames
 * every 50 ms until a test's condition holds. run() clears SessionEvents' replay caches, collects
 * guidance and states into a Run on background coroutines and records the final outcome before
 * stopping the capture. Tests then check what the server received (client_start, telemetry,
 * progress, ack) alongside guidance, states and the FinalOutcome. The cases cover liveness,
 * preview text, faces that never get ready, landscape, blur options, cancellation and connection
 * failures.
 */
package com.jallelor.sdk.session

import android.content.Context
import android.os.Looper
import android.util.Size
import android.view.Surface
import android.widget.TextView
import com.jallelor.sdk.ClaimCanceler
import com.jallelor.sdk.JalleLorState
import com.jallelor.sdk.R
import com.jallelor.sdk.SessionEvents
import com.jallelor.sdk.animation.PreviewOverlay
import com.jallelor.sdk.cameray.CameraControllerBuilder
import com.jallelor.sdk.cameray.CameraEvent
import com.jallelor.sdk.capture.BlurOptions
import com.jallelor.sdk.capture.CaptureCoordinator
import com.jallelor.sdk.capture.SigningScope
import com.jallelor.sdk.core.SdkConfig
import com.jallelor.sdk.core.exception.InvalidOptionsException
import com.jallelor.sdk.core.exception.NetworkException
import com.jallelor.sdk.fullscreen.FullScreenActivity
import com.jallelor.sdk.provider.ContextProvider
import com.jallelor.sdk.result.FaceFeedback.Guidance
import com.jallelor.sdk.result.FinalOutcome
import com.jallelor.sdk.result.SessionConfig
import com.jallelor.server.LoopbackStreamingServer
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDisplay

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SessionController2Test {
    /**
     * Holds one session's observations; the lists are synchronized because collectors append from
     * Dispatchers.Default threads while done reads them on the test thread.
     */
    private class Run(val capture: CaptureCoordinator, val server: LoopbackStreamingServer) {
        val guidance: MutableList<Guidance> = Collections.synchronizedList(ArrayList())
        val states: MutableList<JalleLorState> = Collections.synchronizedList(ArrayList())
        var outcome: FinalOutcome? = null
        /**
         * Takes a snapshot of what the server received with toList, keeps the messages of the
         * given type and returns their bodies.
         */
        fun sent(type: String) = server.received.toList().filter { it.getString("type") == type }.map { it.getJSONObject("body") }
        /**
         * The first telemetry body whose event_type is "streamed", or null while none has arrived.
         */
        val streamed get() = sent("telemetry").firstOrNull { it.getString("event_type") == "streamed" }
    }

    /** A 48x64 ARGB frame: grey, with a light oval face [width] pixels wide centred at ([x], [y]) unless [width] is 0. */
    private fun frame(width: Int, x: Int = 24, y: Int = 32, face: Int = 200) = ByteArray(48 * 64 * 4) {
        // Four bytes per pixel, so i is the pixel index, i % 48 its column and i / 48 its row.
        val i = it / 4
        // Column distance from the centre in half-widths; for width 24 the half-width is 12
        // pixels.
        val dx = (i % 48 - x + 0.5) / (width / 2.0)
        // Rows are scaled by width * 0.65, so the oval is 1.3 times as tall as it is wide: 15.6
        // pixels half-height for width 24.
        val dy = (i / 48 - y + 0.5) / (width * 0.65)
        // The first byte of each pixel is -1, that is 0xFF. The other three get face minus (i % 7)
        // * 4 inside the oval, so 200 drops to as low as 176, and 110 elsewhere. With width 0 the
        // divisions above give infinities or NaN, but width > 0 fails first, so every pixel is
        // grey.
        if (it % 4 == 0) -1 else (if (width > 0 && dx * dx + dy * dy <= 1) face - i % 7 * 4 else 110).toByte()
    }

    /**
     * Runs a session with [options] from the entry on the camera stand-in, which keeps delivering [frame], against the server (or
     * [url]) until [done]; then stops it.
     */
    private fun run(frame: ByteArray, url: String? = null, options: BlurOptions = BlurOptions(), done: (Run) -> Boolean): Run = LoopbackStreamingServer().use { server ->
        val app = RuntimeEnvironment.getApplication()
        // Gives the session the application as its context and a SigningScope as its config.
        val provider = object : ContextProvider {
            override val context: Context = app
            override val sessionConfig: SessionConfig = SigningScope(app)
        }
        // The replay caches are reset so the collectors below do not get guidance or states
        // replayed from an earlier run in the same process.
        SessionEvents.guidance.resetReplayCache()
        SessionEvents.state.resetReplayCache()
        // Only a null url falls back to the server's, so an empty string reaches the controller
        // unchanged.
        val run = Run(SessionController2(provider, "token-1", url ?: server.url, options, SdkConfig("1.0")).getCapture(), server)
        runBlocking {
            // Collecting a shared flow never ends by itself, so both collectors run on
            // Dispatchers.Default and are cancelled explicitly below.
            val watch = launch(Dispatchers.Default) { SessionEvents.guidance.collect { run.guidance += it } }
            val states = launch(Dispatchers.Default) { SessionEvents.state.collect { run.states += it.state } }
            run.capture.start()
            // If done never holds within 30 s, withTimeout throws and the test fails.
            withTimeout(30_000) {
                while (!done(run)) {
                    // done is checked before each frame, so a condition that already holds sends
                    // no frame; otherwise frames arrive about 20 times per second.
                    CameraControllerBuilder.frames.emit(CameraEvent(Size(48, 64), frame))
                    delay(50)
                }
            }
            // The outcome's state reaches SessionEvents.state after the outcome itself.
            withTimeoutOrNull(5_000) { while (run.capture.outcome.value != null && run.states.all { it == JalleLorState.Started }) delay(10) }
            watch.cancel()
            states.cancel()
        }
        // Null when the session never reached an outcome, as in the runs stopped by a guidance
        // count.
        run.outcome = run.capture.outcome.value
        // The capture stops while the server is still open; use closes the server when this block
        // returns.
        run.capture.stop()
        run
    }

    @Test
    fun livenessCheckStreamsTheBestFramesUntilTheVideoFrameStepFails() {
        // Waits for three things: an outcome, the streamed telemetry and a progress message at
        // 100.
        val run = run(frame(24)) { run ->
            run.capture.outcome.value != null && run.streamed != null && run.sent("progress").any { it.getInt("progress") == 100 }
        }

        assertTrue(Guidance.READY in run.guidance)
        // The session's first message to the server is client_start.
        assertEquals("client_start", run.server.received.first().getString("type"))
        // The first best frame reaches the stream's video frame step, whose hidden class lookup resolves nothing.
        val failed = run.outcome as FinalOutcome.Failed
        assertTrue(failed.exception.cause is ClassNotFoundException)
        assertEquals(listOf(JalleLorState.Started, JalleLorState.Failed(failed.exception)), run.states)
        // The report of the streamed frames is built after the best frame's checkpoint.
        assertTrue(run.streamed!!.getJSONObject("hold_checkpoint").getDouble("best_frame_score") > 0)
        // The hold stage counted the frames it was handed.
        assertTrue(run.streamed!!.getJSONObject("hold_checkpoint").getInt("final_queue_size") > 0)
    }

    @Test
    fun previewScreenShowsTheGuidance() {
        val moveCloser = RuntimeEnvironment.getApplication().getString(R.string.jallelor__instruction_too_far)
        var instruction: TextView? = null
        // A 10-pixel face near the top-left corner gives TOO_FAR guidance, as the test below also
        // shows.
        run(frame(10, x = 8, y = 10)) {
            if (instruction == null && it.guidance.isNotEmpty()) {
                // The screen is built once, on the first guidance, so later polls keep reading the
                // same TextView.
                val screen = Robolectric.buildActivity(FullScreenActivity::class.java).setup().get()
                instruction = screen.requireViewById<PreviewOverlay>(R.id.jallelor__hovalView).getChildAt(0) as TextView
            }
            // Idling runs the main-looper work that pushes guidance into the overlay before its
            // text is compared.
            shadowOf(Looper.getMainLooper()).idle()
            instruction?.text?.toString() == moveCloser
        }
    }

    @Test
    fun framesWithoutAGoodFaceOrPortraitNeverReachReady() {
        // Each frame must produce only its own guidance: no face, a small face off centre, and a
        // face painted at 250.
        for ((frame, expected) in listOf(
            frame(0) to Guidance.NO_TARGET,
            frame(10, x = 8, y = 10) to Guidance.TOO_FAR,
            frame(24, face = 250) to Guidance.TOO_BRIGHT,
        )) {
            // Stops after 20 guidance events; the set comparison shows no other guidance, READY
            // included, appeared among them.
            val run = run(frame) { it.guidance.size >= 20 }

            assertEquals(setOf(expected), run.guidance.toSet())
            assertNull(run.outcome)
            assertNull(run.streamed)
        }

        // Liveness is only supported in portrait: held in landscape, the session fails.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90)
        // In portrait, frame(0) left the session without an outcome above, so this Failed outcome
        // comes from the rotation.
        assertTrue(run(frame(0)) { it.capture.outcome.value != null }.outcome is FinalOutcome.Failed)
    }

    @Test
    fun blurFilterIsRefusedOnlyWithoutExteriorEffects() {
        // Pairs of exterior effects and expected refusal: without them the blur filter is refused,
        // with them it is not.
        for ((exteriorEffects, refused) in listOf(false to true, true to false)) {
            val blur = BlurOptions.Options(BlurOptions.FilterType.NaturalFilter(BlurOptions.BlurMode.BLUR), exteriorEffects)
            // Also stops after 5 guidance events, so an accepted option set does not run until the
            // timeout.
            val run = run(frame(0), options = BlurOptions(blur)) { it.capture.outcome.value != null || it.guidance.size >= 5 }

            // as? turns a missing or non-failed outcome into null, which counts as not refused.
            assertEquals(refused, (run.outcome as? FinalOutcome.Failed)?.exception is InvalidOptionsException)
        }
    }

    @Test
    fun cancelWhileTheClaimRunsEndsTheSessionCancelled() {
        val run = run(frame(0)) {
            // Cancels once the first telemetry message has arrived, and on every later poll until
            // an outcome appears.
            if (it.sent("telemetry").isNotEmpty()) it.capture.cancel()
            it.capture.outcome.value != null
        }

        assertEquals(FinalOutcome.Cancelled(ClaimCanceler.USER), run.outcome)
        // The ack sent to the server carries the reason "user", matching ClaimCanceler.USER.
        assertEquals("user", run.sent("ack").first().getString("reason"))
        assertEquals(JalleLorState.Cancelled, run.states.last())
    }

    @Test
    fun connectionErrorsFailTheSession() {
        // OkHttp refuses an empty base URL when the claim is opened.
        val empty = run(frame(0), url = "") { it.capture.outcome.value != null }
        // For the empty URL the IllegalArgumentException is the cause of the failure, not the
        // exception itself.
        assertTrue((empty.outcome as FinalOutcome.Failed).exception.cause is IllegalArgumentException)

        // The server goes away once the claim is opened.
        val gone = run(frame(0)) {
            // The server is closed as soon as it has received anything.
            if (it.server.received.isNotEmpty()) it.server.close()
            it.capture.outcome.value != null
        }
        // Losing the server fails with a NetworkException directly, unlike the wrapped cause
        // above.
        assertTrue((gone.outcome as FinalOutcome.Failed).exception is NetworkException)
        assertTrue(gone.states.last() is JalleLorState.Failed)
    }
}
