/*
 * Module-internal generic wrapper pairing a ResultStatus outcome with a payload of type T.
 */
package com.prinovik.activities.googlePaySdk.model

internal data class DefaultResponse<T>(val result: ResultStatus, val data: T)
