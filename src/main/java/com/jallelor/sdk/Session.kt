package com.jallelor.sdk

import java.util.UUID

/** A liveness session as the app sees it. */
interface Session {
    val state: JalleLorState
    val token: String
    val uuid: UUID
    val isActive: Boolean
    fun cancel()
}

/** The states a session goes through, as published to the app. */
sealed class JalleLorState {
    object Created : JalleLorState()
    object Started : JalleLorState()
    object Completed : JalleLorState()
    object Cancelled : JalleLorState()
    data class Failed(val exception: com.jallelor.sdk.core.exception.JalleLorException) : JalleLorState()
    override fun toString(): String = javaClass.simpleName
}

/** A session together with the state it is in. */
data class JalleLorSessionState(val session: Session, val state: JalleLorState)
