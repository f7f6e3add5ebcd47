/*
 * Reports whether hooking is present by probing the package manager for each listed manager app
 * and then asking HookDetector. It passes that boolean with the caller's code to
 * StoragePathResolver.resolve and returns its result.
 */
package ak;

import android.content.Context;
import android.content.pm.PackageManager;

import integrity.HookDetector;
import resolver.StoragePathResolver;

/** Hooking: a hooking framework's manager app is installed, or the framework is in this process. */
public class HookCheck {

    private static final String[] HOOK_APPS = {
            "de.robv.android.xposed.installer", "com.saurik.substrate",
            "org.meowcat.edxposed.manager", "org.lsposed.manager"};

    public static String check(Context context, String code) {
        boolean hooked = false;
        // Every package is probed, even after a hit. A missing one throws NameNotFoundException,
        // which leaves hooked unchanged.
        for (String app : HOOK_APPS) {
            try {
                context.getPackageManager().getPackageInfo(app, 0);
                hooked = true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        // The || short-circuits, so HookDetector runs only when no listed app was found.
        return StoragePathResolver.resolve(hooked || new HookDetector().detect(), code);
    }
}
