/*
 * Robolectric tests for the share module that ShareModulePackage builds. Each test fills an
 * options map and calls open through share, which reads the intent wrapped inside the chooser the
 * activity was asked to start. Data URIs are expected to be written under the cache directory's
 * Download folder and shared by content URI with their MIME type. A plain link is expected to go
 * out as text joined to the message.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import cl.json.RNShare;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareModulePackageTest {
    private ReactApplicationContext ctx;
    private RNShare module;
    private Activity activity;

    @Before
    public void setUp() {
        ctx = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // The module is taken as the first entry the package creates, so the cast depends on that
        // order.
        module = (RNShare) new ShareModulePackage().createNativeModules(ctx).get(0);
        activity = Robolectric.buildActivity(Activity.class).create().get();
        // Resuming the host with this activity gives the module a current activity to start the
        // chooser from, and that activity's shadow then records the started intent.
        ctx.onHostResume(activity);
    }

    private Intent share(JavaOnlyMap options) {
        RecordingPromise promise = new RecordingPromise();
        module.open(options, promise);
        // Fails early if open rejected with a code, before any started activity is looked up.
        assertEquals(null, promise.errorCode);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is the chooser, and the send intent the tests check is carried in its
        // EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void openSharesADataUriAsAFileOtherAppsCanRead() throws Exception {
        JavaOnlyMap options = new JavaOnlyMap();
        options.putString("url", "data:text/plain;base64,aGVsbG8=");
        options.putString("filename", "receipt");
        options.putBoolean("useInternalStorage", true);

        Intent send = share(options);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);

        assertEquals("text/plain", send.getType());
        assertEquals("content://com.prinovik.activities.shareprovider/cache/Download/receipt.txt", uri.toString());
        File written = new File(ctx.getCacheDir(), "Download/receipt.txt");
        // The filename receipt gains .txt in both the content URI and the file path, and the bytes
        // read back from the cache directory must be the decoded text.
        assertEquals("hello", new String(Files.readAllBytes(written.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void openSharesDataUrisWithAParameterOrWithoutBase64() throws Exception {
        JavaOnlyMap options = new JavaOnlyMap();
        options.putString("url", "data:text/plain;charset=utf-8;base64,aGVsbG8=");
        options.putString("filename", "note");
        options.putBoolean("useInternalStorage", true);
        File written = new File(ctx.getCacheDir(), "Download/note.txt");

        assertEquals("text/plain", share(options).getType());
        assertEquals("hello", new String(Files.readAllBytes(written.toPath()), StandardCharsets.UTF_8));

        // The same options with a non-base64 data URI overwrite note.txt, so the second read must
        // show the percent-encoded text unescaped, %20 becoming a space.
        options.putString("url", "data:text/plain,hello%20there");
        assertEquals("text/plain", share(options).getType());
        assertEquals("hello there", new String(Files.readAllBytes(written.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void openSharesALinkAsText() {
        JavaOnlyMap options = new JavaOnlyMap();
        options.putString("url", "https://example.com/offer");
        options.putString("message", "See");

        Intent send = share(options);

        // The message and the link are joined with one space in EXTRA_TEXT.
        assertEquals("See https://example.com/offer", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
