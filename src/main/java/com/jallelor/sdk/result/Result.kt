/*
 * Models an operation's outcome as a closed set of cases: singleton objects carry no data, and
 * data classes hold a claim, score, detail or exception. One shared toString prints each case's
 * simple class name, then any payload formatted by the shared formatters.
 */
package com.jallelor.sdk.result

import com.jallelor.sdk.Formatter
import com.jallelor.sdk.model.Claim
import com.jallelor.sdk.core.Detail
import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.utils.StateFormat

sealed class Result {
    object Ready : Result()
    object Pending : Result()
    data class Failure(val cause: Claim) : Result()
    data class Score(val value: Double) : Result()
    object Cancelled : Result()
    data class Error(val detail: Detail) : Result()
    data class ProovError(val exception: JalleLorException) : Result()
    object Empty : Result()
    object Unknown : Result()

    // Final so the data classes keep this format instead of generating their own.
    final override fun toString(): String {
        /**
         * Cases without a payload reach else, so Pending prints just "Pending", while Score(value)
         * prints "Score" plus Formatter.formatValue(value).
         */
        return when (this) {
            is Failure -> "${javaClass.simpleName} ${StateFormat.formatState(cause)}"
            is Score -> "${javaClass.simpleName} ${Formatter.formatValue(value)}"
            is Error -> "${javaClass.simpleName} ${StateFormat.formatState(detail)}"
            is ProovError -> "${javaClass.simpleName} ${Formatter.describe(exception)}"
            else -> javaClass.simpleName
        }
    }
}
