package com.jallelor.sdk.events

/**
 * EventSource here names the sources package's EventListener, not its EventSource.
 */
typealias EventSource = com.jallelor.sdk.sources.EventListener
typealias EventSourceCounter = com.jallelor.sdk.sources.EventSourceCounter
typealias EventSourceRate = com.jallelor.sdk.sources.EventSourceRate
