/*
 * Launches MainActivity under Robolectric and inspects the React instance manager the application
 * exposes through ReactApplication. The first test pins the exact order of native module names,
 * the view manager count and that the context's current activity is the one launched. The second
 * calls GooglePayNativeModule.init with a RecordingPromise and checks it has resolved with
 * SUCCESS.
 */
package com.prinovik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.prinovik.activities.googlePaySdk.GooglePayNativeModule;
import com.prinovik.activities.googlePaySdk.RecordingPromise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void mainActivityStartsTheReactAppWithEveryModule() {
        // By the time setup returns, the React context already exists; getCurrentReactContext is
        // used without waiting.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactInstanceManager manager =
                ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
        ReactApplicationContext context = manager.getCurrentReactContext();

        List<String> names = new ArrayList<>();
        for (NativeModule module : context.getNativeModules()) {
            names.add(module.getName());
        }
        // The list comparison fixes the order as well as the names, so adding or reordering
        // modules breaks it.
        assertEquals(Arrays.asList("fraudanalysissdk", "RNPermissions", "RNCConfigModule", "RNDocumentPicker",
                "Jalnorio", "RNShare", "EssentialsModule", "BankingModule", "SharedPreferencesModule",
                "SelfieModule", "GooglePayNativeModule"), names);
        assertEquals(3, manager.getViewManagers().size());
        // The context must point at this very activity instance.
        assertSame(activity, context.getCurrentActivity());
    }

    @Test
    public void googlePayInitResolvesOnTheWorkManagerThatTheAppStarted() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactApplicationContext context = ((ReactApplication) activity.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();

        RecordingPromise init = new RecordingPromise();
        // The module is fetched by class from the running context; the promise must be settled by
        // the time init returns, since it is read right after.
        context.getNativeModule(GooglePayNativeModule.class).init(init);

        assertEquals("SUCCESS", init.map().getString("result"));
    }
}
