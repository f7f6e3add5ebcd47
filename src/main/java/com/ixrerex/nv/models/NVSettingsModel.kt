/*
 * Holds verification settings and turns them into JSON for the SettingsModel overrides: an ID
 * credential, an optional watchlist screening capability and a numeric workflow id. Callers set
 * the public vars first, and the overrides read them at call time. fillCapabilities and workflowId
 * share the private screening check, so they agree on whether screening is on.
 */
package com.ixrerex.nv.models

import com.ixrerex.nv.data.document.NVDocumentType
import com.ixrerex.nv.data.document.NVDocumentVariant
import com.ixrerex.nv.enums.NVWatchlistScreening
import com.ixrerex.sdk.document.IxrerexDocumentType
import com.ixrerex.wrapper.models.SettingsModel
import org.json.JSONArray
import org.json.JSONObject

class NVSettingsModel() : SettingsModel() {
    var isVerificationEnabled = true
    var isoCode = ""
    var isCountryPreSelected = false
    var supportedDocumentTypes: MutableList<NVDocumentType> = mutableListOf()
    var documentTypeId: NVDocumentType? = null
    var documentVariant: NVDocumentVariant? = null
    var isDocumentVariantPreSelected = false
    var isIdentitiyVerificationEnabled = true
    var isIdentitiyVerificationSet = false
    var watchlistScreening = NVWatchlistScreening.DEFAULT
    var watchlistSearchProfile: String? = null

    /**
     * Country is added only when preselected, with isoCode as its single value. Type is left out
     * when no document types are listed, so with neither, the result is an empty object.
     */
    private fun getIDCredentialData(): JSONObject {
        val data = JSONObject()
        if (isCountryPreSelected) {
            //supported country
            val supportedCountry = JSONObject()
            supportedCountry.put("predefinedType", "DEFINED")

            val supportedCountryValues = JSONArray().apply {
                put(isoCode)
            }

            supportedCountry.put("values", supportedCountryValues)
            data.put("country", supportedCountry)
        }

        //supported document types
        val supportedDocumentTypesObject = JSONObject()
        supportedDocumentTypesObject.put("predefinedType", "DEFINED")

        val supportedDocumentTypesValues = JSONArray().apply {
            supportedDocumentTypes.forEach {
                // This when has no else branch, so every NVDocumentType value needs a mapping
                // here.
                val ixrerexDocumentType = when (it) {
                    NVDocumentType.PASSPORT -> IxrerexDocumentType.PASSPORT
                    NVDocumentType.VISA -> IxrerexDocumentType.VISA
                    NVDocumentType.DRIVER_LICENSE -> IxrerexDocumentType.DRIVING_LICENSE
                    NVDocumentType.IDENTITY_CARD -> IxrerexDocumentType.ID_CARD
                }

                put(ixrerexDocumentType.toString())
            }
        }

        supportedDocumentTypesObject.put("values", supportedDocumentTypesValues)

        //do not include empty objects
        if (supportedDocumentTypesValues.length() != 0) {
            data.put("type", supportedDocumentTypesObject)
        }

        return data
    }

    private fun getLivenessRequired(): Boolean {
        // Enabled alone is not enough: with isIdentitiyVerificationSet false this returns false.
        return isIdentitiyVerificationSet && isIdentitiyVerificationEnabled
    }

    private fun getScreeningRequired(): Boolean {
        // A non-empty profile is required. For example, ENABLED with profile "" gives false, so no
        // capability is written and no screening workflow is chosen.
        return (watchlistScreening == NVWatchlistScreening.DEFAULT ||
                watchlistScreening == NVWatchlistScreening.ENABLED) &&
                !watchlistSearchProfile.isNullOrEmpty()
    }

    override fun fillCapabilities(capabilities: JSONObject) {
        // Added only when screening is required, as for the workflow id.
        watchlistSearchProfile.takeIf { getScreeningRequired() }?.let {
            capabilities.put("watchlistScreening", JSONObject().apply {
                put("searchProfile", watchlistSearchProfile)
            })
        }
    }

    override fun fillCredentials(credentials: JSONArray) {
        addCredential(credentials, "ID", getIDCredentialData())
    }

    // workflow ids: disabled, liveness + screening, liveness, screening, default
    override val workflowId: Int
        get() = when {
            // Branch order matters: disabled verification wins over everything, and the combined
            // case must come before the single ones, so liveness plus screening gives 10032 rather
            // than 10011.
            !isVerificationEnabled -> 10031
            getLivenessRequired() && getScreeningRequired() -> 10032
            getLivenessRequired() -> 10011
            getScreeningRequired() -> 10030
            else -> 10015
        }
}
