/*
 * Base for sensors that keep a Holder and hand it out through getFactory; features default to
 * every Feature value.
 */
package com.jallelor.sdk.check

import com.jallelor.sdk.callbacks.Feature
import com.jallelor.sdk.checkpoint.Holder

internal abstract class ProviderCheck<T> (name: String, private val factory: Holder<T>, features: Set<Feature> = Feature.values().toSet()) : SensorBase(name, features) {

    fun getFactory(): Holder<T> {
        return this.factory
    }
}
