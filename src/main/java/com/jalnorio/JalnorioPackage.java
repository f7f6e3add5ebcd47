/*
 * Registers the Jalnorio native module. getModule builds a JalnorioModule only for the name
 * "Jalnorio". The info provider takes the name and flags from an n7.a_2 annotation on
 * JalnorioModule. isTurboModule is set by whether that class implements TurboModule.
 */
package com.jalnorio;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.r0_2;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import java.util.HashMap;
import java.util.Map;

public class JalnorioPackage extends r0_2 {

  @Override
  public NativeModule getModule(String name, ReactApplicationContext reactContext) {   
    if (name.equals("Jalnorio")) {
      return new JalnorioModule(reactContext);
    } else {
      return null;
    }
  }

  @Override
  public o7.a_2 getReactModuleInfoProvider() {
    return () -> {
      final Map<String, ReactModuleInfo> moduleInfos = new HashMap<>();
      // Set true only when JalnorioModule implements TurboModule or a subtype of it.
      boolean isTurboModule =
          TurboModule.class.isAssignableFrom(JalnorioModule.class);

      Class<?> moduleClass = JalnorioModule.class;

      // JalnorioModule must carry this annotation, because getAnnotation returns null otherwise
      // and reading name() would throw. The annotated name should also equal "Jalnorio" so that
      // getModule answers for it.
      n7.a_2 reactModule = moduleClass.getAnnotation(n7.a_2.class);

      moduleInfos.put(
        reactModule.name(),
        new ReactModuleInfo(
          reactModule.name(),
          JalnorioModule.class.getName(),
          true,
          reactModule.needsEagerInit(), // needsEagerInit
          reactModule.hasConstants(), // hasConstants
          reactModule.isCxxModule(), // isCxxModule
          isTurboModule // isTurboModule
      ));

      return moduleInfos;
    };
  }
}
