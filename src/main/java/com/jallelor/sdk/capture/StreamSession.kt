/*
 * Bridges the session's message flows to a StreamSocket and turns what the socket reports into
 * Result values. Two collectors started at construction pass each message, from the external
 * action flow and from the internal event flow, to an ActionCollector bound to this session. The
 * socket calls onAnswer for each server response and onClosed when it closes or fails, and both
 * publish onto results. Stopping closes the socket, and an uncaught coroutine error is emitted as
 * an error result before the base handler runs.
 */
package com.jallelor.sdk.capture

import android.content.Context
import com.jallelor.sdk.core.Detail
import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.core.exception.NetworkException
import com.jallelor.sdk.core.exception.UnexpectedErrorException
import com.jallelor.sdk.messages.ResponseTypes
import com.jallelor.sdk.model.AssuranceType
import com.jallelor.sdk.model.Claim
import com.jallelor.sdk.result.StreamMessage
import com.jallelor.sdk.result.Result
import com.jallelor.sdk.result.StreamConnection
import com.jallelor.sdk.sources.EventSourceRate
import com.jallelor.sdk.utils.BaseCoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * The session's stream to the server at [baseUrl]: each action on [actions] and each message on its
 * event flow (the video frames) becomes one socket call, and the server's answers become results on
 * [results]. A call that fails, such as a connection the base URL cannot make, becomes an error result.
 */
internal class StreamSession(
    private val context: Context,
    val token: String,
    private val baseUrl: String,
    private val options: ClientOptions.ConnectionOptions,
    private val actions: SharedFlow<StreamMessage?>,
    private val results: MutableSharedFlow<Result>,
    private val connected: MutableStateFlow<Boolean>,
    private val bytesSent: EventSourceRate,
) : BaseCoroutineScope(), StreamConnection {
    /**
     * A buffer of 36 lets the frame producer tryEmit that many messages ahead of the collector.
     */
    private val eventFlow = MutableSharedFlow<StreamMessage>(extraBufferCapacity = 36)
    /**
     * Created here but not connected. The callbacks are method references, so the socket reports
     * straight into this session's results and connected flag.
     */
    private val socket = StreamSocket(baseUrl, token, options, bytesSent, ::onAnswer, ::onClosed)

    init {
        // Each collector has its own ActionCollector and they run concurrently, so no order is
        // kept between an action and an event message.
        launch { actions.collect(ActionCollector(this, this@StreamSession)) }
        launch { eventFlow.collect(ActionCollector(this, this@StreamSession)) }
    }

    fun getSocket(): StreamSocket = socket

    fun getEventFlow(): MutableSharedFlow<StreamMessage> = eventFlow

    suspend fun handleFailure(cause: JalleLorException) {
        results.emit(Result.ProovError(cause))
    }

    suspend fun sendError(result: Result) {
        results.emit(result)
    }

    /**
     * Error responses are matched by class before any type string. A body missing a required key
     * throws a JSONException, and an assurance_type naming no AssuranceType constant makes valueOf
     * throw.
     */
    private fun onAnswer(answer: ResponseTypes.Response) {
        val result = when {
            answer is ResponseTypes.ErrorResponse -> Result.Error(Detail(answer.code, answer.message))
            answer.type == "connected" -> {
                connected.value = true
                Result.Failure(Claim(answer.body.getString("claim_id"), AssuranceType.valueOf(answer.body.getString("assurance_type"))))
            }
            answer.type == "ready" -> Result.Ready
            answer.type == "score" -> Result.Score(answer.body.getDouble("score"))
            answer.type == "cancelled" -> Result.Cancelled
            else -> Result.Unknown
        }
        // Uses tryEmit because the socket callback cannot suspend; if results has no room, the
        // result is not delivered.
        results.tryEmit(result)
    }

    private fun onClosed(error: Throwable?) {
        connected.value = false
        // A clean close (null error) only clears the flag. A failure also becomes a
        // NetworkException, with a fixed text when the throwable has no message.
        if (error != null) results.tryEmit(Result.ProovError(NetworkException(context, error.message ?: "Socket failure")))
    }

    override fun doStop() {
        socket.close()
    }

    override fun handleCoroutineException(context: CoroutineContext, throwable: Throwable) {
        // this.context is needed because the parameter named context hides the Context field.
        results.tryEmit(Result.ProovError(throwable as? JalleLorException ?: UnexpectedErrorException(this.context, throwable)))
        super.handleCoroutineException(context, throwable)
    }
}
