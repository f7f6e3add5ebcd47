/*
 * Hands out one cached metrics holder for each MetricsRecorder kind. Before returning, every
 * accessor and private getter rewrites two companion integers, counter and seed, using fixed
 * additions written as bitwise identities and reduced modulo 128. The parity of each sum decides
 * whether the call returns its holder or throws, mostly NullPointerException. Because counter and
 * seed live in the companion, whether a call succeeds depends on every earlier call made through
 * any instance. cameraMetrics has no throwing branch.
 */
package com.jallelor.sdk.callbacks

import com.jallelor.sdk.metrics.MetricsRecorder
import com.jallelor.sdk.metrics.CameraMetrics
import com.jallelor.sdk.metrics.CheckpointMetrics
import com.jallelor.sdk.metrics.CaptureMetrics
import com.jallelor.sdk.metrics.FrameMetrics
import com.jallelor.sdk.metrics.EncoderMetrics
import com.jallelor.sdk.metrics.FaceDetectionMetrics
import com.jallelor.sdk.metrics.HoldMetrics

class CacheHolderFactory internal constructor() : MetricsRecorder {

    /**
     * Each holder is built once with the factory, and every successful call for that kind returns
     * the same instance. The holders belong to each instance, while counter and seed are shared.
     */
    private val captureHolder = CaptureHolder()
    private val encoderHolder = EncoderHolder()
    private val faceDetectionHolder = FaceDetectionHolder()
    private val frameHolder = FrameHolder()
    private val cameraHolder = CameraHolder()
    private val checkpointHolder = CheckpointHolder()
    private val holdSampleHolder = HoldSampleHolder()

    override fun frameMetrics(): FrameMetrics {
        val state = counter
        // The xor/and-shift pair adds 0x13 (19). Starting from counter 1: seed becomes 20,
        // getFrameHolder makes 20 + 125 = 145 (counter 17, odd, passes), and the result here is 20 +
        // 47 = 67, which is odd, so the holder is returned.
        val next = (state xor 0x13) + ((state and 0x13) shl 1)
        seed = next % 128
        val parity = next % 2
        val holder = getFrameHolder()
        val current = seed
        val common = current and 0x2f
        val mixed = (current xor 0x2f) or common
        // This equals seed + 0x2f. It is computed from seed, so the counter written inside
        // getFrameHolder is overwritten.
        val result = (common xor mixed) + ((mixed and common) shl 1)
        counter = result % 128
        // Both getFrameHolder's sum (seed + 125) and this one (seed + 47) add an odd number to the
        // same seed, so a call that got past getFrameHolder also passes here.
        if (result % 2 == 0) {
            throw NullPointerException()
        }
        return holder
    }

    override fun encoderMetrics(): EncoderMetrics {
        val state = seed
        val diff = state xor 0x77
        val carry = (state and 0x77) shl 1
        val next = (diff xor carry) + ((carry and diff) shl 1)
        counter = next % 128
        val holder: EncoderHolder
        // next is seed + 119, and result below is seed + 101, since getEncoderHolder changes only
        // counter. With seed 0, next is 119, result is 101 and the holder is returned. An odd seed
        // takes this branch, whose 59 / 0 throws ArithmeticException.
        if (next % 2 == 0) {
            holder = getEncoderHolder()
            val failure = 59 / 0
        } else {
            holder = getEncoderHolder()
        }
        val current = seed
        val common = current and 0x65
        val result = ((current or 0x65) and common.inv()) - (common shl 1).inv() - 1
        counter = result % 128
        if (result % 2 == 0) {
            throw NullPointerException()
        }
        return holder
    }

    override fun faceDetectionMetrics(): FaceDetectionMetrics {
        val state = counter
        val diff = (state and 0x65.inv()) or (state.inv() and 0x65)
        val carry = (state and 0x65) shl 1
        val next = (diff xor carry) + ((carry and diff) shl 1)
        seed = next % 128
        // next is counter + 101, so an even counter fails. With counter 1, seed becomes 102 and
        // getFaceDetectionHolder sets counter 105 and seed 98. The final step then sets seed to
        // (105 + 109) % 128 = 86.
        if (next % 2 != 0) {
            getFaceDetectionHolder()
            throw NullPointerException()
        }
        val holder = getFaceDetectionHolder()
        val result = counter + 110 - 1
        seed = result % 128
        val parity = result % 2
        return holder
    }

    override fun captureMetrics(): CaptureMetrics {
        val state = seed
        // The double negation cancels, and subtracting the inverse adds one back, so next is seed
        // + 99 and only an even seed continues. With seed 0, counter becomes 99, getCaptureHolder
        // leaves counter 123 and seed 52, and the closing sum makes seed (123 + 99) % 128 = 94.
        val next = (state and 0x63) - (-(-(state or 0x63))).inv() - 1
        counter = next % 128
        if (next % 2 == 0) {
            getCaptureHolder()
            throw NullPointerException()
        }
        val holder = getCaptureHolder()
        val current = counter
        val diff = (current and 0x63.inv()) or (current.inv() and 0x63)
        val carry = -(-((current and 0x63) shl 1))
        val result = ((diff or carry) shl 1) - (carry xor diff)
        seed = result % 128
        val parity = result % 2
        return holder
    }

