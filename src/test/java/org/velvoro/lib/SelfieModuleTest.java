/*
 * Tests SelfieModule's React Native methods under Robolectric: mock documents are read from
 * assets, and front and back captures run one at a time. A context resumed on a plain host
 * activity lets the module start its capture activity, and results come back through the context's
 * onActivityResult. EngineConfig keeps images at class level, so setUp clears them, and tearDown
 * releases the engine.
 */
package org.velvoro.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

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
        // EngineConfig's images are shared by every test, so they are cleared here; otherwise one
        // test's capture would reach the next.
        EngineConfig.capturedImage = null;
        EngineConfig.frontImage = null;
        ctx = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        module = new SelfieModule(ctx);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Resuming the context on host makes it the current activity, so the capture is started
        // from host and can be read back from its shadow.
        ctx.onHostResume(host);
    }

    @After
    public void tearDown() {
        SelfieEngine.releaseEngine();
    }

    @Test
    public void mockFrontAndBackResolveWithTheMockDocuments() throws Exception {
        JSONObject documents;
        // The asset the module itself reads from, loaded here as the expected values.
        try (InputStream in = ctx.getAssets().open("mockDocuments.json")) {
            documents = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        RecordingPromise front = new RecordingPromise();
        RecordingPromise back = new RecordingPromise();
        module.mockFront(front);
        module.mockBack(back);

        // The front resolves with result "ok" and file equal to frontCheck; the back's thumbnail
        // equals backCheck.
        assertEquals("ok", ((JavaOnlyMap) front.value).getString("result"));
        assertEquals(documents.getString("frontCheck"), ((JavaOnlyMap) front.value).getString("file"));
        assertEquals(documents.getString("backCheck"), ((JavaOnlyMap) back.value).getString("thumbnail"));
    }

    @Test
    public void aCancelledCaptureRejectsAndASecondScanWaitsItsTurn() {
        RecordingPromise first = new RecordingPromise();
        // The scan starts the capture activity for a result and leaves its promise pending.
        module.scanFront(first);
        IntentForResult started = shadowOf(host).getNextStartedActivityForResult();

        RecordingPromise second = new RecordingPromise();
        // A second scan while one is pending is rejected at once, and the first promise stays
        // unsettled.
        module.scanFront(second);
        assertEquals("Another document detection process is ongoing", second.error);
        assertEquals(0, first.settled);

        // The cancel is delivered through the context with the capture's request code and no data.
        ctx.onActivityResult(host, started.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("Operation cancelled", first.error);
        RecordingPromise third = new RecordingPromise();
        // Once the first scan has ended, a new one is accepted and stays pending.
        module.scanFront(third);
        assertEquals(0, third.settled);
    }

    @Test
    public void aFailedCaptureEndsTheScanAndAFrontScanLeavesAPendingBackScanAlone() {
        byte[] front = {1, 2, 3};
        // A captured image already exists before the back scan starts.
        EngineConfig.capturedImage = front;
        RecordingPromise back = new RecordingPromise();
        module.scanBack(back);
        IntentForResult started = shadowOf(host).getNextStartedActivityForResult();

        RecordingPromise second = new RecordingPromise();
        module.scanFront(second);
        assertEquals("Another document detection process is ongoing", second.error);
        // After the rejected front scan, the back scan is still under way: isBack is true and
        // frontImage holds the earlier capture.
        assertTrue(EngineConfig.isBack);
        assertArrayEquals(front, EngineConfig.frontImage);

        // RESULT_FIRST_USER is 1, and any result code that is neither OK nor cancelled is reported
        // by its number in the message.
        ctx.onActivityResult(host, started.requestCode, Activity.RESULT_FIRST_USER, null);
        assertEquals("Operation result code: 1", back.error);
        RecordingPromise next = new RecordingPromise();
        // The failure ended the back scan, so the next front scan is accepted and stays pending.
        module.scanFront(next);
        assertEquals(0, next.settled);
    }
}
