/*
 * Holds the settings for a document verification workflow and turns them into JSON.
 * fillCapabilities writes the extraction flag, and fillCredentials adds a DOCUMENT credential
 * whose data limits the country and type when they are set.
 */
package com.ixrerex.dv.models

import com.ixrerex.wrapper.models.SettingsModel
import org.json.JSONArray
import org.json.JSONObject

class DVSettingsModel : SettingsModel() {
    var country = ""
    var type = ""
    var isEnableExtraction = true

    override val workflowId: Int
        get() = 10026

    // Restricts the document credential to the configured country and type, if any
    private val documentCredentialData: JSONObject
        get() {
            val jsonObject = JSONObject()
            // An empty country adds no key. For example, country "DE" with an empty type gives
            // {"country":{"predefinedType":"DEFINED","values":["DE"]}}.
            if (country.isNotEmpty()) {
                val countryObject = JSONObject()
                countryObject.put("predefinedType", "DEFINED")
                val values = JSONArray()
                values.put(country)
                countryObject.put("values", values)
                jsonObject.put("country", countryObject)
            }
            if (type.isNotEmpty()) {
                val typeObject = JSONObject()
                typeObject.put("predefinedType", "DEFINED")
                val values = JSONArray()
                values.put(type)
                typeObject.put("values", values)
                jsonObject.put("type", typeObject)
            }
            // With both fields empty this returns {}, so neither country nor type is limited.
            return jsonObject;
        }

    override fun fillCapabilities(capabilities: JSONObject) {
        val documentVerification = JSONObject()
        // This is true unless a caller turns it off.
        documentVerification.put("enableExtraction", isEnableExtraction)
        capabilities.put("documentVerification", documentVerification)
    }

    override fun fillCredentials(credentials: JSONArray) {
        // The getter builds a new object on each call, so later changes to country or type show up
        // in the next credential fill.
        addCredential(
            credentials,
            "DOCUMENT",
            documentCredentialData
        )
    }
}
