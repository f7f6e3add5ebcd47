/*
 * Tests the HSTSecurity singleton under Robolectric. setUp initializes it with the application and
 * no extras. Each test then changes what the emulated device reports, such as build tags,
 * installed activities or a new extras object, and reads one check. An instance made through the
 * private constructor shows that checks throw before initialize has run.
 */
package br.com.bravodex.hstsecurity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.reflect.Constructor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HSTSecurityTest {
    private Application app;
    private HSTSecurity security;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The instance is shared across tests, and it is initialized again before each test.
        security = HSTSecurity.getInstance();
        security.initialize(app, null);
    }

    @Test
    public void checksRefuseUntilInitialized() throws Exception {
        // Reflection reaches the private constructor to get an instance that is separate from the
        // singleton and never initialized.
        Constructor<HSTSecurity> constructor = HSTSecurity.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        HSTSecurity fresh = constructor.newInstance();

        assertThrows(RuntimeException.class, fresh::isRooted);
    }

    @Test
    public void isRootedWhenTheBuildIsSignedWithTestKeys() {
        // The same check gives false with release-keys tags and true with test-keys.
        ShadowBuild.setTags("release-keys");
        assertFalse(security.isRooted());

        ShadowBuild.setTags("test-keys");
        assertTrue(security.isRooted());
    }

    @Test
    public void isEmulatorWhenAnEmulatorLauncherIsInstalled() {
        assertFalse(security.isEmulator());

        ComponentName launcher = new ComponentName("com.bluestacks", "com.bluestacks.Home");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The filter makes the added component answer a MAIN intent in the LAUNCHER and DEFAULT
        // categories.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        assertTrue(security.isEmulator());
    }

    @Test
    public void isDebuggableWhenTheExtrasSaySo() {
        assertFalse(security.isDebuggable());

        // Re-initializing with extras whose debuggable check returns true turns isDebuggable true;
        // the other hooks do nothing.
        security.initialize(app, new HSTSecDexguardExtras() {
            @Override public void checkHookingDexGuard() { }
            @Override public boolean isDebuggableDexGuard(Context context) { return true; }
            @Override public void checkRunningInEmulatorDexGuard() { }
            @Override public void checkRootedDexGuard() { }
        });

        assertTrue(security.isDebuggable());
    }

    @Test
    public void isNotCountedAsInstalledFromThePlayStore() {
        // The app here records no installer, and that must count as not installed from the Play
        // Store.
        assertFalse(security.isInstalledFromPlayStore());
    }
}
