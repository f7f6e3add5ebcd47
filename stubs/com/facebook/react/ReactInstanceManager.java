/* Stand-in for React Native (react-android), the host of this app: only the members the project calls, run on the JVM. */
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Creates the React context with every native module and view manager of every package, as the
 * bridge does when the JS bundle starts; no JS runs here, so callers reach the modules through
 * the context.
 */
public class ReactInstanceManager {
    private final Context applicationContext;
    private final List<ReactPackage> packages;
    private final List<Object> viewManagers = new ArrayList<>();
    private ReactApplicationContext currentReactContext;

    ReactInstanceManager(Context applicationContext, List<ReactPackage> packages) {
        this.applicationContext = applicationContext;
        this.packages = packages;
    }

    public List<ReactPackage> getPackages() {
        return Collections.unmodifiableList(packages);
    }

    public void createReactContextInBackground() {
        if (currentReactContext != null) {
            return;
        }
        ReactApplicationContext context = new ReactApplicationContext(applicationContext);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : packages) {
            modules.addAll(reactPackage.createNativeModules(context));
            // The UI manager takes every view manager when the context starts.
            viewManagers.addAll(reactPackage.createViewManagers(context));
        }
        context.setNativeModules(modules);
        currentReactContext = context;
        for (NativeModule module : modules) {
            module.initialize();
        }
    }

    public List<Object> getViewManagers() {
        return Collections.unmodifiableList(viewManagers);
    }

    public ReactApplicationContext getCurrentReactContext() {
        return currentReactContext;
    }

    public void onHostResume(Activity activity) {
        if (currentReactContext != null) {
            currentReactContext.onHostResume(activity);
        }
    }

    public void onHostDestroy(Activity activity) {
        if (currentReactContext != null) {
            currentReactContext.onHostDestroy(activity);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (currentReactContext != null) {
            currentReactContext.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
