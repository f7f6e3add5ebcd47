/*
 * Translates between protobuf Struct/Value trees and org.json objects in both directions, and
 * builds a few JSON or proto payloads. JSON to proto starts at jsonStringToStruct, then
 * jsonToStruct, which hands each value to a per-type Value builder and recurses through nested
 * objects and arrays. Proto to JSON goes through structToJsonObject and listValueToJsonArray,
 * which call each other for nested kinds. The object holds no state, so its calls need no order.
 */
package com.jallelor.sdk.converter

import android.content.Context
import android.graphics.RectF
import com.google.protobuf.ListValue
import com.google.protobuf.NullValue
import com.google.protobuf.Struct
import com.google.protobuf.Value
import com.jallelor.sdk.core.SdkConfig
import com.jallelor.sdk.analysis2.LuxData
import com.jallelor.sdk.network.model.proto.AckMessageOuterClass
import com.jallelor.sdk.params.ParamsProvider
import org.json.JSONArray
import org.json.JSONObject

/**
 * Stateless singleton; JvmStatic lets Java callers call its members without going through
 * INSTANCE.
 */
object ProtoJsonConverter {
    @JvmStatic
    fun toJsonObject(luxData: LuxData): JSONObject = JSONObject().also { LuxJsonWriter.putLux(it, luxData) }

    /**
     * Emits [left, top, width, height] rather than the right and bottom edges, so RectF(10, 20,
     * 40, 60) gives [10, 20, 30, 40].
     */
    @JvmStatic
    fun rectToJsonArray(rect: RectF): JSONArray {
        val arr = JSONArray()
        arr.put(rect.left)
        arr.put(rect.top)
        arr.put(rect.width())
        arr.put(rect.height())
        return arr
    }

    /**
     * The !! throws NullPointerException when ParamsProvider.buildParams returns null, so callers
     * get an exception instead of an empty object.
     */
    @JvmStatic
    fun buildJsonFromParams(context: Context, token: String, config: SdkConfig): JSONObject =
        JSONObject(ParamsProvider.buildParams(context, token, config)!!)

    /**
     * Builds an [AckMessage] whose payload is a struct holding the `received` value.
     */
    @JvmStatic
    fun buildAckMessage(sequence: Long, byteReceived: Int): AckMessageOuterClass.AckMessage {
        // The sequence is stored as a double, so values above 2^53 cannot all be represented
        // exactly; the byte count goes separately into the message's count.
        val inner = Struct.newBuilder()
            .putFields("received", Value.newBuilder().setNumberValue(sequence.toDouble()).build())
            .build()
        val signatureValue = Value.newBuilder().setStructValue(inner).build()
        return AckMessageOuterClass.AckMessage.newBuilder().setCount(byteReceived).setPayload(signatureValue).build()
    }

    @JvmStatic
    fun structToJsonObject(struct: Struct): JSONObject =
        JSONObject().apply {
            // Struct and list kinds recurse, while NULL_VALUE and an unset kind both become
            // JSONObject.NULL, so the key stays present; a null kind case adds nothing and the key
            // is left out.
            struct.fieldsMap.forEach { (key, value) ->
                when (value.kindCase) {
                    Value.KindCase.STRUCT_VALUE -> put(key, structToJsonObject(value.structValue))
                    Value.KindCase.BOOL_VALUE -> put(key, value.boolValue)
                    Value.KindCase.NUMBER_VALUE -> put(key, value.numberValue)
                    Value.KindCase.STRING_VALUE -> put(key, value.stringValue)
                    Value.KindCase.NULL_VALUE -> put(key, JSONObject.NULL)
                    Value.KindCase.LIST_VALUE -> put(key, listValueToJsonArray(value.listValue))
                    Value.KindCase.KIND_NOT_SET -> put(key, JSONObject.NULL)
                    null -> {}
                }
            }
        }

    private fun listValueToJsonArray(list: ListValue): JSONArray =
        JSONArray().apply {
            // The guard only skips the loop; an empty list still returns an empty JSONArray.
            if (list.valuesList.isNotEmpty()) {
                // Each element is read as its own kind, so a list may mix kinds.
                list.valuesList.forEach { value ->
                    when (value.kindCase) {
                        Value.KindCase.STRUCT_VALUE -> put(structToJsonObject(value.structValue))
                        Value.KindCase.BOOL_VALUE -> put(value.boolValue)
                        Value.KindCase.NUMBER_VALUE -> put(value.numberValue)
                        Value.KindCase.STRING_VALUE -> put(value.stringValue)
                        Value.KindCase.NULL_VALUE -> put(JSONObject.NULL)
                        Value.KindCase.LIST_VALUE -> put(listValueToJsonArray(value.listValue))
                        Value.KindCase.KIND_NOT_SET -> put(JSONObject.NULL)
                        null -> {}
                    }
                }
            }
        }

    @JvmStatic
    fun jsonStringToStruct(json: String): Struct = jsonToStruct(JSONObject(json))

    private fun jsonToStruct(json: JSONObject): Struct =
        Struct.newBuilder().apply {
            // A value of any type not matched below is dropped without error, so its key is
            // missing from the resulting Struct.
            json.keys().forEach { key ->
                val value = json.get(key)
                when (value) {
                    is String -> putFields(key, stringToValue(value))
                    is Number -> putFields(key, numberToValue(value))
                    is Boolean -> putFields(key, booleanToValue(value))
                    is JSONObject -> putFields(key, jsonObjectToValue(value))
                    is JSONArray -> putFields(key, jsonArrayToValue(value))
                    // Matched by equality with the JSONObject.NULL sentinel, which org.json uses
                    // to represent JSON null.
                    JSONObject.NULL -> putFields(key, nullValue())
                    else -> {}
                }
            }
        }.build()

    private fun stringToValue(s: String): Value = Value.newBuilder().setStringValue(s).build()
    /**
     * Every number, integer or not, becomes a double, so JSON 7 is stored as 7.0 and longs above
     * 2^53 may be rounded.
     */
    private fun numberToValue(n: Number): Value = Value.newBuilder().setNumberValue(n.toDouble()).build()
    private fun booleanToValue(b: Boolean): Value = Value.newBuilder().setBoolValue(b).build()
    private fun nullValue(): Value = Value.newBuilder().setNullValue(NullValue.NULL_VALUE).build()
    /**
     * A nested object is serialized to a string and parsed again through jsonStringToStruct, then
     * wrapped as a struct value.
     */
    private fun jsonObjectToValue(o: JSONObject): Value =
        Value.newBuilder().setStructValue(jsonStringToStruct(o.toString())).build()

    private fun jsonArrayToValue(a: JSONArray): Value =
        Value.newBuilder()
            .setListValue(
                ListValue.newBuilder().apply {
                    for (i in 0 until a.length()) {
                        // Unsupported element types yield null and are skipped when adding, so
                        // later elements shift down one index: [1, x, 2] with x unsupported
                        // becomes [1, 2].
                        val v: Value? = when (val e = a.get(i)) {
                            is String -> stringToValue(e)
                            is Number -> numberToValue(e)
                            is Boolean -> booleanToValue(e)
                            is JSONObject -> jsonObjectToValue(e)
                            is JSONArray -> jsonArrayToValue(e)
                            JSONObject.NULL -> nullValue()
                            else -> null
                        }
                        if (v != null) addValues(v)
                    }
                }
            )
            .build()
}
