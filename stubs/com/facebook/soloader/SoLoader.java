/* Stand-in for SoLoader, React Native's native library loader: the JVM host has no native libraries to unpack. */
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    private static Context appContext;

    public static void init(Context context, boolean nativeExopackage) {
        appContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return appContext != null;
    }
}
