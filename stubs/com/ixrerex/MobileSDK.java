// Stand-in for the identity verification SDK (outside code): the SDK's pre-scan checks (rooted device, missing runtime permissions).
package com.ixrerex;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks the ID-verification SDK makes before a scan: whether the device is rooted and which
 * runtime permissions a scan still lacks.
 */
public final class MobileSDK {

    /** A scan films the document, so it needs the camera. */
    private static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.CAMERA};

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/su/bin/su"};

    private MobileSDK() {}

    /** True for a build signed with test keys or a device that carries an su binary. */
    public static boolean isRooted(Context context) {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasAllRequiredPermissions(Context context) {
        return getMissingPermissions(context).length == 0;
    }

    public static String[] getMissingPermissions(Context context) {
        List<String> missing = new ArrayList<>();
        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }
}
