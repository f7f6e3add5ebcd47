package com.jallelor.sdk.dispatch

import com.jallelor.sdk.analysis.Clock
import com.jallelor.sdk.analysis.MessageSender
import com.jallelor.sdk.analysis.TimeoutScheduler
import com.jallelor.sdk.capture.ClientOptions.ConnectionOptions
import com.jallelor.sdk.events.EventSourceRate
import com.jallelor.sdk.messages.Request
import com.jallelor.sdk.messages.ResponseTypes.Response
import com.jallelor.sdk.transport.SocketTransport
import com.jallelor.sdk.transport.RequestFormatter
import com.jallelor.sdk.transport.Transport

/**
 * Manages the sending and receiving of requests.
 *
 * @param options The connection options; their timeout (in seconds) configures the request timer.
 * @param logger Called by the scheduled timer task with the last stored request message.
 * @param transport Serialises requests and deserialises incoming bytes.
 * @param encoder Encodes a [Request] as a [String].
 * @param sender Passes decoded messages to its registered handlers.
 */
internal class RequestDispatcher(
    options: ConnectionOptions,
    private val logger: (String?) -> Unit,
    private val transport: Transport,
    private val encoder: RequestFormatter,
    private val sender: MessageSender,
) {
    private val clock = Clock()
    private var message : String? = null
    private val stats = Stats()
    private val pendingCallbacks = hashMapOf<Int, (Response) -> Unit>()
    /**
     * The timeout is given in seconds and scaled by 1000, so a 10-second timeout gives 10000.
     */
    private val timer = TimeoutScheduler(options.timeoutSeconds * 1000)
    private val maxAttemptsCount = 5

    init {
        sender.handlers[Response::class] = { response ->
            completeRequest(response as Response)
        }
    }

    private fun registerCallback(id: Int, callback: (Response) -> Unit) {
        pendingCallbacks[id] = callback
        startTimer()
    }

    /**
     * Sends a [Request] to the server.
     *
     * If a callback is given, it is registered under the request's id, and the request is encoded as a [String]
     * with the given [RequestFormatter] and kept as the message for logging.
     * The request is then serialised with the given [Transport] and handed to the socket.
     *
     * @param request The request to send.
     * @param socket The method of sending bytes on the connection to the server.
     * @param eventSourceRate Notified of the number of bytes sent, if given.
     * @param callback Invoked with the matching [Response], if given.
     * @param onFailure Invoked with any exception thrown while serialising or sending.
     */
    fun sendRequest(
        request: Request,
        socket: SocketTransport,
        eventSourceRate: EventSourceRate?,
        callback: ((Response) -> Unit)?,
        onFailure: (Exception) -> Unit
    ) {
        fun send(id: Int) {
            // Only requests with a callback are tracked, timed and kept as the logged message. The
            // callback is registered before the bytes go out, so an early response still finds it.
            if (null != callback) {
                registerCallback(id, callback)
                setMessage(encoder.encode(request))
            }
            try {
                val bytes = transport.encode(request, id)
                socket.acceptBytes(bytes)
                eventSourceRate?.writeByte(bytes.size)
            } catch (e: Exception) {
                onFailure(e)
            }
        }

        val id = stats.counter.incrementAndGet()
        send(id)
    }

    /**
     * Processes the given bytes with the clock and returns the result.
     */
    fun sendPayload(bytes: ByteArray, hint: Boolean, token: String): ByteArray {
        return clock.process(bytes, hint, token)
    }

    private fun completeRequest(response: Response) {
        val id = response.id()
        // The callback is removed before it runs, so a repeated or unknown response id finds none
        // and is ignored.
        val callback = pendingCallbacks[id]
        pendingCallbacks.remove(id)

        // The timer runs only while callbacks are pending. Each completed response reschedules it
        // for those still waiting.
        if (pendingCallbacks.isEmpty()) stopTimer()
        else startTimer()

        if (null != callback) callback(response)
    }

    private fun setMessage(s: String) {message = s}

    /**
     * The timestamp is added as an offset to the clock's current time.
     */
    fun adjustClock(timestamp: Long) { clock.setTime(clock.currentTime() + timestamp)}

    /**
     * Decodes the given bytes with the transport and passes the result to the sender.
     */
    fun sendPayloadError(bytes: ByteArray, onError: (Exception) -> Unit) {
        try {
            sender.send(transport.decode(bytes))
        } catch (e: Exception) {
            onError(e)
        }
    }

    private fun startTimer() {
        // The task logs the most recently stored message, which may belong to a later request than
        // the one still pending.
        timer.scheduleTask { reportStatus() }
    }

    private fun reportStatus() {
        logger(message)
    }

    fun getMaxAttemptsCount(): Int {
        return this.maxAttemptsCount
    }

    fun getTimestamp() = clock.currentTime()

    fun getLatency() = stats.latency()

    /**
     * Eight successes out of ten gives 0.8. With no requests counted, the division yields NaN.
     */
    fun getSuccessRate() = stats.successCount().toDouble() / stats.totalCount()

    fun getRetryCount() = stats.retryCount()

    fun stopTimer() {timer.cancelTimer()}

    fun resetStats() { stats.reset() }

    fun flushStats() { stats.flush() }

    fun recordValue(v: Int) {
        // A value of 250 is recorded as 2.5.
        stats.record(v / 100.0)
    }

    fun recordStatus(status: Int) { stats.recordStatus(status) }
}
