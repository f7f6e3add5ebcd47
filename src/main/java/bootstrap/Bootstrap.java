package bootstrap;

import android.app.Activity;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;

/**
 * Makes sure the React host of the application is up before the activity starts its React app.
 */
public final class Bootstrap {

    private Bootstrap() {
    }

    /**
     * Throws ClassCastException when the activity's application is not a React application.
     */
    public static ReactInstanceManager start(Activity activity) {
        return ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
    }
}
