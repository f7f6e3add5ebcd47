/*
 * Frames reach the analysis through submitFrame and processFrame, setActive and setMinFaceRatio
 * adjust it, and getLastBitmap gives back the latest face crop, which FaceAnalysis clears when a
 * frame has no face.
 */
package com.jallelor.sdk.analysis;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.jallelor.sdk.cameray.CapturedFrame;
import com.jallelor.sdk.capture.CaptureResult;
import com.jallelor.sdk.face.model.FaceFeature;

/** Analyses the camera's frames for the face capture. */
public interface FaceCaptureCallback {
    void submitFrame(CapturedFrame capturedFrame);

    void setActive(boolean active);

    void setMinFaceRatio(float minFaceRatio);

    @Nullable
    CaptureResult processFrame(Bitmap bitmap, @Nullable FaceFeature faceFeature);

    @Nullable
    Bitmap getLastBitmap();

    String getMessage();

    double getQuality();
}
