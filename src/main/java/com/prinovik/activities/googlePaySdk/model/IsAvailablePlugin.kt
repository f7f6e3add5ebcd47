/*
 * Carries one boolean availability flag as an immutable data class.
 */
package com.prinovik.activities.googlePaySdk.model

data class IsAvailablePlugin(val isAvailable: Boolean)