    override fun cameraMetrics(): CameraMetrics {
        val state = counter
        // This is counter + 91. From counter 1, seed goes to 92, then getCameraHolder sets counter
        // 71 and seed 48, and the closing sum sets seed to (71 + 85) % 128 = 28.
        val next = ((((state xor 0x5b) or (state and 0x5b)) shl 1) -
                (-((state.inv() and 0x5b) or (state and 0x5b.inv()))).inv() - 1)
        seed = next % 128
        val parity = next % 2
        val holder = getCameraHolder()
        val current = counter
        val common = current and 0x55
        val doubled = ((current xor 0x55) or common) shl 1
        val negDiff = -((current or 0x55) and common.inv())
        val result = ((doubled or negDiff) shl 1) - (negDiff xor doubled)
        seed = result % 128
        val resultParity = result % 2
        return holder
    }

    override fun checkpointMetrics(): CheckpointMetrics {
        // seed + 77 and getCheckpointHolder's seed + 73 have the same parity. An even seed
        // returns, and seed 0 leaves counter 73. An odd seed already throws inside
        // getCheckpointHolder before reaching the throw below.
        val next = seed + 78 - 1
        counter = next % 128
        if (next % 2 == 0) {
            getCheckpointHolder()
            throw NullPointerException()
        }
        return getCheckpointHolder()
    }

    override fun holdMetrics(): HoldMetrics {
        val step = seed + 62
        // step.inv() + 2 * step equals step - 1, so next is seed + 61. Seed 0 gives counter 61,
        // and getHoldSampleHolder then sets seed to 84 and returns.
        val next = step.inv() + ((step and 0.inv()) shl 1)
        counter = next % 128
        if (next % 2 == 0) {
            getHoldSampleHolder()
            throw NullPointerException()
        }
        return getHoldSampleHolder()
    }

    // Two rolling counters mixed on every call; their parity decides whether a call fails.
    private companion object {
        @JvmStatic
        private var counter = 1
        @JvmStatic
        private var seed: Int = 0
    }

    private fun getCaptureHolder(): CaptureHolder {
        val state = seed
        val diff = state xor 0x7b
        val doubled = ((state and 0x7b) or diff) shl 1
        val negDiff = -diff
        // Twice (seed or 0x7b) minus (seed xor 0x7b) equals seed + 123. The second sum adds 57 to
        // the reduced value, and no branch here throws.
        val next = ((doubled or negDiff) shl 1) - (doubled xor negDiff)
        val reduced = next % 128
        counter = reduced
        val parity = next % 2
        val holder = captureHolder
        val result = (reduced xor 0x39) + ((reduced and 0x39) shl 1)
        seed = result % 128
        val resultParity = result % 2
        return holder
    }

    private fun getEncoderHolder(): EncoderHolder {
        val state = seed
        val common = state and 0x69
        // (seed xor 0x69) or common equals seed or 0x69, so next is seed + 105. The later sum,
        // seed + 75, overwrites counter, and seed is left unchanged.
        val next = common + ((state xor 0x69) or common)
        counter = next % 128
        val parity = next % 2
        val holder = encoderHolder
        val masked = state and 0x4b
        val combined = -(-(state or 0x4b))
        val result = (masked and combined) + (combined or masked)
        counter = result % 128
        val resultParity = result % 2
        return holder
    }

    private fun getFaceDetectionHolder(): FaceDetectionHolder {
        val state = seed
        val common = state and 3
        val diff = (state or 3) and common.inv()
        val carry = -(-(common shl 1))
        // next is seed + 3, and result is reduced + 121 because the inverse form subtracts one
        // from step. So only an odd reduced value returns: seed 102 gives counter 105 and then
        // seed 98.
        val next = (diff xor carry) + ((diff and carry) shl 1)
        val reduced = next % 128
        counter = reduced
        val parity = next % 2
        val holder = faceDetectionHolder
        val step = reduced + 123 - 1
        val result = step.inv() + ((step and 0.inv()) shl 1)
        seed = result % 128
        if (result % 2 != 0) {
            throw NullPointerException()
        }
        return holder
    }

    private fun getFrameHolder(): FrameHolder {
        val state = seed
        val common = state and 0x7d
        val doubled = ((state xor 0x7d) or common) shl 1
        val negDiff = -((state or 0x7d) and common.inv())
        // This is seed + 125. Only an odd sum returns frameHolder.
        val next = (doubled and negDiff) + (negDiff or doubled)
        counter = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return frameHolder
    }

    private fun getCameraHolder(): CameraHolder {
        val state = seed
        // Twice (seed or 0x6c) minus the xor is seed + 108, so subtracting one gives seed + 107.
        // The result then adds 105 to the reduced counter.
        val next = ((state or 0x6c) shl 1) - (state xor 0x6c) - 1
        val reduced = next % 128
        counter = reduced
        val parity = next % 2
        val holder = cameraHolder
        val diff = (reduced and 0x69.inv()) or (reduced.inv() and 0x69)
        val carry = -(-((reduced and 0x69) shl 1))
        val result = (diff and carry) + (carry or diff)
        seed = result % 128
        val resultParity = result % 2
        return holder
    }

    private fun getCheckpointHolder(): CheckpointHolder {
        val state = seed
        // Negating twice cancels, and subtracting the inverse adds one back, so next is seed + 73.
        val next = (state and 0x49) - (-(-(state or 0x49))).inv() - 1
        counter = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return checkpointHolder
    }

    private fun getHoldSampleHolder(): HoldSampleHolder {
        val state = counter
        val common = state and 0x17
        // This is counter + 23, so only an even sum, reached when counter is odd, returns
        // holdSampleHolder.
        val next = ((((state xor 0x17) or common) shl 1) - ((state or 0x17) and common.inv()))
        seed = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return holdSampleHolder
    }
}
