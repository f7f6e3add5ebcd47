/* Stand-in for React Native (react-android), the host of this app: only the members the project calls, run on the JVM. */
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

/** Starts the React app of its activity: a root view, and the React context with its modules. */
public class ReactActivityDelegate {
    private final Activity activity;
    private final String mainComponentName;

    public ReactActivityDelegate(ReactActivity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    public String getMainComponentName() {
        return mainComponentName;
    }

    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) activity.getApplication()).getReactNativeHost();
    }

    protected void onCreate(Bundle savedInstanceState) {
        if (mainComponentName != null) {
            FrameLayout rootView = new FrameLayout(activity);
            rootView.setTag(mainComponentName);
            activity.setContentView(rootView);
            getReactNativeHost().getReactInstanceManager().createReactContextInBackground();
        }
    }

    protected void onResume() {
        getReactNativeHost().getReactInstanceManager().onHostResume(activity);
    }

    protected void onDestroy() {
        getReactNativeHost().getReactInstanceManager().onHostDestroy(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getReactNativeHost().getReactInstanceManager().onActivityResult(activity, requestCode, resultCode, data);
    }
}
