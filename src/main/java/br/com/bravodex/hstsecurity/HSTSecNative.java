/*
 * Loads the HSTSecurity native library when the class is first initialized and exposes its boolean
 * checks through public static wrappers. Each wrapper forwards directly to one native method, and
 * only the installation-source check passes a Context down to native code.
 */
package br.com.bravodex.hstsecurity;

import android.content.Context;

public class HSTSecNative {

    static {
        // If the library cannot be found, loadLibrary throws UnsatisfiedLinkError during class
        // initialization, so no wrapper here can run.
        System.loadLibrary("HSTSecurity");
    }

    // Checks implemented in the native library; the names are bound through JNI
    private static native boolean a();

    private static native boolean b();

    private static native boolean c(Context context);

    private static native boolean d();

    private static native boolean e();

    private static native boolean h();

    public static boolean checkHooked() {
        return h();
    }

    public static boolean checkRoot() {
        return d();
    }

    public static boolean checkSuspiciousPackages() {
        return b();
    }

    public static boolean isADBRunning() {
        return a();
    }

    public static boolean isEmulator() {
        return e();
    }

    public static boolean isInstalledFromPlayStore(Context context) {
        return c(context);
    }
}
