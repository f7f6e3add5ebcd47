/*
 * React Native asks this package for native modules and view managers when it builds the bridge.
 */
package com.prinovik.activities.googlePaySdk

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/**
 * Registers GooglePayNativeModule with React Native; no view managers.
 */
class GooglePayNativePackage : ReactPackage {
    /**
     * Each call builds a fresh module for the given context.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(GooglePayNativeModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<Any> = emptyList()
}
