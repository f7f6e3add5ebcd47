package integration;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

/**
 * Hooks developer tools into the React instance. Only a build with developer support has tools to
 * attach; this release build (no developer support) attaches none.
 */
public final class ValueList {

    private ValueList() {
    }

    public static void initialize(Context context, ReactInstanceManager reactInstanceManager) {
        // Release build: no developer tools to attach to the instance.
    }
}
