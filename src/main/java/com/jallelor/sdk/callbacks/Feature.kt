package com.jallelor.sdk.callbacks

/** The moments of a session a report is built for. */
enum class Feature { Connected, Streaming, Streamed }
