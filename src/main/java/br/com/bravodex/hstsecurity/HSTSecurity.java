/*
 * Runs device-integrity checks from a lazily created singleton that must be initialized with a
 * Context, and optionally an extras object, before any check is called. Each public check first
 * tests the initialized flag and throws otherwise, then combines Java-side heuristics with the
 * native checks in HSTSecNative and the hooks in the extras object. The emulator heuristic score
 * is computed once and cached in the instance, so later calls to isEmulator reuse it.
 */
package br.com.bravodex.hstsecurity;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HSTSecurity {

    /**
     * Holds the application context, so the singleton never keeps a shorter-lived context such as
     * an Activity alive.
     */
    private Context context;
    /**
     * A value of -1 means the emulator score has not been computed yet; any computed score is 0 or
     * more.
     */
    private int emulatorScore = -1;
    /**
     * Never null once initialize has run, because a null argument is replaced by
     * EmptyHstSecDexguardExtras.
     */
    private HSTSecDexguardExtras dexguardExtras;
    /**
     * Set only by initialize; every check method throws a RuntimeException while it is false.
     */
    private boolean initialized = false;

    private static HSTSecurity instance;

    private HSTSecurity() {
    }

    /**
     * Reads a system property by reflection on android.os.SystemProperties.get; when the
     * reflective lookup or call fails, the preset empty string is returned so callers can still
     * call contains, length or equals on it.
     */
    private static String getSystemProperty(String name) {
        String property = "";
        try {
            Class systemPropertyClazz = Class.forName("android.os.SystemProperties");
            property = (String) systemPropertyClazz.getMethod("get",
                    new Class[]{String.class}).invoke(systemPropertyClazz, name);
        } catch (ReflectiveOperationException ex) {
        }
        return property;
    }

    /**
     * Synchronized so that two threads making the first call cannot create two instances.
     */
    public synchronized static HSTSecurity getInstance() {

        if (instance == null)
            instance = new HSTSecurity();
        return instance;
    }

    /**
     * Adds one point for each of eight groups of build or property values that match known
     * emulator names, and ten points when a specific shared folder exists on external storage;
     * more than 3 points means emulator. For example, matches in the brand, device, model and
     * hardware groups give 4, which returns true, while three matches give 3 and return false. Any
     * exception returns false without storing a score, so the next call computes it again.
     */
    private boolean looksLikeEmulator() {
        try {
            if (emulatorScore < 0) {
                // The score is stored only once it has been fully computed
                int score = 0;

                if (getSystemProperty("ro.hardware").contains("goldfish")
                        || getSystemProperty("ro.kernel.qemu").length() > 0
                        || getSystemProperty("ro.product.model").equals("sdk")) {
                    score += 1;
                }

                if (Build.PRODUCT.contains("sdk")
                        || Build.PRODUCT.contains("Andy")
                        || Build.PRODUCT.contains("ttVM_Hdragon")
                        || Build.PRODUCT.contains("google_sdk")
                        || Build.PRODUCT.contains("Droid4X")
                        || Build.PRODUCT.contains("nox")
                        || Build.PRODUCT.contains("sdk_x86")
                        || Build.PRODUCT.contains("sdk_google")
                        || Build.PRODUCT.contains("vbox86p")) {
                    score += 1;
                }

                if (Build.MANUFACTURER.equals("unknown")
                        || Build.MANUFACTURER.equals("Genymotion")
                        || Build.MANUFACTURER.contains("Andy")
                        || Build.MANUFACTURER.contains("MIT")
                        || Build.MANUFACTURER.contains("nox")
                        || Build.MANUFACTURER.contains("TiantianVM")) {
                    score += 1;
                }

                if (Build.BRAND.equals("generic")
                        || Build.BRAND.equals("generic_x86")
                        || Build.BRAND.equals("TTVM")
                        || Build.BRAND.contains("Andy")) {
                    score += 1;
                }

                if (Build.DEVICE.contains("generic")
                        || Build.DEVICE.contains("generic_x86")
                        || Build.DEVICE.contains("generic_x86_64")
                        || Build.DEVICE.contains("Andy")
                        || Build.DEVICE.contains("Droid4X")
                        || Build.DEVICE.contains("nox")
                        || Build.DEVICE.contains("ttVM_Hdragon")
                        || Build.DEVICE.contains("vbox86p")) {
                    score += 1;
                }

                if (Build.MODEL.equals("sdk")
                        || Build.MODEL.equals("google_sdk")
                        || Build.MODEL.contains("Andy")
                        || Build.MODEL.toLowerCase().contains("droid4x")
                        || Build.MODEL.contains("TiantianVM")
                        || Build.MODEL.contains("Emulator")
                        || Build.MODEL.equals("Android SDK built for x86_64")
                        || Build.MODEL.equals("Android SDK built for x86")) {
                    score += 1;
                }

                if (Build.HARDWARE.equals("goldfish")
                        || Build.HARDWARE.equals("vbox86")
                        || Build.HARDWARE.contains("nox")
                        || Build.HARDWARE.contains("ttVM_x86")) {
                    score += 1;
                }

                if (Build.FINGERPRINT.contains("generic/sdk/generic")
                        || Build.FINGERPRINT.contains("generic_x86/sdk_x86/generic_x86")
                        || Build.FINGERPRINT.contains("Andy")
                        || Build.FINGERPRINT.contains("ttVM_Hdragon")
                        || Build.FINGERPRINT.contains("generic_x86_64")
                        || Build.FINGERPRINT.contains("generic/google_sdk/generic")
                        || Build.FINGERPRINT.contains("vbox86p")
                        || Build.FINGERPRINT.contains("unknown")
                        || Build.FINGERPRINT.contains("generic/vbox86p/vbox86p")) {
                    score += 1;
                }

                // Ten points alone already pass the threshold of 3, so this folder decides the
                // result by itself.
                if ((new File(Environment.getExternalStorageDirectory().toString() + File.separatorChar + "windows" + File.separatorChar + "BstSharedFolder")).exists()) {
                    score += 10;
                }

                // Stored only here, after every group has been scored, so a call that threw part
                // way never leaves a partial score behind.
                emulatorScore = score;
            }

            return emulatorScore > 3;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Looks up each class name with initialization disabled, so a found class is not run, and
     * returns true on the first one found. The catches cover Exception only, so an Error thrown
     * during lookup propagates to the caller.
     */
    private static boolean hasHookingFramework() {
        try {
            Class.forName("de.robv.android.xposed.XposedBridge", false, ClassLoader.getSystemClassLoader());
            return true;
        } catch (Exception ignored) {
        }

        try {
            Class.forName("com.saurik.substrate.Version", false, ClassLoader.getSystemClassLoader());
            return true;
        } catch (Exception ignored) {
        }

        try {
            Class.forName("com.saurik.substrate.AndroidCydia", false, ClassLoader.getSystemClassLoader());
            return true;
        } catch (Exception ignored) {
        }

        return false;
    }

    public boolean checkHooking() {
        if (!initialized) throw new RuntimeException("Please initialize HS before calling any methods");
        // Called only for what the extras object does itself; its return value, if any, plays no
        // part in the result.
        dexguardExtras.checkHookingDexGuard();

        // The Java class lookup runs first, so the native check runs only when none of those
        // classes was found.
        return hasHookingFramework() || HSTSecNative.checkHooked();
    }

    public boolean hasTaintClass() {
        if (!initialized) throw new RuntimeException("Please initialize HS before calling any methods");

        try {
            // Uses the class loader of this class, unlike hasHookingFramework, which asks the
            // system class loader.
            Class.forName("dalvik.system.Taint");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Synchronized so that the fields are written together; calling it again replaces the context
     * and extras of the single instance.
     */
    public synchronized void initialize(@NotNull Context context, @Nullable HSTSecDexguardExtras dexguardExtras) {
        this.context = context instanceof Application ? context : context.getApplicationContext();
        this.dexguardExtras = dexguardExtras == null ? new EmptyHstSecDexguardExtras() : dexguardExtras;
        this.initialized = true;
    }

    public boolean isDebuggable() {
        if (!initialized) throw new RuntimeException("Please initialize HS before calling any methods");
        // The extras object is consulted only when the manifest flag is not set, since the
        // condition short-circuits.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 || dexguardExtras.isDebuggableDexGuard(context);
    }

    public boolean isDebuggerConnected() {
        if (!initialized) throw new RuntimeException("Please initialize HS before calling any methods");
        // Forwards to the native isADBRunning check, so the answer comes wholly from the native
        // library.
        return HSTSecNative.isADBRunning();
    }

    public boolean isDeveloperModeEnabled() {
        if (!initialized) throw new RuntimeException("Please initialize HS before calling any methods");
        // The setting is read through Settings.Secure using the Global key name, with 0 as the
        // default, so a missing setting counts as disabled.
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    /**
     * Checks in order: the extras hook, the cached heuristic score, the presence of launchable
     * emulator-specific packages, and finally the native check; the first positive result ends the
     * search.
     */
    public boolean isEmulator() {
        if (!initialized) throw new RuntimeException("Please initialize HS before calling any methods");
        dexguardExtras.checkRunningInEmulatorDexGuard();

        if (this.looksLikeEmulator())
            return true;

        List<String> unwantedPackages = new ArrayList<>();
        unwantedPackages.add("com.google.android.launcher.layouts.genymotion");
        unwantedPackages.add("com.bluestacks");
        unwantedPackages.add("com.bignox.app");

        PackageManager packageManager = context.getPackageManager();
        boolean runningInEmulator = false;

        for (String packageName : unwantedPackages) {
            Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
            // A package counts only when it has a launch intent that also resolves to at least one
            // activity, so a package with no launcher entry is ignored.
            if (launchIntent != null) {
                List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(launchIntent, PackageManager.MATCH_DEFAULT_ONLY);
                if (!resolveInfos.isEmpty()) {
                    runningInEmulator = true;
                    break;
                }
            }
        }

        return runningInEmulator || HSTSecNative.isEmulator();
    }

    public boolean isInstalledFromPlayStore() {
        if (!initialized) throw new RuntimeException("Please initialize HS before calling any methods");
        return HSTSecNative.isInstalledFromPlayStore(context);
    }

    public boolean isRooted() {
        if (!initialized) throw new RuntimeException("Please initialize HS before calling any methods");
        // Build.TAGS is read before the extras hook runs and is null-checked below, because it may
        // be null.
        String buildTags = Build.TAGS;
        dexguardExtras.checkRootedDexGuard();
        // The native root check runs first; the suspicious-package and test-keys checks run only
        // if the earlier ones return false.
        return HSTSecNative.checkRoot() || HSTSecNative.checkSuspiciousPackages() || (buildTags != null && buildTags.contains("test-keys"));
    }

    public boolean isUserTestMonkey() {
        if (!initialized) throw new RuntimeException("Please initialize HS before calling any methods");
        // Asks the platform whether the user is the UI test monkey; the context is not needed for
        // this.
        return ActivityManager.isUserAMonkey();
    }

}
