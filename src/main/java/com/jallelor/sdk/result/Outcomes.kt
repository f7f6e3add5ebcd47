package com.jallelor.sdk.result

import com.jallelor.sdk.ClaimCanceler
import com.jallelor.sdk.core.exception.JalleLorException
import kotlinx.coroutines.flow.MutableSharedFlow

/** How a claim ended. */
sealed class FinalOutcome {
    data class Completed(val result: Any?) : FinalOutcome()
    data class Cancelled(val canceler: ClaimCanceler) : FinalOutcome()
    data class Failed(val exception: JalleLorException) : FinalOutcome()
}

/** Progress of a capture component: a fresh attempt, its end, or its failure. */
sealed class Outcome {
    object Pending : Outcome()
    object Finished : Outcome()
    data class Failure(val exception: JalleLorException) : Outcome()
}

/** The session's flow of integer signals. */
interface SessionFlow {
    fun flow(): MutableSharedFlow<Int>
}

/** Signs what the client sends to the server. */
interface SessionConfig {
    val mode: com.jallelor.sdk.crypto.CryptoMode
    val publicKey: com.jallelor.sdk.crypto.PublicKey
    fun sign(message: ByteArray): ByteArray
}

/** One encoded video frame with what is sent beside it. */
class MediaPayload(
    val bytes: ByteArray,
    val timestamp: Long,
    val faces: Int,
    val rect: android.graphics.RectF?,
    val token: Any?,
    val flag1: Boolean,
    val flag2: Boolean,
    val flag3: Boolean,
)

/** What the face detector says about the face in the frame. */
object FaceFeedback {
    enum class Guidance { NO_TARGET, TOO_FAR, TOO_CLOSE, TOO_BRIGHT, READY }
}
