/*
 * A reference listener that reports nothing and ignores every reference error.
 */
package app.reference

import v4.ListenerReference

class DefaultReferenceListener : ReferenceListener {
    override val isReportable: Boolean
        get() = false
    override fun onReferenceError(reference: ListenerReference, throwable: Throwable?) = Unit
}
