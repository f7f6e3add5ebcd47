package xj;

import android.content.Context;
import android.provider.Settings;

import resolver.StoragePathResolver;

/** USB debugging (adb) switched on in the device settings. */
public class AdbCheck {

    public static String check(Context context, String code) {
        boolean adb = Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0;
        return StoragePathResolver.resolve(adb, code);
    }
}
