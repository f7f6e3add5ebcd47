/*
 * Decides whether location may be mocked and passes that boolean with the caller's code to
 * StoragePathResolver.resolve, returning its result.
 */
package bk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.Arrays;

import resolver.StoragePathResolver;

/**
 * Location can be mocked: the mock-location setting is on, or another installed app asks for the
 * mock-location permission.
 */
public class MockLocationCheck {

    public static String check(Context context, String code) {
        // A missing setting reads as the default 0, so it counts as not mocked.
        boolean mock = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0;
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
            // This app's own package is skipped. A package that requests no permissions has a null
            // array, which is checked before the list is built, and |= keeps any earlier true.
            mock |= !info.packageName.equals(context.getPackageName()) && info.requestedPermissions != null
                    && Arrays.asList(info.requestedPermissions).contains(Manifest.permission.ACCESS_MOCK_LOCATION);
        }
        return StoragePathResolver.resolve(mock, code);
    }
}
