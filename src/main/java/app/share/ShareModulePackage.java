/*
 * Registers one native module named RNShare. getModule builds an RNShare only for that exact name
 * and returns null for any other. The info provider describes the same name, so both places must
 * change together.
 */
package app.share;

import cl.json.RNShare;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.r0_2;

import java.util.HashMap;
import java.util.Map;

public class ShareModulePackage extends r0_2 {

    @Override
    public NativeModule getModule(String name, ReactApplicationContext reactContext) {
        if (name.equals("RNShare")) {
            return new RNShare(reactContext);
        } else {
            return null;
        }
    }

    @Override
    public o7.a_2 getReactModuleInfoProvider() {
        // Each call to the provider builds a new one-entry map keyed "RNShare". The flags mark the
        // module as a TurboModule with constants, not eagerly initialised and not a C++ module.
        return () -> {
            final Map<String, com.facebook.react.module.model.ReactModuleInfo> moduleInfos = new HashMap<>();
            moduleInfos.put(
                "RNShare",
                new com.facebook.react.module.model.ReactModuleInfo(
                    "RNShare",
                    "RNShare",
                    false,
                    false, // needsEagerInit
                    true, // hasConstants
                    false, // isCxxModule
                    true // isTurboModule
            ));
            return moduleInfos;
        };
    }
}
