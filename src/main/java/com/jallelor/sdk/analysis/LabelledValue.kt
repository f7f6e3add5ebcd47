/*
 * Pairs a string with its source options; value returns the string unchanged.
 */
package com.jallelor.sdk.analysis

import com.jallelor.sdk.capture.BlurOptions

internal class LabelledValue(private val rawValue: String, private val source: BlurOptions.Options) {
    val value: String
        get() = rawValue
}
