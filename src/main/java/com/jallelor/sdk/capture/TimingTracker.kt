/*
 * Records a capture as an ordered list of FrameSample stages plus one start-to-end duration.
 * addStage creates a sample with the next id, makes it current and appends it. forwardToStage and
 * updateCurrentStage then pass values to that current sample, while markStart followed by markEnd
 * stores the System.nanoTime difference that getElapsed returns. Each call also advances two
 * counters kept in the companion object, so all trackers share them and a call's outcome depends
 * on earlier calls on any instance.
 */
package com.jallelor.sdk.capture

import java.util.ArrayList

/**
 * Tracks the stages of a capture: keeps a list of stage samples, forwards updates to the
 * current one, and measures the elapsed time between [markStart] and [markEnd].
 */
class TimingTracker {

    /**
     * Both counters stay in 0..127 because each update is a sum of non-negative values taken mod
     * 128, which keeps the parity the checks read.
     */
    companion object {
        // Rolling counters mixed on every call; some of their values make a call throw.
        private var opCounter = 1
        private var opLastIndex = 0
    }

    private var elapsed = 0L
    /**
     * Stays null until the first addStage, so forwardToStage and updateCurrentStage reach no
     * sample before then.
     */
    private var currentStage: FrameSample? = null
    private var startNanos = 0L
    /**
     * getStages returns this same list object, not a copy, so a caller sees stages added later.
     */
    private var stages: MutableList<FrameSample> = ArrayList(10)

    /**
     * Passes a stage index to the current stage sample, if there is one.
     *
     * @param stageIndex the index of the stage.
     */
    fun forwardToStage(stageIndex: Int) {
        val seed = opCounter
        val low = seed and 0x5d
        val high = -(-(seed or 0x5d))
        // The xor-plus-doubled-and form adds its operands, so mixed is seed + 0x5d; from opCounter
        // 1 this gives low 1, high 93 and mixed 94, which is even and passes the check below.
        val mixed = (low xor high) + ((high and low) shl 1)
        opLastIndex = mixed % 128
        val stage = currentStage
        // The check runs before the sample is touched, so an odd mix throws ArithmeticException
        // with the stage unchanged.
        if (mixed % 2 != 0) {
            84 / 0
        }
        if (stage != null) {
            stage.setStage(stageIndex)
            val index = opLastIndex
            val part = index and 0x47
            val whole = -(-((index xor 0x47) or part))
            // Sets opCounter to index + 0x47 mod 128; from 94 that is 37.
            opCounter = ((part xor whole) + ((whole and part) shl 1)) % 128
        }
        val after = opLastIndex
        // Since inv(x) is -x-1, this reduces to after + 0x55; from 94 it is 179, so opCounter
        // becomes 51, which is odd and passes.
        val next = (after xor 0x55) - ((after and 0x55) shl 1).inv() - 1
        opCounter = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
    }

    fun updateCurrentStage(first: Int, second: Int) {
        val seed = opCounter
        val doubled = ((seed xor 0x63) or (seed and 0x63)) shl 1
        val negated = -((seed and 0x63.inv()) or (seed.inv() and 0x63))
        // Reduces to seed + 0x63; from opCounter 1 it is 100, which is even and passes.
        val mixed = (doubled xor negated) + ((doubled and negated) shl 1)
        opLastIndex = mixed % 128
        if (mixed % 2 != 0) {
            throw NullPointerException()
        }
        val stage = currentStage
        if (stage != null) {
            val part = seed and 0x29
            val left = ((seed xor 0x29) or part) shl 1
            val right = -((seed or 0x29) and part.inv())
            val sum = (left xor right) + ((right and left) shl 1)
            opLastIndex = sum % 128
            // Parity is taken before update but acted on after it, so when this throws the sample
            // has already been updated.
            val shouldThrow = sum % 2 != 0
            stage.update(first, second)
            if (shouldThrow) {
                throw NullPointerException()
            }
            val index = opCounter
            // Reduces to opCounter + 0x3d mod 128.
            opLastIndex = ((((index xor 0x3d) or (index and 0x3d)) shl 1) - ((index.inv() and 0x3d) or (index and 0x3d.inv()))) % 128
        }
        val after = opCounter
        val next = ((after or 0x6f) shl 1) - (after xor 0x6f)
        opLastIndex = next % 128
        if (next % 2 != 0) {
            80 / 0
        }
    }

