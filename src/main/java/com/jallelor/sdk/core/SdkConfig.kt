package com.jallelor.sdk.core

/** What the app tells the SDK about itself when it starts a session. */
data class SdkConfig(
    val sdkVersion: String,
    val appId: String? = null,
    val locale: String? = null,
)
