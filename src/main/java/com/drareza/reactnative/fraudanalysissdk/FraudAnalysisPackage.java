/*
 * Registers VUFraudAnalysisSDKModule with React Native and supplies no view managers; each
 * createNativeModules call builds a new module instance.
 */
package com.drareza.reactnative.fraudanalysissdk;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class FraudAnalysisPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(
            ReactApplicationContext reactContext) {
        return Collections.singletonList(new VUFraudAnalysisSDKModule(reactContext));
    }

    @Override
    public List createViewManagers(
            ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

}
