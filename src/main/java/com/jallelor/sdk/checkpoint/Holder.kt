package com.jallelor.sdk.checkpoint

/** Mutable container for a single, possibly absent value. */
internal class Holder<T>(var value: T? = null)
