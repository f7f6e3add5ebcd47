package com.jalnorio;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The app's own native module, registered by JalnorioPackage under the name in its annotation.
 */
@n7.a_2(name = JalnorioModule.NAME)
public class JalnorioModule extends ReactContextBaseJavaModule {
  public static final String NAME = "Jalnorio";

  public JalnorioModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }
}
