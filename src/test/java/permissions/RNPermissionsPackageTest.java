/*
 * Runs the permissions native module under Robolectric to check that its check and request calls
 * report the app's live grant state. Each test builds a fresh ReactApplicationContext on the test
 * Application and takes the module from the package. The request test must also resume a host
 * activity on that context before asking, because the permission dialog is raised from that
 * activity and the promise settles only when the activity's result comes back.
 */
package permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import app.share.RecordingPromise;

import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.ReactApplicationContext;
import com.zoontek.rnpermissions.RNPermissionsModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNPermissionsPackageTest {
    /**
     * Empty ReactActivity subclass that Robolectric builds to host the permission request in the
     * request test.
     */
    public static class HostActivity extends ReactActivity {
    }

    private ReactApplicationContext ctx;
    private RNPermissionsModule module;

    @Before
    public void setUp() {
        ctx = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // The cast relies on the permissions module being the first entry that createNativeModules
        // returns; if the list is reordered, this line fails with ClassCastException.
        module = (RNPermissionsModule) new RNPermissionsPackage().createNativeModules(ctx).get(0);
    }

    @Test
    public void checkReadsTheAppsPermission() {
        // The same call runs once before and once after Robolectric grants CAMERA to the
        // application, so its answer must change from denied to granted.
        RecordingPromise before = new RecordingPromise();
        module.check(Manifest.permission.CAMERA, before);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RecordingPromise after = new RecordingPromise();
        module.check(Manifest.permission.CAMERA, after);

        assertEquals("denied", before.value);
        assertEquals("granted", after.value);
    }

    @Test
    public void requestAsksTheActivityAndResolvesWithTheUsersAnswer() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).create().get();
        // Makes the built activity the context's current activity, which the module asks for the
        // permission.
        ctx.onHostResume(activity);
        RecordingPromise promise = new RecordingPromise();

        module.request(Manifest.permission.CAMERA, promise);
        var asked = shadowOf(activity).getLastRequestedPermission();
        // The promise is still open here because it waits for the activity's result callback.
        assertFalse(promise.settled);
        // Plays back the request code and permissions that the shadow recorded, with one GRANTED
        // for the one permission, as Android would deliver the user's answer.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        assertEquals("granted", promise.value);
    }
}
