/*
 * Exercises the essentials native module under Robolectric: its device checks, two biometric
 * prompts, closing the app and a reCAPTCHA call. Each test gets a fresh context and module. Tests
 * that show UI first resume a FragmentActivity on the context, then idle the main looper so that
 * posted prompt and dialog work runs before anything is asserted. The device checks follow one
 * convention: when nothing is found they resolve with the code string passed in, and once the test
 * plants the matching condition they resolve "true". Results are read from the shared
 * RecordingPromise, which fails a test if anything settles it twice.
 */
package uy.com.zalrolio.app.essentials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;

import java.security.Permission;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EssentialsModuleTest {

    /**
     * Passed to every device check and echoed back when the check finds nothing, so resolving with
     * it means no finding.
     */
    private static final String CODE = "skip-42";

    private ReactApplicationContext ctx;
    private EssentialsModule module;
    /**
     * A fresh instance for each test, since JUnit creates a new test object for every test method.
     */
    private final RecordingPromise promise = new RecordingPromise();

    @Before
    public void setUp() {
        ctx = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        module = new EssentialsModule(ctx);
    }

    /**
     * setup() takes the activity through create, start and resume, so its fragment manager can
     * show the dialog; onHostResume then makes it the context's current activity.
     */
    private FragmentActivity resumeActivity() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ctx.onHostResume(activity);
        return activity;
    }

    /**
     * Runs the work queued on the main looper; prompt results and dialog changes only become
     * visible after this runs.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void testAnswersWithTheInput() {
        Object[][] got = new Object[1][];
        // The callback's arguments are caught in a one-slot array because a lambda can only assign
        // through effectively final locals.
        module.test("ping", args -> got[0] = args);
        assertEquals("ping\nEssentials OK", got[0][0]);
    }

    @Test
    public void jailBreakFoundOnATestKeysBuild() {
        // ShadowBuild sets Build.TAGS for this test only, and the check resolves true when the
        // tags hold test-keys.
        ShadowBuild.setTags("test-keys");
        module.isJailBrokenAsync(CODE, promise);
        assertEquals("true", promise.value);
    }

    @Test
    public void debugModeFollowsTheDebuggableFlag() {
        module.isDebugModeAsync(CODE, promise);
        assertEquals(CODE, promise.value);

        // Sets the debuggable flag on the context's ApplicationInfo in place; the second call must
        // see the change, so the flag is read anew on each call.
        ctx.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        RecordingPromise debuggable = new RecordingPromise();
        module.isDebugModeAsync(CODE, debuggable);
        assertEquals("true", debuggable.value);
    }

    @Test
    public void adbFollowsTheSetting() {
        module.adbEnabledAsync(CODE, promise);
        assertEquals(CODE, promise.value);

        // Writes ADB_ENABLED=1 into Robolectric's settings store; the first call above ran with
        // the setting absent.
        Settings.Global.putInt(ctx.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        RecordingPromise enabled = new RecordingPromise();
        module.adbEnabledAsync(CODE, enabled);
        assertEquals("true", enabled.value);
    }

    @Test
    public void externalStorageFollowsTheInstalledPackage() {
        module.isOnExternalStorageAsync(CODE, promise);
        assertEquals(CODE, promise.value);

        // Changes the flags of the package info that the shadow PackageManager keeps for this app,
        // so the module's next lookup sees FLAG_EXTERNAL_STORAGE.
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName())
                .applicationInfo.flags |= ApplicationInfo.FLAG_EXTERNAL_STORAGE;
        RecordingPromise external = new RecordingPromise();
        module.isOnExternalStorageAsync(CODE, external);
        assertEquals("true", external.value);
    }

    @Test
    public void mockLocationFoundWhenAnotherAppAsksForIt() {
        module.canMockLocationAsync(CODE, promise);
        assertEquals(CODE, promise.value);

        // Installing another package that requests ACCESS_MOCK_LOCATION is enough to flip the
        // result to true.
        PackageInfo mocker = new PackageInfo();
        mocker.packageName = "com.example.fakegps";
        mocker.requestedPermissions = new String[] {Manifest.permission.ACCESS_MOCK_LOCATION};
        shadowOf(ctx.getPackageManager()).installPackage(mocker);
        RecordingPromise mocked = new RecordingPromise();
        module.canMockLocationAsync(CODE, mocked);
        assertEquals("true", mocked.value);
    }

    @Test
    public void hookFoundWhenAHookManagerIsInstalled() {
        module.hookDetectedAsync(CODE, promise);
        assertEquals(CODE, promise.value);

        // A package needs only this name, with no permissions, to be installed for the check to
        // resolve true.
        PackageInfo xposed = new PackageInfo();
        xposed.packageName = "de.robv.android.xposed.installer";
        shadowOf(ctx.getPackageManager()).installPackage(xposed);
        RecordingPromise hooked = new RecordingPromise();
        module.hookDetectedAsync(CODE, hooked);
        assertEquals("true", hooked.value);
    }

    @Test
    public void simpleBiometryPromptResolvesWithTheSensorsAnswer() {
        resumeActivity();
        JavaOnlyMap config = new JavaOnlyMap();
        config.putString("title", "Sign in");
        config.putString("negativeButtonText", "Cancel");
        // The prompt shows once the looper is idled, and the promise stays open until the shadow
        // prompt ends the session.
        module.simpleBiometryPrompt(config, promise);
        idle();
        assertFalse(promise.settled);

        // A lockout error resolves rather than rejects, with the value LOCKOUT.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "Too many attempts");
        idle();
        assertEquals("LOCKOUT", promise.value);
    }

    @Test
    public void authenticateWithBiometryShowsTheDialogAndResolvesAfterTheSuccessDelay() {
        FragmentActivity activity = resumeActivity();
        // The dialog appears under the tag fingerprintAuthenticationDialog, showing statusHelp and
        // fallbackDescription from promptConfig.
        module.authenticateWithBiometry(promptConfig(), displayConfig(), promise);
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("fingerprintAuthenticationDialog");
        assertEquals("Touch the sensor", ((TextView) dialog.requireView().findViewById(R.id.fingerprint_status)).getText().toString());
        assertEquals("Use your PIN", ((TextView) dialog.requireView().findViewById(R.id.fallback_description)).getText().toString());

        // On success the status text changes to statusSuccess at once, but the promise resolves
        // only after successDelay of 400 ms. Idling 500 ms passes that delay and also dismisses
        // the dialog.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle();
        assertEquals("Recognised", ((TextView) dialog.requireView().findViewById(R.id.fingerprint_status)).getText().toString());
        assertFalse(promise.settled);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("SUCCESS", promise.value);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void fingerprintDialogFallbackResolvesAtOnceAndLaterResultsAreDropped() {
        FragmentActivity activity = resumeActivity();
        module.authenticateWithBiometry(promptConfig(), displayConfig(), promise);
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("fingerprintAuthenticationDialog");
        // The fallback button resolves FALLBACK at once, with no delay.
        dialog.requireView().findViewById(R.id.fallback_button).performClick();
        assertEquals("FALLBACK", promise.value);

        // RecordingPromise throws if a late sensor result settled it again.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_CANCELED, "Canceled");
        // Two seconds is longer than both the 400 ms and the 600 ms delays, so any settle
        // scheduled by the late error would already have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void fingerprintDialogCancelResolvesCanceledAfterTheErrorDelay() {
        FragmentActivity activity = resumeActivity();
        module.authenticateWithBiometry(promptConfig(), displayConfig(), promise);
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("fingerprintAuthenticationDialog");
        // The negative button shows statusError at once and resolves CANCELED only after
        // errorDelay of 600 ms, so 700 ms of looper time is idled.
        dialog.requireView().findViewById(R.id.fallback_negative_button).performClick();
        assertEquals("Try again", ((TextView) dialog.requireView().findViewById(R.id.fingerprint_status)).getText().toString());
        assertFalse(promise.settled);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals("CANCELED", promise.value);
    }

    @Test
    public void fingerprintDialogShownDuringARotationClosesAndResolvesCanceled() {
        // recreate() destroys the activity and builds a new one, as a rotation does; the dialog
        // must not come back in the new fragment manager, and the open promise resolves CANCELED.
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        ctx.onHostResume(screen.get());
        module.authenticateWithBiometry(promptConfig(), displayConfig(), promise);
        idle();

        screen.recreate();
        idle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("fingerprintAuthenticationDialog"));
        assertEquals("CANCELED", promise.value);
    }

    @Test
    public void closeAppKillsTheProcessAndExits() {
        // This SecurityManager allows every permission but turns System.exit into an exception
        // that carries the status, so the test JVM keeps running; the previous manager is restored
        // in finally.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            module.closeApp();
            fail("closeApp returned");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // Robolectric's ShadowProcess records killProcess for this pid instead of ending the test
        // process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void getRecaptchaTokenRejectsWithoutPlayServices() {
        resumeActivity();
        // Robolectric provides no Google Play services, so setting up reCAPTCHA fails and the
        // promise rejects with this code.
        module.getRecaptchaToken("site-key", promise);
        assertEquals("Error initiating recaptcha", promise.code);
    }

    /**
     * These are the texts the fingerprint dialog shows; the tests match on statusHelp,
     * fallbackDescription, statusSuccess and statusError.
     */
    private static JavaOnlyMap promptConfig() {
        JavaOnlyMap config = new JavaOnlyMap();
        config.putString("title", "Sign in");
        config.putString("negativeButtonText", "Cancel");
        config.putString("fallbackTitle", "Confirm it is you");
        config.putString("fallbackDescription", "Use your PIN");
        config.putString("fallbackFallbackButtonText", "PIN");
        config.putString("fallbackNegativeButtonText", "Cancel");
        config.putString("statusSuccess", "Recognised");
        config.putString("statusError", "Try again");
        config.putString("statusHelp", "Touch the sensor");
        return config;
    }

    /**
     * successDelay and errorDelay are the milliseconds the module waits before settling after a
     * success or an error; the tests idle 500 ms and 700 ms to get past them.
     */
    private static JavaOnlyMap displayConfig() {
        JavaOnlyMap config = new JavaOnlyMap();
        config.putDouble("successDelay", 400);
        config.putDouble("errorDelay", 600);
        config.putString("warningColor", "#C62828");
        config.putString("successColor", "#2E7D32");
        config.putString("helpColor", "#607D8B");
        return config;
    }
}
