package com.jallelor.sdk.model

/** What the server asks for on a claim. */
enum class AssuranceType { LIVENESS, GENUINE_PRESENCE_ASSURANCE }

/** The claim the server opened: its id and the assurance it asks for. */
data class Claim(private val claimId: String, private val type: AssuranceType) {
    fun claimId(): String = claimId
    fun assuranceType(): AssuranceType = type
}
