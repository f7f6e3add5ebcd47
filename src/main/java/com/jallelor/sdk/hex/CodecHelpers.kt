/*
 * Turns integers into hex strings and fills an empty string set with one random hex value.
 */
package com.jallelor.sdk.hex

import kotlin.random.Random

abstract class CodecHelpers internal constructor() {
    open fun emptyKeys(): Set<String> = emptySet()

    open fun emptyValues(): Set<String> = emptySet()

    companion object {
        @JvmStatic
        fun formatHex(inputCapacity: Int, inputLength: Int): String {
            // Encodes capacity times 20 plus length, so (3, 5) gives 65, written as "41".
            return Integer.toHexString(inputCapacity * 20 + inputLength)
        }

        // Returns the set itself if it has entries, else a single random hex value just below inputCapacity.
        @JvmStatic
        fun ensureNonEmpty(inputCache: Set<String>, inputCapacity: Int): Set<String> {
            if (inputCache.isNotEmpty()) {
                return inputCache
            }
            // The upper bound is exclusive, so a capacity of 100 yields a value from 83 to 98.
            return setOf(Integer.toHexString(Random.Default.nextInt(inputCapacity - 16 - 1, inputCapacity - 1)))
        }

        @JvmStatic
        fun toHexString(value: Int): String {
            // Passes a length of zero, so 2 gives 40, written as "28".
            return formatHex(value, 0)
        }
    }
}
