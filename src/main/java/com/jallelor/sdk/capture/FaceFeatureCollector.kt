package com.jallelor.sdk.capture

import com.jallelor.sdk.face.model.FaceFeature

/**
 * Null and non-null features trigger the same notification to the owner.
 */
internal class FaceFeatureCollector(private val owner: DebugLines) {

    // The feature itself is not used; only the change of the flow is reported.
    suspend fun emitFaceFeature(feature: FaceFeature?) {
        publishFaceFeature()
    }

    private suspend fun publishFaceFeature() {
        owner.notifyChanged("faceFeatureFlow")
    }
}
