package com.prinovik.activities;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.NativeModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: launches MainApplication and MainActivity under Robolectric, the Android
 * host here, and prints the native modules and view managers the app came up with.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactInstanceManager manager =
                ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
        System.out.println("Started " + activity.getMainComponentName() + " in " + activity.getClass().getName());
        for (NativeModule module : manager.getCurrentReactContext().getNativeModules()) {
            System.out.println("  native module " + module.getName() + " (" + module.getClass().getName() + ")");
        }
        for (Object viewManager : manager.getViewManagers()) {
            System.out.println("  view manager " + viewManager.getClass().getName());
        }
    }
}
