package com.ixrerex.core.util

/** A byte array from int values 0..255. */
fun byteArrayOfInts(vararg ints: Int): ByteArray = ByteArray(ints.size) { ints[it].toByte() }
