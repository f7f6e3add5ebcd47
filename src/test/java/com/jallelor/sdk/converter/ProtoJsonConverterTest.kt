/*
 * Converts a protobuf Struct holding one list with a number, a string and a bool through
 * ProtoJsonConverter.structToJsonObject. It checks that the resulting JSONArray keeps each
 * element's kind and order.
 */
package com.jallelor.sdk.converter

import com.google.protobuf.ListValue
import com.google.protobuf.Struct
import com.google.protobuf.Value
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProtoJsonConverterTest {
    @Test
    fun listOfMixedKindsKeepsEachElement() {
        val list = ListValue.newBuilder()
            .addValues(Value.newBuilder().setNumberValue(2.5))
            .addValues(Value.newBuilder().setStringValue("two"))
            .addValues(Value.newBuilder().setBoolValue(true))
        val struct = Struct.newBuilder().putFields("mixed", Value.newBuilder().setListValue(list).build()).build()

        val array = ProtoJsonConverter.structToJsonObject(struct).getJSONArray("mixed")
        // Comparing with a List<Any> means 2.5 must come back as a Double, "two" as a String and
        // true as a Boolean, not as text.
        assertEquals(listOf<Any>(2.5, "two", true), (0 until array.length()).map { array.get(it) })
    }
}
