/*
 * Re-exports four sources types under this package. FloatSource names LightLevelSource, and
 * SampleEmitter names EventSourceEmit.
 */
package com.jallelor.sdk.listeners

typealias EventSource = com.jallelor.sdk.sources.EventSource
typealias EventSourceRate = com.jallelor.sdk.sources.EventSourceRate
typealias FloatSource = com.jallelor.sdk.sources.LightLevelSource
typealias SampleEmitter = com.jallelor.sdk.sources.EventSourceEmit
