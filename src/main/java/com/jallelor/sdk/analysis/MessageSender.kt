package com.jallelor.sdk.analysis

import kotlin.reflect.KClass

/** Hands each decoded message to the handler registered for its class or a superclass. */
class MessageSender {
    val handlers: MutableMap<KClass<*>, (Any) -> Unit> = LinkedHashMap()

    fun send(message: Any) {
        handlers.entries.firstOrNull { it.key.isInstance(message) }?.value?.invoke(message)
    }
}

/**
 * The session's clock, set to the server's time, and the framing of payloads sent at that time:
 * timestamp (8 bytes), hint (1 byte), token length (2 bytes), token, then the payload.
 */
class Clock {
    private var offset = 0L

    fun currentTime(): Long = System.currentTimeMillis() + offset

    fun setTime(time: Long) {
        offset = time - System.currentTimeMillis()
    }

    fun process(bytes: ByteArray, hint: Boolean, token: String): ByteArray {
        val tokenBytes = token.toByteArray()
        return java.nio.ByteBuffer.allocate(11 + tokenBytes.size + bytes.size)
            .putLong(currentTime())
            .put(if (hint) 1 else 0)
            .putShort(tokenBytes.size.toShort())
            .put(tokenBytes)
            .put(bytes)
            .array()
    }
}