    fun getElapsed(): Long {
        val seed = opCounter
        val left = ((seed xor 0x53) or (seed and 0x53)) shl 1
        val right = -((seed.inv() and 0x53) or (seed and 0x53.inv()))
        // (a and b) + (a or b) equals a + b, so mixed is seed + 0x53; elapsed is read before the
        // check.
        val mixed = (left and right) + (right or left)
        opLastIndex = mixed % 128
        val result = elapsed
        if (mixed % 2 != 0) {
            91 / 0
        }
        return result
    }

    fun getStages(): List<FrameSample> {
        val seed = opLastIndex
        val mixed = ((seed or 0x6f) shl 1) - (seed xor 0x6f)
        opCounter = mixed % 128
        // mixed is opLastIndex + 0x6f, so this throws exactly when opLastIndex is odd.
        if (mixed % 2 == 0) {
            throw NullPointerException()
        }
        val result = stages
        val part = seed and 0x35
        val rest = (seed or 0x35) and part.inv()
        val doubled = -(-(part shl 1))
        opCounter = ((rest xor doubled) + ((rest and doubled) shl 1)) % 128
        return result
    }

    fun markStart() {
        val seed = opLastIndex
        val part = seed and 0x33
        val whole = (seed xor 0x33) or part
        val mixed = (part and whole) + (whole or part)
        opCounter = mixed % 128
        // The start time is stored before the check, so startNanos is set even if the call then
        // throws.
        startNanos = System.nanoTime()
        if (mixed % 2 == 0) {
            57 / 0
        }
    }

    fun addStage() {
        val seed = opCounter
        val left = seed xor 0x61
        val right = -(-((seed and 0x61) shl 1))
        val mixed = (left xor right) + ((left and right) shl 1)
        opLastIndex = mixed % 128
        // The check runs before any sample is created, so an odd mix adds nothing.
        if (mixed % 2 != 0) {
            throw NullPointerException()
        }
        val stage = currentStage
        val previousId: Int
        if (stage != null) {
            previousId = stage.stageId()
            val index = opLastIndex
            val part = index and 0x65
            opCounter = (part - (-(-((index xor 0x65) or part))).inv() - 1) % 128
        } else {
            val flipped = (seed and 0x31.inv()) or (seed.inv() and 0x31)
            val carry = (seed and 0x31) shl 1
            opLastIndex = ((flipped and carry) + (carry or flipped)) % 128
            // With no current sample the previous id counts as 0, so the first sample gets id 1.
            previousId = 0
        }
        // The new sample's id is the current one's plus one.
        val frame = FrameSample(((previousId or 2) shl 1) - (previousId xor 2) - 1)
        currentStage = frame
        // Because currentStage is set at the same time, the current sample is always the last
        // element of stages.
        stages.add(frame)
        val after = opCounter
        val next = (after and 0x21) + (after or 0x21)
        opLastIndex = next % 128
        // By this point the sample is already current and in the list.
        if (next % 2 != 0) {
            throw NullPointerException()
        }
    }

    fun markEnd() {
        val seed = opLastIndex
        val part = seed and 0x17
        opCounter = (part + ((seed xor 0x17) or part)) % 128
        // markEnd has no parity check and never throws; each call overwrites elapsed, and without
        // markStart the raw nanoTime is stored.
        elapsed = System.nanoTime() - startNanos
        val index = opLastIndex
        val low = index and 0xb
        val high = index or 0xb
        opCounter = (((low or high) shl 1) - (high xor low)) % 128
    }
}
