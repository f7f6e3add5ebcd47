/*
 * Declares a frame analyzer inside a stoppable coroutine scope, with zoom, frame, token and score
 * accessors and an analysis call whose result may be null.
 */
package com.jallelor.sdk.result;

import android.graphics.Bitmap;

import com.jallelor.sdk.face.model.FaceFeature;
import com.jallelor.sdk.capture.CaptureResult;
import com.jallelor.sdk.utils.StoppableCoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FrameAnalyzer extends StoppableCoroutineScope {
    float getZoom();

    @Nullable
    Bitmap getFrame();

    @Nullable
    String getToken();

    @Nullable
    Double getScore();

    @Nullable
    CaptureResult analyzeFrame(@NotNull Bitmap bitmap, @Nullable FaceFeature faceFeature);
}
