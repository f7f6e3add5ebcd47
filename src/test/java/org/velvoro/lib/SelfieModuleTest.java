package org.velvoro.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.velvoro.lib.documentdetector.DocumentDetectionActivity;
import org.velvoro.lib.documentdetector.FakeCamera;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import check.ResultCode;
import selfie.engine.EngineConfig;
import selfie.engine.SelfieEngine;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelfieModuleTest {
    private ReactApplicationContext ctx;
    private SelfieModule module;
    private Activity host;

    @Before
    public void setUp() {
        EngineConfig.capturedImage = null;
        EngineConfig.frontImage = null;
        ctx = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        module = new SelfieModule(ctx);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        ctx.onHostResume(host);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        SelfieEngine.releaseEngine();
    }

    @Test
    public void mockFrontAndBackResolveWithTheMockDocuments() throws Exception {
        JSONObject documents;
        try (InputStream in = ctx.getAssets().open("mockDocuments.json")) {
            documents = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        RecordingPromise front = new RecordingPromise();
        RecordingPromise back = new RecordingPromise();
        module.mockFront(front);
        module.mockBack(back);

        assertEquals("ok", ((JavaOnlyMap) front.value).getString("result"));
        assertEquals(documents.getString("frontCheck"), ((JavaOnlyMap) front.value).getString("file"));
        assertEquals(documents.getString("backCheck"), ((JavaOnlyMap) back.value).getString("thumbnail"));
    }

    /** Any licence text is refused: the capture goes through and processing ends without data. */
    @Test
    public void scanFrontCapturesAndProcessingRefusesTheLicence() throws Exception {
        RecordingPromise license = new RecordingPromise();
        module.setLicense("any licence text", license);
        RecordingPromise scan = new RecordingPromise();
        module.scanFront(scan);

        byte[] jpeg = capture(93);
        assertArrayEquals(jpeg, EngineConfig.capturedImage);

        process();
        assertEquals("License set", license.value);
        assertEquals("Finished without data", scan.error);
        assertEquals(ResultCode.InvalidLicense, EngineConfig.processResult.status);
    }

    @Test
    public void scanBackNeedsAFrontCaptureAndKeepsItAsTheFront() throws Exception {
        RecordingPromise early = new RecordingPromise();
        module.scanBack(early);
        assertEquals("Scan front first", early.error);
        assertNull(shadowOf(host).getNextStartedActivityForResult());

        module.scanFront(new RecordingPromise());
        byte[] front = capture(93);
        process();

        RecordingPromise scan = new RecordingPromise();
        module.scanBack(scan);
        capture(92);
        assertTrue(EngineConfig.isBack);
        assertArrayEquals(front, EngineConfig.frontImage);
        process();
        assertEquals("Finished without data", scan.error);
    }

    @Test
    public void aCancelledCaptureRejectsAndASecondScanWaitsItsTurn() {
        RecordingPromise first = new RecordingPromise();
        module.scanFront(first);
        IntentForResult started = shadowOf(host).getNextStartedActivityForResult();

        RecordingPromise second = new RecordingPromise();
        module.scanFront(second);
        assertEquals("Another document detection process is ongoing", second.error);
        assertEquals(0, first.settled);

        ctx.onActivityResult(host, started.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("Operation cancelled", first.error);
        RecordingPromise third = new RecordingPromise();
        module.scanFront(third);
        assertEquals(0, third.settled);
    }

    /** Runs the capture screen the module started with the given request code on a picture. */
    private byte[] capture(int requestCode) throws Exception {
        IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        assertEquals(DocumentDetectionActivity.class.getName(), started.intent.getComponent().getClassName());
        ActivityController<DocumentDetectionActivity> screen =
                Robolectric.buildActivity(DocumentDetectionActivity.class, started.intent).setup();
        byte[] jpeg = checkPhoto();
        FakeCamera.takePicture(jpeg);
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        ctx.onActivityResult(host, requestCode, shadowOf(screen.get()).getResultCode(), null);
        return jpeg;
    }

    /** Runs the processing screen the module started and hands its result back. */
    private void process() {
        IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ProcessActivity.class.getName(), started.intent.getComponent().getClassName());
        ActivityController<ProcessActivity> screen =
                Robolectric.buildActivity(ProcessActivity.class, started.intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().isFinishing());
        ctx.onActivityResult(host, started.requestCode, shadowOf(screen.get()).getResultCode(), null);
    }

    /** A light check on a dark table. */
    private static byte[] checkPhoto() throws Exception {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.DARK_GRAY);
        g.fillRect(0, 0, 160, 120);
        g.setColor(Color.WHITE);
        g.fillRect(10, 20, 140, 70);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
