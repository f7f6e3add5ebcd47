package app.reference

import v4.ListenerReference

/**
 * Told of errors met by a reference; isReportable says whether they are passed on.
 */
interface ReferenceListener {
    val isReportable: Boolean
    fun onReferenceError(reference: ListenerReference, throwable: Throwable?)
}
