package com.jallelor.sdk.core.exception

/** Base of the SDK's errors; origin is the context or tag the error was raised for. */
open class JalleLorException(
    @Transient val origin: Any?,
    message: String?,
    cause: Throwable? = null,
) : Exception(message ?: cause?.message, cause) {
    /** The text the server is told about this error. */
    fun describe(): String = "${javaClass.simpleName}: $message"
}

class CameraException(origin: Any?, cause: Throwable) : JalleLorException(origin, "Camera error", cause)

class NetworkException(origin: Any?, message: String) : JalleLorException(origin, message)

class InvalidOptionsException(origin: Any?, message: String) : JalleLorException(origin, message)

class UnexpectedErrorException(origin: Any?, cause: Throwable) : JalleLorException(origin, "Unexpected error", cause)
