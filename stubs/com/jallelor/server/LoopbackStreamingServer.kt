// Stand-in for the liveness SDK's streaming server (com.jallelor.sdk), which cannot be had here: a
// small WebSocket server on 127.0.0.1 only. It speaks the SDK's request framing (JSON {id, type,
// body} in binary frames): a client_start opens a Liveness claim, and the "streamed" telemetry
// report is answered with a score worked out from the report's hold checkpoint, then "ready". Closing
// it drops its connections too, as a server that goes away does.
package com.jallelor.server

import java.io.DataInputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import org.json.JSONObject

class LoopbackStreamingServer : AutoCloseable {
    private val server = ServerSocket(0, 8, InetAddress.getLoopbackAddress())
    private val claims = AtomicInteger()
    private val connections = java.util.Collections.synchronizedList(ArrayList<Socket>())

    /** Every request received, in order. */
    val received: MutableList<JSONObject> = java.util.Collections.synchronizedList(ArrayList())

    /** The address to give the SDK as its base URL. */
    val url: String get() = "ws://127.0.0.1:${server.localPort}/stream"

    init {
        thread(isDaemon = true, name = "LoopbackStreamingServer") {
            while (!server.isClosed) {
                val socket = try { server.accept() } catch (e: Exception) { break }
                connections += socket
                thread(isDaemon = true) { serve(socket) }
            }
        }
    }

    private fun serve(socket: Socket) = socket.use {
        val input = DataInputStream(socket.getInputStream())
        val output = socket.getOutputStream()
        val key = readHeaders(input)["sec-websocket-key"] ?: return
        val accept = Base64.getEncoder().encodeToString(
            MessageDigest.getInstance("SHA-1").digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray()))
        output.write("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: $accept\r\n\r\n".toByteArray())
        output.flush()
        while (true) {
            val (opcode, payload) = readFrame(input) ?: return
            when (opcode) {
                0x8 -> { writeFrame(output, 0x8, payload); return }
                0x9 -> writeFrame(output, 0xA, payload)
                0x1, 0x2 -> answer(JSONObject(String(payload))).forEach { writeFrame(output, 0x2, it.toString().toByteArray()) }
            }
        }
    }

    private fun answer(request: JSONObject): List<JSONObject> {
        received += request
        val id = request.optInt("id")
        val body = request.optJSONObject("body") ?: JSONObject()
        fun reply(type: String, body: JSONObject) = JSONObject().put("id", id).put("type", type).put("body", body)
        return when (request.optString("type")) {
            "client_start" -> listOf(reply("connected", JSONObject()
                .put("claim_id", "claim-${claims.incrementAndGet()}").put("assurance_type", "LIVENESS")))
            "telemetry" -> if (body.optString("event_type") != "streamed") emptyList() else {
                // The sharper the best frame the hold stage kept, the closer the score is to 1.
                val best = body.optJSONObject("hold_checkpoint")?.optDouble("best_frame_score", 0.0) ?: 0.0
                listOf(reply("score", JSONObject().put("score", best / (1.0 + best))), reply("ready", JSONObject()))
            }
            else -> emptyList()
        }
    }

    private fun readHeaders(input: DataInputStream): Map<String, String> {
        val headers = HashMap<String, String>()
        val line = StringBuilder()
        while (true) {
            val c = input.read()
            if (c < 0) return headers
            if (c == '\n'.code) {
                val text = line.toString().trimEnd('\r')
                line.clear()
                if (text.isEmpty()) return headers
                val colon = text.indexOf(':')
                if (colon > 0) headers[text.substring(0, colon).trim().lowercase()] = text.substring(colon + 1).trim()
            } else line.append(c.toChar())
        }
    }

    private fun readFrame(input: DataInputStream): Pair<Int, ByteArray>? = try {
        val b0 = input.readUnsignedByte()
        val b1 = input.readUnsignedByte()
        var length = (b1 and 0x7f).toLong()
        if (length == 126L) length = input.readUnsignedShort().toLong() else if (length == 127L) length = input.readLong()
        val mask = if (b1 and 0x80 != 0) ByteArray(4).also { input.readFully(it) } else null
        val payload = ByteArray(length.toInt()).also { input.readFully(it) }
        if (mask != null) for (i in payload.indices) payload[i] = (payload[i].toInt() xor mask[i % 4].toInt()).toByte()
        (b0 and 0x0f) to payload
    } catch (e: Exception) {
        null
    }

    @Synchronized
    private fun writeFrame(output: OutputStream, opcode: Int, payload: ByteArray) {
        output.write(0x80 or opcode)
        when {
            payload.size < 126 -> output.write(payload.size)
            payload.size < 65536 -> { output.write(126); output.write(payload.size shr 8); output.write(payload.size and 0xff) }
            else -> { output.write(127); for (i in 7 downTo 0) output.write(((payload.size.toLong() shr (8 * i)) and 0xff).toInt()) }
        }
        output.write(payload)
        output.flush()
    }

    override fun close() {
        server.close()
        synchronized(connections) { connections.forEach { it.close() } }
    }
}
