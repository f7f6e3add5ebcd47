/*
 * Drives Session's state machine directly through two shared flows, one for the streamer's results
 * and one for the view's. Each test emits results, waits for Running where it needs to, then reads
 * the first non-null outcome and the resulting state. Cases cover a completed claim with its
 * score, an error before any claim, and a view success that ends as a user cancel.
 */
package com.jallelor.sdk.statemachine

import com.jallelor.sdk.ClaimCanceler
import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.model.AssuranceType
import com.jallelor.sdk.model.Claim
import com.jallelor.sdk.result.FinalOutcome
import com.jallelor.sdk.result.Result
import com.jallelor.sdk.result.ViewResult
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SessionTest {
    /**
     * Replay of 16 keeps results emitted before Session subscribes, so a test's early emits are
     * not lost.
     */
    private val streamer = MutableSharedFlow<Result>(replay = 16)
    private val view = MutableSharedFlow<ViewResult>(replay = 16)
    /**
     * The session is started when the test instance is created, so it runs before each test body.
     */
    private val session = Session(RuntimeEnvironment.getApplication(), streamer, view).also { it.start() }

    /**
     * Polls the state every 10 ms and throws once 5 s pass without Running.
     */
    private suspend fun awaitRunning() =
        withTimeout(5000) { while (session.state != Session.State.Running) kotlinx.coroutines.delay(10) }

    /**
     * Waits up to 5 s for the first non-null outcome.
     */
    private fun outcome(): FinalOutcome = runBlocking { withTimeout(5000) { session.outcome.filterNotNull().first() } }

    @Test
    fun claimCompletesWithTheServersScore() {
        runBlocking {
            // This Failure carrying a claim is the result that takes the session to Running here;
            // awaitRunning waits for it before the score is sent.
            streamer.emit(Result.Failure(Claim("claim-1", AssuranceType.LIVENESS)))
            awaitRunning()
            // The score is kept and becomes the Completed outcome once Ready follows, here 0.8.
            streamer.emit(Result.Score(0.8))
            streamer.emit(Result.Ready)
        }
        assertEquals(FinalOutcome.Completed(0.8), outcome())
        assertEquals(Session.State.Finished, session.state)
    }

    @Test
    fun errorBeforeConnectingFailsTheClaim() {
        val error = JalleLorException(null, "socket closed")
        // An error with no claim yet ends in StartFailed, not Ended.
        runBlocking { streamer.emit(Result.ProovError(error)) }
        assertEquals(FinalOutcome.Failed(error), outcome())
        assertEquals(Session.State.StartFailed, session.state)
    }

    @Test
    fun successFromTheViewWhileRunningEndsAsUserCancel() {
        runBlocking {
            streamer.emit(Result.Failure(Claim("claim-2", AssuranceType.LIVENESS)))
            awaitRunning()
            // A view success arriving while the claim runs is treated as a user cancel, not a
            // completion.
            view.emit(ViewResult.Success)
        }
        assertEquals(FinalOutcome.Cancelled(ClaimCanceler.USER), outcome())
        assertTrue(session.state == Session.State.Ended)
    }
}
