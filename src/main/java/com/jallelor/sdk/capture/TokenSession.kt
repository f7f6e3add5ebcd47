/*
 * Holds a fixed token, state and random UUID behind the Session interface, and on construction
 * emits a JalleLorSessionState built through the state getter to SessionEvents.state. Every
 * accessor advances two counters shared by all TokenSession instances. Most of them can throw
 * depending on the counters' parity, so the order of calls across instances decides which calls
 * succeed.
 */
package com.jallelor.sdk.capture

import com.jallelor.sdk.JalleLorSessionState
import com.jallelor.sdk.JalleLorState
import com.jallelor.sdk.Session
import com.jallelor.sdk.SessionEvents
import java.util.UUID

class TokenSession(private val tokenValue: String, private val stateValue: JalleLorState) : Session {

    companion object {
        // Rolling counters mixed on every call; some of their values make a call throw.
        private var opCounter = 1
        private var opLastIndex = 0
    }

    /**
     * One UUID per instance, created at construction and returned unchanged by uuid.
     */
    private val uuidValue = UUID.randomUUID()
    private var active = false
    
    init {
        // This runs after uuidValue and active are initialised, since they are declared above it.
        // The state getter can throw here, which fails construction before anything is emitted.
        SessionEvents.state.tryEmit(JalleLorSessionState(this, state))
    }

    override fun cancel() {
        val seed = opCounter
        // Its only effect is setting opLastIndex to opCounter + 0x55; this throws when that sum is
        // odd, that is, when opCounter is even.
        val next = (seed and 0x55) + (seed or 0x55)
        opLastIndex = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
    }

    override val state: JalleLorState
        get() {
            val seed = opCounter
            val next = (seed and 0x65) + (seed or 0x65)
            opLastIndex = next % 128
            // This passes only when seed is odd, so seed + 0x47 below is then even and the second
            // check never throws.
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            val result = stateValue
            val low = seed and 0x47
            val high = (seed xor 0x47) or low
            val mixed = (low xor high) + ((high and low) shl 1)
            opLastIndex = mixed % 128
            if (mixed % 2 != 0) {
                12 / 0
            }
            return result
        }

    override val token: String
        get() {
            val seed = opLastIndex
            val low = seed and 0xb
            // low - inv(whole) - 1 equals low + whole, which is seed + 0xb.
            val mixed = low - (-(-((seed xor 0xb) or low))).inv() - 1
            val index = mixed % 128
            opCounter = index
            val result = tokenValue
            // Reduces to index + 0x71.
            val next = ((index or 0x71) shl 1) - (-((index.inv() and 0x71) or (index and 0x71.inv()))).inv() - 1
            opLastIndex = next % 128
            if (next % 2 != 0) {
                39 / 0
            }
            return result
        }

    override val uuid: UUID
        get() {
            val seed = opLastIndex
            val mixed = (seed xor 0x3f) + ((seed and 0x3f) shl 1)
            val index = mixed % 128
            opCounter = index
            val result = uuidValue
            val sum = (index and 0x1a) + (index or 0x1a)
            // sum.inv() + 2 * sum equals sum - 1, so next is index + 0x19.
            val next = sum.inv() + ((sum and 0.inv()) shl 1)
            opLastIndex = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return result
        }

    override val isActive: Boolean
        get() {
            val seed = opLastIndex
            val mixed = ((seed and 0x3b.inv()) or (seed.inv() and 0x3b)) + ((seed and 0x3b) shl 1)
            val index = mixed % 128
            opCounter = index
            val result = active
            // isActive has no parity check and never throws; it only advances both counters.
            val next = index + 86 - 1
            opLastIndex = next % 128
            return result
        }
}
