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

    public boolean hasFlagOne() {
        return detectRootManagementApps();
    }

    public boolean hasFlagTwo() {
        return detectPotentiallyDangerousApps();
    }

    public boolean hasFlagThree() {
        return checkForSuBinary();
    }

    public boolean hasFlagFour() {
        return checkForDangerousProps();
    }

    public boolean hasFlagFive() {
        return checkForRWPaths();
    }

    public boolean hasFlagSix() {
        return detectTestKeys();
    }

    public boolean hasFlagSeven() {
        return checkSuExists();
    }

    public boolean hasFlagEight() {
        return checkForRootNative();
    }

    public boolean hasFlagNine() {
        return checkForMagiskBinary();
    }
}
