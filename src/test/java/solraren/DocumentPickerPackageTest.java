/*
 * Drives the document picker module through Robolectric. pick starts a chooser for result on the
 * resumed activity. The test then plays an activity result back through the
 * ReactApplicationContext and checks how the promise settles. setUp resumes a plain Activity on
 * the context before any pick, because the chooser is started from the context's current activity.
 * A successful result resolves with an array of file maps holding the uri and a name taken from
 * the path's last segment, and a cancelled result rejects with a cancel code.
 */
package solraren;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import app.share.RecordingPromise;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.reactnativedocumentpicker.DocumentPickerModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DocumentPickerPackageTest {
    private ReactApplicationContext ctx;
    private DocumentPickerModule module;
    private Activity activity;

    @Before
    public void setUp() {
        ctx = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        module = (DocumentPickerModule) new DocumentPickerPackage().createNativeModules(ctx).get(0);
        activity = Robolectric.buildActivity(Activity.class).create().get();
        ctx.onHostResume(activity);
    }

    /**
     * Asks for PDFs only, then returns the intent that pick started for result on the resumed
     * activity.
     */
    private Intent pick(RecordingPromise promise) {
        JavaOnlyMap args = new JavaOnlyMap();
        JavaOnlyArray types = new JavaOnlyArray();
        types.pushString("application/pdf");
        args.putArray("type", types);
        module.pick(args, promise);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void pickOpensTheChooserAndResolvesThePickedDocument() {
        RecordingPromise promise = new RecordingPromise();
        Intent chooser = pick(promise);
        // The chooser wraps the actual GET_CONTENT intent in its EXTRA_INTENT extra, so the action
        // and type are checked on that inner intent.
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);

        // The result goes through the context rather than the activity, so the module must be
        // registered as an activity event listener on ctx to see it; the single data uri should
        // yield exactly one file map.
        ctx.onActivityResult(activity, 41, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///sdcard/Download/statement.pdf")));

        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("application/pdf", picker.getType());
        ReadableArray files = (ReadableArray) promise.value;
        assertEquals(1, files.size());
        assertEquals("file:///sdcard/Download/statement.pdf", files.getMap(0).getString("uri"));
        assertEquals("statement.pdf", files.getMap(0).getString("name"));
    }

    @Test
    public void cancellingThePickerRejects() {
        RecordingPromise promise = new RecordingPromise();
        pick(promise);

        // A cancelled pick carries no data intent, so null is passed; the promise must reject with
        // the cancel code, not resolve.
        ctx.onActivityResult(activity, 41, Activity.RESULT_CANCELED, null);

        assertEquals("DOCUMENT_PICKER_CANCELED", promise.errorCode);
    }
}
