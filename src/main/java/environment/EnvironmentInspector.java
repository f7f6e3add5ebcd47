/*
 * Exposes each of the root-detection library's individual checks as a public has* method, so
 * callers can see which signs of root were found instead of a single verdict.
 */
package environment;

import android.content.Context;

import com.scottyab.rootbeer.RootBeer;

/**
 * The nine root checks of the root-detection library (com.scottyab:rootbeer-lib), one flag each.
 */
public class EnvironmentInspector extends RootBeer {

    public EnvironmentInspector(Context context) {
        super(context);
    }

    /**
     * Each method below calls one library check and adds nothing, so its result and cost are the
     * library's own.
     */
    public boolean hasRootManagementApps() {
        return detectRootManagementApps();
    }

    public boolean hasPotentiallyDangerousApps() {
        return detectPotentiallyDangerousApps();
    }

    public boolean hasSuBinary() {
        return checkForSuBinary();
    }

    public boolean hasDangerousProps() {
        return checkForDangerousProps();
    }

    public boolean hasRWPaths() {
        return checkForRWPaths();
    }

    public boolean hasTestKeys() {
        return detectTestKeys();
    }

    public boolean hasSuCommand() {
        return checkSuExists();
    }

    public boolean hasRootNative() {
        return checkForRootNative();
    }

    public boolean hasMagiskBinary() {
        return checkForMagiskBinary();
    }
}
