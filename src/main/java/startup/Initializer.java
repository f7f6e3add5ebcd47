package startup;

import android.app.Activity;

/**
 * Start-up settings of the app, set by MainActivity before anything else of the activity runs.
 * Later calls replace the earlier settings.
 */
public final class Initializer {

    private static volatile boolean debugMode;
    private static volatile boolean verboseLogging;

    private Initializer() {
    }

    public static void initialize(Activity activity, boolean debugMode, boolean verboseLogging) {
        Initializer.debugMode = debugMode;
        Initializer.verboseLogging = verboseLogging;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isVerboseLogging() {
        return verboseLogging;
    }
}
