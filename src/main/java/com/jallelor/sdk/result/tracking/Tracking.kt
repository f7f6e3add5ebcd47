package com.jallelor.sdk.result.tracking

import android.graphics.RectF
import com.jallelor.sdk.face.model.FaceFeature

/** Whether a face is being followed. */
enum class TrackingState { SEARCHING, TRACKING, LOST }

/** A face was found or lost (null). */
class TrackingEvent(val face: FaceFeature?)

/** Where the followed face now is. */
class TrackingUpdate(val bounds: RectF?)
