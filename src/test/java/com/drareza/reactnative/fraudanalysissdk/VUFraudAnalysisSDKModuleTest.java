/*
 * Tests the fraud analysis React Native module taken from FraudAnalysisPackage. call runs a module
 * method with a RecordingPromise and returns whatever it resolved with. Device facts are set
 * through ShadowBuild, the secure settings and the shadow package manager, then compared with what
 * the module reports. The hash must depend on both the device ID and the WiFi flag, and the random
 * seed must change on each call.
 */
package com.drareza.reactnative.fraudanalysissdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import uy.com.zalrolio.app.essentials.RecordingPromise;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VUFraudAnalysisSDKModuleTest {

    private Activity activity;
    private VUFraudAnalysisSDKModule module;

    @Before
    public void setUp() {
        ReactApplicationContext ctx = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        module = (VUFraudAnalysisSDKModule) new FraudAnalysisPackage().createNativeModules(ctx).get(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ctx.onHostResume(activity);
    }

    /**
     * Returns only promise.value, so a rejected call shows up as null here instead of failing at
     * once.
     */
    private Object call(java.util.function.Consumer<RecordingPromise> method) {
        RecordingPromise promise = new RecordingPromise();
        method.accept(promise);
        return promise.value;
    }

    @Test
    public void deviceDescriptionComesFromTheDevice() {
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("Rocket 7");
        ShadowBuild.setVersionRelease("15");
        // ANDROID_ID is written into the emulated secure settings, and getDeviceId must return it
        // unchanged.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");

        assertEquals("Acme", call(module::getDeviceManufacturer));
        assertEquals("Rocket 7", call(module::getDeviceName));
        assertEquals("15", call(module::getOsVersion));
        // The expected value is a boxed Integer, so the module has to resolve a number, not a
        // string.
        assertEquals(Build.VERSION.SDK_INT, call(module::getAPILevel));
        assertEquals("VANILLA_ICE_CREAM", call(module::getOsName));
        assertEquals("a1b2c3", call(module::getDeviceId));
        assertEquals("1.0.0", call(module::getVersionName));
        // Two positive whole numbers with no leading zero, joined by x; for example 1080x1920
        // passes and 0x1920 does not.
        assertTrue(((String) call(module::getDeviceResolution)).matches("[1-9]\\d*x[1-9]\\d*"));
    }

    @Test
    public void hashFollowsTheDeviceAndTheWifiChoice() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "one");
        Object first = call(p -> module.getHash(false, p));
        // 64 lowercase hex characters, the size of a hex-encoded 256-bit digest.
        assertTrue(((String) first).matches("[0-9a-f]{64}"));
        assertEquals(first, call(p -> module.getHash(false, p)));
        // The same ID and flag give the same hash, and flipping only the WiFi flag changes it.
        assertNotEquals(first, call(p -> module.getHash(true, p)));

        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "two");
        // Changing only ANDROID_ID changes the hash, so the ID is part of what is hashed.
        assertNotEquals(first, call(p -> module.getHash(false, p)));
    }

    @Test
    public void randomSeedDiffersEachCall() {
        assertNotEquals(call(module::getRandomSeed), call(module::getRandomSeed));
    }

    @Test
    public void compatibilityFollowsTheSystemFeatures() {
        assertEquals(false, call(module::isGPSCompatible));
        assertEquals(false, call(module::isFingerprintCompatible));

        // Neither feature is reported until it is set on the shadow package manager; after that,
        // both answers turn true.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        assertEquals(true, call(module::isGPSCompatible));
        assertEquals(true, call(module::isFingerprintCompatible));
    }

    @Test
    public void rootedOnATestKeysBuild() {
        // test-keys tags alone are enough for isDeviceRooted to resolve true.
        ShadowBuild.setTags("test-keys");
        assertEquals(true, call(module::isDeviceRooted));
    }
}
