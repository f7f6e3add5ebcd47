/* Stand-in for react-native-permissions (a published React Native library no registry serves as a Java jar):
   the smallest module JS calls to check and request one Android permission. */
package com.zoontek.rnpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.PermissionAwareActivity;

/**
 * Answers check and request calls for one Android permission from the app context's own grant
 * state, and asks through the current PermissionAwareActivity only when the permission is not yet
 * granted.
 */
public class RNPermissionsModule extends ReactContextBaseJavaModule {
    static final String GRANTED = "granted";
    static final String DENIED = "denied";
    static final String BLOCKED = "blocked";
    private static final int REQUEST_CODE = 0x5250;

    public RNPermissionsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNPermissions";
    }

    @ReactMethod
    public void check(String permission, Promise promise) {
        promise.resolve(isGranted(permission) ? GRANTED : DENIED);
    }

    @ReactMethod
    public void request(String permission, Promise promise) {
        if (isGranted(permission)) {
            promise.resolve(GRANTED);
            return;
        }
        Activity activity = getCurrentActivity();
        if (!(activity instanceof PermissionAwareActivity)) {
            promise.reject("E_INVALID_ACTIVITY", "Tried to request permissions without a PermissionAwareActivity");
            return;
        }
        ((PermissionAwareActivity) activity).requestPermissions(new String[]{permission}, REQUEST_CODE,
                (requestCode, permissions, grantResults) -> {
                    if (requestCode != REQUEST_CODE) {
                        return false;
                    }
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        promise.resolve(GRANTED);
                    } else {
                        // Refused without a rationale to show means the user chose "don't ask again".
                        promise.resolve(activity.shouldShowRequestPermissionRationale(permission) ? DENIED : BLOCKED);
                    }
                    return true;
                });
    }

    private boolean isGranted(String permission) {
        return getReactApplicationContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
