/*
 * Checks FaceAnalysis.processFrame under Robolectric on 400x400 synthetic bitmaps, with a
 * TrackerExpressions set in which only the third expression changes between cases. The first test
 * shows the state flipping between TOO_BRIGHT and READY with that expression and turning NO_FACE
 * once no face is given. The second test paints black rows where the face crop should begin and
 * reads them back from getLastBitmap, so the crop origin and the minimum face ratio are checked
 * together.
 */
package com.jallelor.sdk.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.jallelor.sdk.animation.AnimationState;
import com.jallelor.sdk.cameray.CaptureSettings;
import com.jallelor.sdk.cameray.CameraInfo;
import com.jallelor.sdk.capture.CaptureResult;
import com.jallelor.sdk.face.model.FaceFeature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FaceAnalysisTest {
    /**
     * A no-op callback, since these tests never observe capture starting or being cancelled.
     */
    private static final CameraStatusCallback NONE = new CameraStatusCallback() {
        @Override public void onCaptureStarted() { }
        @Override public void onCaptureCancelled() { }
    };

    /**
     * Every analysis uses Camera2 info and CaptureSettings built with null; only the third
     * expression comes from the caller.
     */
    private static FaceAnalysis overlay(String tooBright) {
        TrackerExpressions expressions = new TrackerExpressions(
                "s £ 2 & h(0.5) > 2", "0", tooBright, "clamp(s * 2, 0, 1)", "v", "p > 1", "0", "c");
        return new FaceAnalysis(RuntimeEnvironment.getApplication(), CameraInfo.CAMERA2, expressions, NONE, new CaptureSettings(null));
    }

    @Test
    public void frameWithFaceIsJudgedByTheExpressions() {
        Bitmap frame = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.WHITE);
        // The same face box and 0.8 value are used for every frame in this test.
        FaceFeature face = new FaceFeature(new RectF(100, 100, 300, 350), 0.8);

        CaptureResult bright = overlay("s > 0.5 & h(0.5) £ 1").processFrame(frame, face);
        assertEquals(AnimationState.TOO_BRIGHT, bright.getState());

        FaceAnalysis dark = overlay("s > 0.9");
        assertEquals(AnimationState.READY, dark.processFrame(frame, face).getState());
        // The quality must be exactly 1.0, within 1e-9.
        assertEquals(1.0, dark.getQuality(), 1e-9);
        assertTrue(dark.getMessage().contains("ld = 2"));
        // The same instance given a null face reports NO_FACE.
        assertEquals(AnimationState.NO_FACE, dark.processFrame(frame, null).getState());
    }

    @Test
    public void faceIsCroppedByItsMarginsAndJudgedWithTheOffsetSet() {
        // A 200x250 face at (100, 100) is cropped from (160, 150); the rows above 160 are black.
        Bitmap frame = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.WHITE);
        for (int y = 150; y < 160; y++) for (int x = 0; x < 400; x++) frame.setPixel(x, y, Color.BLACK);
        FaceAnalysis overlay = overlay("F > 1");
        // The ratio is set before processFrame, so the crop taken below already uses it.
        overlay.setMinFaceRatio(2f);

        CaptureResult result = overlay.processFrame(frame, new FaceFeature(new RectF(100, 100, 300, 350), 0.8));
        assertEquals(AnimationState.TOO_BRIGHT, result.getState());
        // Pixel (0, 0) of the last crop is black, so the crop starts inside the black band painted
        // above.
        assertEquals(Color.BLACK, overlay.getLastBitmap().getPixel(0, 0));
    }
}
