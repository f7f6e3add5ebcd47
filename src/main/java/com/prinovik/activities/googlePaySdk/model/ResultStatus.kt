/*
 * Module-internal two-valued outcome, the type of DefaultResponse's result field.
 */
package com.prinovik.activities.googlePaySdk.model

internal enum class ResultStatus {
    SUCCESS,
    FAILURE
}
