package com.jallelor.sdk.transport

import com.jallelor.sdk.messages.Request
import com.jallelor.sdk.messages.ResponseTypes
import org.json.JSONObject

/** Lays requests out as bytes for the socket and reads the server's answers back. */
open class Transport {
    open fun encode(request: Request, id: Int): ByteArray =
        JSONObject().put("id", id).put("type", request.type).put("body", request.body).toString().toByteArray()

    open fun decode(bytes: ByteArray): Any {
        val json = JSONObject(String(bytes))
        val id = json.optInt("id")
        val body = json.optJSONObject("body") ?: JSONObject()
        return if (json.optString("type") == "error") {
            ResponseTypes.ErrorResponse(id, body.optString("code"), body.optString("message", null))
        } else {
            ResponseTypes.Response(id, json.optString("type"), body)
        }
    }
}

/** Takes the bytes to send over the socket. */
interface SocketTransport {
    fun acceptBytes(bytes: ByteArray)
}

/** The text of a request for log lines. */
open class RequestFormatter {
    open fun encode(request: Request): String = "${request.type} ${request.body}"
}
