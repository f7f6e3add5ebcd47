/*
 * Wraps one OkHttp WebSocket for a single request: connect must run first to open the socket,
 * after which sendBytes sends binary messages and close ends the session.
 */
package com.jallelor.sdk.network

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString.Companion.toByteString

class WebSocketSession(
    private val client: OkHttpClient,
    private val request: Request
) {
    /**
     * Set only by connect, so calling sendBytes or close before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var webSocket: WebSocket

    fun connect(listener: WebSocketListener) {
        webSocket = client.newWebSocket(request, listener)
    }

    fun close(reason: String?) {
        // 1000 is the normal closure status code; the client's dispatcher threads are stopped afterwards.
        val f = webSocket.close(1000, reason)
        client.dispatcher.executorService.shutdown()
        "Stopped websocket client gracefull: $f"
    }

    fun sendBytes(bytes: ByteArray) {
        webSocket.send(bytes.toByteString())
    }

    companion object
}
