/*
 * Holds a single boolean flag as an immutable data class value.
 */
package com.prinovik.activities.googlePaySdk.model

data class CTokensPlugin(val containsToken: Boolean)
