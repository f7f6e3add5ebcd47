/* Stand-in for react-native-config (a published React Native library no registry serves as a Java jar):
   the smallest module JS reads config values from, taken from the public static fields of the app's
   BuildConfig class. */
package com.lugg.RNCConfig;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class RNCConfigModule extends ReactContextBaseJavaModule {

    public RNCConfigModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNCConfigModule";
    }

    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        ReactApplicationContext context = getReactApplicationContext();
        // The BuildConfig class is the app's package name plus ".BuildConfig", unless a
        // "build_config_package" string names another package.
        String buildConfigPackage = context.getPackageName();
        int id = context.getResources().getIdentifier("build_config_package", "string", context.getPackageName());
        if (id != 0) {
            buildConfigPackage = context.getString(id);
        }
        try {
            Class<?> buildConfig = Class.forName(buildConfigPackage + ".BuildConfig");
            for (Field field : buildConfig.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && Modifier.isPublic(field.getModifiers())) {
                    constants.put(field.getName(), field.get(null));
                }
            }
        } catch (ClassNotFoundException | IllegalAccessException e) {
            // No BuildConfig: JS sees no config values.
        }
        return constants;
    }
}
