/*
 * Turns camera bitmaps and optional detected face features into capture results, with a
 * SessionTracker doing the tracking work. processFrame routes CAMERA1 frames through
 * buildCaptureResult, which uses the active flag from setActive to either report a cancellation
 * and return null or build a result and signal a capture start. Other camera types go straight to
 * createCaptureResult. That method crops the face, feeds the tracker, takes a session snapshot and
 * picks an AnimationState. The last crop is kept for getLastBitmap.
 */
package com.jallelor.sdk.analysis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.jallelor.sdk.cameray.CaptureSettings;
import com.jallelor.sdk.cameray.CameraInfo;
import com.jallelor.sdk.cameray.CapturedFrame;
import com.jallelor.sdk.face.model.FaceFeature;
import com.jallelor.sdk.animation.AnimationState;
import com.jallelor.sdk.capture.CaptureResult;

public class FaceAnalysis implements FaceCaptureCallback {

    private final SessionTracker tracker;
    private final CameraStatusCallback stateListener;

    /**
     * Set by setActive in CAMERA1 mode; buildCaptureResult measures elapsed milliseconds from it
     * for the tracker's frame and boundary checks.
     */
    private long lastTimestamp;

    /**
     * Set once the tracker reports the frame interval elapsed with a face present; cleared when a
     * cancellation is reported.
     */
    private boolean captureInProgress;
    private boolean active;

    private final CameraInfo cameraType;

    @Nullable
    private Bitmap lastBitmap;

    public FaceAnalysis(Context context, CameraInfo cameraType, TrackerExpressions expressions, CameraStatusCallback stateListener, CaptureSettings captureSettings) {
        this.active = false;
        this.captureInProgress = false;
        this.lastTimestamp = 0;

        this.tracker = new SessionTracker(context, expressions, captureSettings);
        this.cameraType = cameraType;
        this.stateListener = stateListener;
    }

    private boolean isIntervalElapsed(long elapsed) {
        return tracker.updateFrame(elapsed);
    }

    @Override
    public final void submitFrame(CapturedFrame capturedFrame) {
        tracker.applySettings(capturedFrame);
    }

    private synchronized void applyCameraMode(CaptureSession session) {
        session.camera1 = cameraType != CameraInfo.CAMERA1;
    }

    private CaptureResult buildCaptureResult(Bitmap bitmap, @Nullable FaceFeature faceFeature) {
        long elapsed = System.currentTimeMillis() - lastTimestamp;
        // While inactive no result is built: the caller gets null, and onCaptureCancelled may
        // fire.
        if (!active) {
            // Without a face and without a running capture, only cancel once the boundary check passes
            if (faceFeature != null || captureInProgress || isFrameStable(elapsed)) {
                captureInProgress = false;
                stateListener.onCaptureCancelled();
            }
            return null;
        }
        CaptureResult result = createCaptureResult(bitmap, faceFeature);
        // With a face, onCaptureStarted fires only once the tracker says the interval has elapsed;
        // without a face it fires on every active frame.
        if (faceFeature != null) {
            if (isIntervalElapsed(elapsed)) {
                captureInProgress = true;
                stateListener.onCaptureStarted();
            }
        } else {
            stateListener.onCaptureStarted();
        }
        return result;
    }

    private boolean isFrameStable(long elapsed) {
        return tracker.updateBoundary(elapsed);
    }

    private CaptureResult createCaptureResult(Bitmap bitmap, @Nullable FaceFeature faceFeature) {
        if (faceFeature != null) {
            RectF rectF = faceFeature.getBounds();
            float right = rectF.right;
            float left = rectF.left;
            // The margins keep the central part of the face box: a 200 by 200 box gives 60 pixels
            // off each side and 40 off top and bottom, so the crop is 80 wide and 120 tall.
            int horizontalMargin = (int) ((right - left) * 0.6 / 2.0);
            float bottom = rectF.bottom;
            float top = rectF.top;
            int verticalMargin = (int) ((bottom - top) * 0.4 / 2.0);

            // Crop the face region, trimmed by the margins
            lastBitmap = ImageCropper.crop(bitmap,
                    (int) left + horizontalMargin,
                    (int) top + verticalMargin,
                    (int) (right - left) - horizontalMargin * 2,
                    (int) (bottom - top) - verticalMargin * 2);

            ImageFrame imageFrame = new ImageFrame(lastBitmap);
            tracker.addSample(faceFeature.getSample());
            tracker.setLookupTable(imageFrame);
        } else {
            // With no face the tracker receives nulls and the old crop is dropped, so
            // getLastBitmap cannot return a face from an earlier frame.
            tracker.addSample(null);
            tracker.setLookupTable(null);
            lastBitmap = null;
        }
        // The snapshot is taken after this frame's sample and crop are handed to the tracker, so
        // it reflects the current frame.
        CaptureSession sessionInfo = tracker.refreshSnapshot(usesCamera1());
        applyCameraMode(sessionInfo);

        // The tracker checks are tried in order and the first true one wins; READY remains only
        // when a face is present and all three are false.
        AnimationState animationState = AnimationState.READY;
        if (faceFeature == null) {
            animationState = AnimationState.NO_FACE;
        } else if (tracker.isTrackingActive()) {
            animationState = AnimationState.TOO_BRIGHT;
        } else if (tracker.isReady()) {
            animationState = AnimationState.TOO_FAR;
        } else if (tracker.isStable()) {
            animationState = AnimationState.TOO_CLOSE;
        }

        return new CaptureResult(animationState, sessionInfo);
    }

    private boolean usesCamera1() {
        return cameraType == CameraInfo.CAMERA1;
    }

    private void resetProcessor() {
        tracker.resetState();
    }

    @Override
    public final void setActive(boolean active) {
        // Only CAMERA1 mode reacts; activating also resets the tracker and restarts the
        // elapsed-time reference.
        if (usesCamera1()) {
            this.active = active;
            lastTimestamp = System.currentTimeMillis();
            if (active) {
                resetProcessor();
            }
        }
    }

    @Override
    public final void setMinFaceRatio(float minFaceRatio) {
        tracker.setOffset(minFaceRatio);
    }

    @Override
    @Nullable
    public final CaptureResult processFrame(Bitmap bitmap, @Nullable FaceFeature faceFeature) {
        // Only the CAMERA1 path can return null; the other path always builds a result.
        if (usesCamera1()) {
            return buildCaptureResult(bitmap, faceFeature);
        }
        return createCaptureResult(bitmap, faceFeature);
    }

    @Override
    @Nullable
    public final Bitmap getLastBitmap() {
        return lastBitmap;
    }

    @Override
    public final String getMessage() {
        return tracker.describeState();
    }

    @Override
    public final double getQuality() {
        return tracker.getRateValue();
    }

}
