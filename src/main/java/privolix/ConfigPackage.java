/*
 * React Native package that exposes RNCConfigModule to JavaScript and registers no view managers.
 * React Native calls both methods when this package is in the app's package list.
 */
package privolix;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.lugg.RNCConfig.RNCConfigModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ConfigPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // Arrays.asList returns a fixed-size list holding one new module per call.
    return Arrays.asList(
            new RNCConfigModule(reactContext)
    );

  }

  @Override
  public List createViewManagers(ReactApplicationContext reactContext) {
    // Returns an empty immutable list, so this package adds no native UI components.
    return Collections.emptyList();
  }
}
