package com.jallelor.sdk.analysis

import com.jallelor.sdk.capture.Options

internal class LabelledValue(private val rawValue: String, private val source: Options.BlurOptions) {
    /**
     * Returns rawValue unchanged; source plays no part in it.
     */
    val value: String
        get() = rawValue
}
