/*
 * Supplies SDK code with an Android Context and the session configuration.
 */
package com.jallelor.sdk.provider

import android.content.Context
import com.jallelor.sdk.result.SessionConfig

/**
 * @suppress
 */
interface ContextProvider {
    val context: Context
    val sessionConfig: SessionConfig
}
