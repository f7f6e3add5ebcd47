package com.jallelor.sdk.capture

/** How the client talks to the streaming server. */
class ClientOptions(val connection: ConnectionOptions = ConnectionOptions()) {
    /** How long to wait for an answer to a request. */
    data class ConnectionOptions(val timeoutSeconds: Long = 10)
}
