/*
 * Gathers device facts from Build, secure settings, the display and the package manager, and
 * hashes a set of them into one fingerprint. Getters read live values on each call, and
 * buildFingerprint reuses several of them, so what they return feeds the hash. The activity
 * supplies the content resolver, window manager and package manager.
 */
package device.info;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.scottyab.rootbeer.RootBeer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/** Reads what the device tells about itself, for fraud analysis. */
public class DeviceInfoCollector {

    private static final String LIBRARY_VERSION = "1.0.0";

    private final Activity activity;

    public DeviceInfoCollector(Activity activity) {
        this.activity = activity;
    }

    public static String getLibraryVersion() {
        return LIBRARY_VERSION;
    }

    /** SHA-256 (hex) of the device's identifying properties, with the Wi-Fi connection's if asked. */
    public String buildFingerprint(boolean collectWiFiInfo) {
        // Fields are joined with '|' in a fixed order, so equal values give equal hashes; a null
        // field appends the text null.
        StringBuilder data = new StringBuilder()
                .append(getAndroidId()).append('|').append(getManufacturer()).append('|').append(getModel())
                .append('|').append(Build.BRAND).append('|').append(Build.DEVICE).append('|').append(Build.BOARD)
                .append('|').append(Build.HARDWARE).append('|').append(Build.FINGERPRINT)
                .append('|').append(getScreenResolution()).append('|').append(getApiLevel()).append('|').append(getOsVersion());
        if (collectWiFiInfo) {
            WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            data.append('|').append(info.getSSID()).append('|').append(info.getBSSID()).append('|').append(info.getMacAddress());
        }
        try {
            StringBuilder hex = new StringBuilder();
            // SHA-256 gives 32 bytes, each written as two lowercase hex digits, so the result is
            // 64 characters.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java requires SHA-256 support, so this is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    public String getAndroidId() {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getScreenResolution() {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics includes the system bars, so the size is the full panel, such as
        // 1080x2400, not the app window.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /** The name of the running release among Build.VERSION_CODES, such as VANILLA_ICE_CREAM. */
    public String getOsCodename() {
        // The first static int field equal to SDK_INT is taken; getFields lists public fields in
        // no set order.
        for (Field field : Build.VERSION_CODES.class.getFields()) {
            try {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class
                        && field.getInt(null) == Build.VERSION.SDK_INT) {
                    return field.getName();
                }
            } catch (IllegalAccessException ignored) {
            }
        }
        // Falls back to the CODENAME field, which is REL on release builds.
        return Build.VERSION.CODENAME;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getRandomSeed() {
        // Gives a fresh SecureRandom value on each call, as decimal text, possibly negative.
        return String.valueOf(new SecureRandom().nextLong());
    }

    public boolean isDeviceRooted() {
        // Runs the root-detection library's combined check on each call.
        return new RootBeer(activity).isRooted();
    }

    public boolean hasGps() {
        return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
    }

    public boolean isFingerprintCompatible() {
        // Reports whether the hardware feature is declared, not whether it is enabled or set up.
        return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
    }
}
