package com.jallelor.sdk.messages

import org.json.JSONObject

/** A request to the streaming server: its type and body. */
class Request(val type: String, val body: JSONObject = JSONObject())

/** What the streaming server answers. */
object ResponseTypes {
    /** The answer to the request with the same id. */
    open class Response(private val id: Int, val type: String, val body: JSONObject) {
        fun id(): Int = id
    }

    /** An answer that reports an error. */
    class ErrorResponse(id: Int, val code: String, val message: String?) :
        Response(id, "error", JSONObject().put("code", code).put("message", message))
}
