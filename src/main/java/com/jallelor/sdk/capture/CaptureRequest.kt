package com.jallelor.sdk.capture

import android.graphics.Bitmap
import com.jallelor.sdk.face.model.FaceFeature

/** A frame handed to face detection, with the face found in it so far. */
class CaptureRequest(val frame: Bitmap, val face: FaceFeature?)

/** The faces face detection found in the latest frame. */
class FaceDetectionResult(val faces: Set<FaceFeature>)

typealias Failure = com.jallelor.sdk.result.Failure
