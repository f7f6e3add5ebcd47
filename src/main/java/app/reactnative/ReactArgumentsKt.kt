/*
 * Converts a list of references into a React Native string array holding each value in list order.
 */
package app.reactnative

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import react.ReactReference

fun List<ReactReference>.toReadableArray(): ReadableArray {
    val readableArray = Arguments.createArray()
    forEach { readableArray.pushString(it.value) }
    return readableArray
}
