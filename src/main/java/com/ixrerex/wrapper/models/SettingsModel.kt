/*
 * Builds a JSON request body for a workflow: subclasses give a workflow id and fill the
 * credentials array and capabilities object, and toJson nests them under workflowDefinition beside
 * the reference fields. Empty values are dropped throughout, so unset fields and empty sections
 * produce no keys.
 */
package com.ixrerex.wrapper.models

import com.ixrerex.core.model.StaticModel
import java.io.Serializable
import org.json.JSONArray
import org.json.JSONObject

abstract class SettingsModel : StaticModel, Serializable {
    var userReference: String = ""
    var customerInternalReference: String = ""
    var reportingCriteria = ""
    var callbackUrl = ""

    fun toJson(): JSONObject {
        val credentials = JSONArray()
        fillCredentials(credentials)

        val capabilities = JSONObject()
        fillCapabilities(capabilities)

        val workflowDefinition = JSONObject()
            .put("key", workflowId)
        // Credentials and capabilities are added only if the subclass filled at least one entry;
        // an empty fill leaves the key out entirely.
        if (credentials.length() != 0) {
            workflowDefinition.put("credentials", credentials)
        }
        if (capabilities.length() != 0) {
            workflowDefinition.put("capabilities", capabilities)
        }

        return JSONObject().apply {
            addParameter(this, "userReference", userReference)
            addParameter(this, "customerInternalReference", customerInternalReference)
            addParameter(this, "reportingCriteria", reportingCriteria)
            addParameter(this, "callbackUrl", callbackUrl)
            addParameter(this, "tokenLifetime", "15m")

            put("workflowDefinition", workflowDefinition)
        }
    }

    abstract fun fillCapabilities(capabilities: JSONObject)

    abstract fun fillCredentials(credentials: JSONArray)

    abstract val workflowId: Int

    /**
     * Keys of additionalData are merged beside category, so a key named category replaces it, and
     * putOpt skips null values.
     */
    fun addCredential(
        jsonArray: JSONArray,
        category: String,
        additionalData: JSONObject? = null
    ) {
        jsonArray.put(
            JSONObject().apply {
                put("category", category)
                if (additionalData != null) {
                    additionalData.keys()?.forEach { putOpt(it, additionalData[it]) }
                }
            })
    }

    fun addParameter(jsonObject: JSONObject, key: String, value: String) {
        // Skipping empty strings means the default "" fields send no key, e.g. callbackUrl left as
        // "" is absent from the body.
        if (value.isNotEmpty()) {
            jsonObject.put(key, value)
        }
    }
}
