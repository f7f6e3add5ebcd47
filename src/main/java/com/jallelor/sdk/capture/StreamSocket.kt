/*
 * Owns one OkHttp WebSocket to the server and sends every outgoing message as a typed Request
 * through the RequestDispatcher, passing itself as the transport whose acceptBytes writes to the
 * current socket. Incoming text or binary messages also go to the dispatcher, whose MessageSender
 * routes responses to onAnswer. Closes, failures and send errors all go to onClosed. connect must
 * run before anything is sent, because acceptBytes drops bytes while no session exists. The last
 * start packet is kept so reconnect can replay it.
 */
package com.jallelor.sdk.capture

import android.graphics.RectF
import com.jallelor.sdk.analysis.MessageSender
import com.jallelor.sdk.analysis2.LuxData
import com.jallelor.sdk.cameray.CameraFacing
import com.jallelor.sdk.converter.ProtoJsonConverter
import com.jallelor.sdk.core.ClientStartPacket
import com.jallelor.sdk.dispatch.RequestDispatcher
import com.jallelor.sdk.messages.Request
import com.jallelor.sdk.messages.ResponseTypes
import com.jallelor.sdk.network.WebSocketSession
import com.jallelor.sdk.sources.EventSourceRate
import com.jallelor.sdk.transport.RequestFormatter
import com.jallelor.sdk.transport.SocketTransport
import com.jallelor.sdk.transport.Transport
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONArray
import org.json.JSONObject

/**
 * The WebSocket to the streaming server. Every message is a request framed by [Transport]; video
 * frames travel as the request's base64 payload framed by the dispatcher's clock.
 */
internal class StreamSocket(
    private val url: String,
    private val token: String,
    options: ClientOptions.ConnectionOptions,
    private val bytesSent: EventSourceRate,
    private val onAnswer: (ResponseTypes.Response) -> Unit,
    private val onClosed: (Throwable?) -> Unit,
) : SocketTransport {
    /**
     * Given a handler for Response in init; it is the path by which parsed answers reach onAnswer.
     */
    private val sender = MessageSender()
    /**
     * Requests that get no answer are only logged as a warning; they are not reported to onClosed.
     */
    private val dispatcher = RequestDispatcher(options, { android.util.Log.w("StreamSocket", "No answer to $it") }, Transport(), RequestFormatter(), sender)
    /**
     * Null before connect and after close; acceptBytes does nothing while it is null.
     */
    private var session: WebSocketSession? = null
    /**
     * Kept only for reconnect; each connect overwrites it.
     */
    private var lastStart: ClientStartPacket? = null

    init {
        // Keyed by the Response class, so only messages the sender files under that key reach
        // onAnswer.
        sender.handlers[ResponseTypes.Response::class] = { onAnswer(it as ResponseTypes.Response) }
    }

    private val listener = object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            // Binary and text frames take the same path; text is turned into UTF-8 bytes first. A
            // payload error is reported as a close carrying that error.
            dispatcher.sendPayloadError(bytes.toByteArray()) { onClosed(it) }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            dispatcher.sendPayloadError(text.toByteArray()) { onClosed(it) }
        }

        // A normal close reports null, which StreamSession treats as no error; a failure passes
        // the throwable.
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = onClosed(null)

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = onClosed(t)
    }

    override fun acceptBytes(bytes: ByteArray) {
        session?.sendBytes(bytes)
    }

    private fun send(type: String, body: JSONObject) {
        // A send error is reported through onClosed, the same path as a dropped connection.
        dispatcher.sendRequest(Request(type, body), this, bytesSent, null) { onClosed(it) }
    }

    fun connect(packet: ClientStartPacket) {
        lastStart = packet
        // A new OkHttpClient is built on every connect, carrying the token as a Bearer
        // Authorization header.
        session = WebSocketSession(OkHttpClient(), okhttp3.Request.Builder().url(url).header("Authorization", "Bearer $token").build())
            .also { it.connect(listener) }
        // Sent right after the connection is started, so client_start is the first request on this
        // socket.
        send("client_start", packet.clientStartPacket())
    }

    fun reconnect() {
        // Without an earlier connect there is nothing to replay, so reconnect does nothing.
        val packet = lastStart ?: return
        close()
        connect(packet)
    }

    fun close() {
        session?.close("Session stopped")
        // Cleared so later sends are dropped, and a second close does nothing.
        session = null
    }

    fun sendAcknowledgement(reason: String) = send("ack", JSONObject().put("reason", reason))

    fun sendPacket(luxData: LuxData) = send("lux", ProtoJsonConverter.toJsonObject(luxData))

    fun sendMessage(lensFacing: CameraFacing, orientation: Int) =
        send("camera_settings", JSONObject().put("lens_facing", lensFacing.name.lowercase()).put("orientation", orientation))

    fun handleMessage(telemetry: JSONObject) = send("telemetry", telemetry)

    fun sendCommand(progress: Int) = send("progress", JSONObject().put("progress", progress))

    fun sendVideo(bytes: ByteArray, timestamp: Long, faces: Int, rect: RectF?, token: String, keyFrame: Boolean, supplementary: Boolean, last: Boolean) {
        // The token parameter hides the class's token here. The frame bytes pass through the
        // dispatcher with the key-frame flag first, and its result is what goes, Base64-encoded,
        // under data.
        val payload = dispatcher.sendPayload(bytes, keyFrame, token)
        // A frame without a face rectangle sends an empty array under rect; the key is always
        // present.
        send("video_frame", JSONObject()
            .put("timestamp", timestamp)
            .put("faces", faces)
            .put("rect", rect?.let { ProtoJsonConverter.rectToJsonArray(it) } ?: JSONArray())
            .put("supplementary", supplementary)
            .put("last", last)
            .put("data", android.util.Base64.encodeToString(payload, android.util.Base64.NO_WRAP)))
    }
}
