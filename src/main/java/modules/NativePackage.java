/*
 * Lists the app's own native modules and view managers for React Native. createNativeModules
 * builds four modules, all on the same React context. createViewManagers builds three managers
 * that take no context.
 */
package modules;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.prinovik.activities.SharedPreferencesModule;

import org.velvoro.lib.SelfieModule;

import java.util.Arrays;
import java.util.List;

import uy.com.zalrolio.app.banking.BankingManager;
import uy.com.zalrolio.app.banking.BankingModule;
import uy.com.zalrolio.app.common.CommonManager;
import uy.com.zalrolio.app.essentials.EssentialsManager;
import uy.com.zalrolio.app.essentials.EssentialsModule;

/**
 * Registers the app's own native modules and view managers, those that no library package
 * registers.
 */
public class NativePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds fresh module instances. Arrays.asList returns a fixed-size list, so
        // callers cannot add to it or remove from it.
        return Arrays.asList(
                new EssentialsModule(reactContext),
                new BankingModule(reactContext),
                new SharedPreferencesModule(reactContext),
                new SelfieModule(reactContext));
    }

    /**
     * The return type is a raw List, so the compiler does not check the element types.
     */
    @Override
    public List createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.asList(new EssentialsManager(), new BankingManager(), new CommonManager());
    }
}
