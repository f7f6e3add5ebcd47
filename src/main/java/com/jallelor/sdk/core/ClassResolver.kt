package com.jallelor.sdk.core

import java.lang.reflect.Method

/** The SDK's features a resolved class is asked about. */
enum class SdkFeature { AND5 }

/**
 * Looks up classes the SDK names by encoded numbers, and caches the methods found on them. The
 * encoding is the SDK's own: nothing here decodes it, so every lookup fails.
 */
object ClassResolver {
    @JvmField
    val methodCache: MutableMap<Int, Method?> = HashMap()

    @JvmStatic
    fun resolveClass(first: Int, second: Char, third: Int): Any =
        throw ClassNotFoundException("No class is resolved for ($first, ${second.code}, $third)")
}
