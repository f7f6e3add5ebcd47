/*
 * Drives the module's cheque scan end to end in Robolectric. The test starts the main activity,
 * takes the native module from the React host, and calls scanFront and then scanBack. After each
 * call the module starts a capture screen, which capture runs on a synthetic photo, and then a
 * processing screen, which process runs and answers. Engine state is read through static
 * EngineConfig fields (capturedImage, frontImage, isBack, processResult). These fields outlive a
 * test, so capturedImage is cleared first and the engine is released afterwards.
 */
package com.prinovik.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.facebook.react.ReactApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.velvoro.lib.ProcessActivity;
import org.velvoro.lib.RecordingPromise;
import org.velvoro.lib.SelfieModule;
import org.velvoro.lib.documentdetector.DocumentDetectionActivity;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import check.ResultCode;
import devicecamera.DeviceCamera;
import selfie.engine.EngineConfig;
import selfie.engine.SelfieEngine;

/** The cheque scan of SelfieModule, from the app's start, with the camera shown a cheque. */
@RunWith(RobolectricTestRunner.class)
public class ChequeScanTest {

    @After
    public void tearDown() {
        // Runs after each test, whether it passed or failed, so the engine held through the static
        // SelfieEngine does not carry into the next test.
        SelfieEngine.releaseEngine();
    }

    /**
     * The capture screen finds the cheque in the frames the camera shows and takes the still
     * itself, front then back; processing refuses any licence text.
     */
    @Test
    public void scanFrontThenBackCaptureTheChequeAndProcessingRefusesTheLicence() throws Exception {
        // Cleared so that the value read after the front capture can only come from this run.
        EngineConfig.capturedImage = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Granted after setup but before any scan is requested, so the capture screen started
        // later finds the permission already held.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The module is taken from the React context the app built, so it runs with the app's own
        // setup rather than as a hand-made instance.
        SelfieModule selfie = ((ReactApplication) main.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getNativeModule(SelfieModule.class);
        RecordingPromise license = new RecordingPromise();
        // Set before any scan; its promise is only checked after the front has been processed.
        selfie.setLicense("any licence text", license);
        RecordingPromise early = new RecordingPromise();
        // Asking for the back before any front is rejected with a message and starts no screen, as
        // the next two asserts show.
        selfie.scanBack(early);
        assertEquals("Scan front first", early.error);
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        RecordingPromise front = new RecordingPromise();
        selfie.scanFront(front);
        // The front expects request code 93 and a white cheque; the back expects 92 and a light
        // gray one, so the two photos differ.
        capture(main, 93, Color.WHITE);
        // Kept so it can be compared with the front image the engine still holds during the back
        // scan.
        byte[] frontImage = EngineConfig.capturedImage;
        process(main);
        assertEquals("License set", license.value);
        assertEquals("Finished without data", front.error);
        // Processing reports InvalidLicense, and the front promise is rejected rather than
        // resolved with data.
        assertEquals(ResultCode.InvalidLicense, EngineConfig.processResult.status);

        RecordingPromise back = new RecordingPromise();
        selfie.scanBack(back);
        capture(main, 92, Color.LIGHT_GRAY);
        // During the back capture the engine is flagged as back and holds the front image byte for
        // byte, while the new still differs because the cheque colour changed.
        assertTrue(EngineConfig.isBack);
        assertArrayEquals(frontImage, EngineConfig.frontImage);
        assertFalse(Arrays.equals(frontImage, EngineConfig.capturedImage));
        process(main);
        assertEquals("Finished without data", back.error);
    }

    /** Shows the camera a cheque and runs the capture screen the module started. */
    private static void capture(Activity main, int requestCode, Color cheque) throws Exception {
        // Takes the next activity started for a result on the main activity, so capture and
        // process must be called in the same order the module starts its screens.
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        assertEquals(DocumentDetectionActivity.class.getName(), started.intent.getComponent().getClassName());
        // The photo is queued for the device camera before the screen is built, so the screen's
        // first frames already show the cheque.
        DeviceCamera.show(checkPhoto(cheque));
        ActivityController<DocumentDetectionActivity> screen =
                Robolectric.buildActivity(DocumentDetectionActivity.class, started.intent).setup();
        // The screen takes the still by itself once it detects the cheque, so the test only waits
        // for it to finish and then checks for RESULT_OK.
        finished(screen.get());
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
        screen.pause().stop().destroy();
        // RESULT_OK is delivered without a data Intent; the following process call then expects
        // the module to have started ProcessActivity.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
    }

    /** Runs the processing screen the module started and hands its result back. */
    private static void process(Activity main) throws Exception {
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ProcessActivity.class.getName(), started.intent.getComponent().getClassName());
        ActivityController<ProcessActivity> screen =
                Robolectric.buildActivity(ProcessActivity.class, started.intent).setup();
        finished(screen.get());
        // Passes on whatever result code the processing screen set, so the module sees the outcome
        // that screen decided.
        shadowOf(main).receiveResult(started.intent, shadowOf(screen.get()).getResultCode(), null);
    }

    /** Lets the screen's threads and main looper run until it finishes, for ten seconds at most. */
    private static void finished(Activity screen) throws InterruptedException {
        // Each round sleeps so the screen's background threads can progress, then idles the main
        // looper so the tasks they posted run.
        for (int i = 0; i < 1000 && !screen.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if all 1000 rounds pass without the screen finishing.
        assertTrue(screen.isFinishing());
    }

    /** A light cheque on a dark table. */
    private static byte[] checkPhoto(Color cheque) throws Exception {
        // A 160x120 frame; the cheque covers 140x70 starting at (10,20), leaving dark borders of
        // 10 pixels left and right, 20 on top and 120-20-70=30 at the bottom.
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.DARK_GRAY);
        g.fillRect(0, 0, 160, 120);
        g.setColor(cheque);
        g.fillRect(10, 20, 140, 70);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encoded as JPEG bytes, the form DeviceCamera.show is given here.
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
