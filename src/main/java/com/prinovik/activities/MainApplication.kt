/*
 * Configures the React Native host for the whole app: the bundle entry is "index", Hermes runs on
 * the old architecture without developer support, and two native packages are added to the
 * autolinked ones. onCreate loads native libraries before handing the host's instance manager to
 * ValueList.
 */
package com.prinovik.activities

import android.app.Application
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactHost
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.soloader.SoLoader
import com.prinovik.activities.googlePaySdk.GooglePayNativePackage
import integration.ValueList
import modules.NativePackage

class MainApplication : Application(), ReactApplication {

  override val reactNativeHost: ReactNativeHost =
      object : DefaultReactNativeHost(this) {
        override fun getPackages(): List<ReactPackage> =
            PackageList(this).packages.apply {
              // Packages that cannot be autolinked yet can be added manually here, for example:
              add(NativePackage())
              add(GooglePayNativePackage())
            }   

        override fun getJSMainModuleName(): String = "index"

        // With developer support off, the JS bundle is loaded from the app's assets and not from a
        // development server.
        override fun getUseDeveloperSupport(): Boolean = false

        override val isNewArchEnabled: Boolean = false
        override val isHermesEnabled: Boolean = true
      }

  override val reactHost: ReactHost
    get() = DefaultReactHost.getDefaultReactHost(applicationContext, reactNativeHost)

  override fun onCreate() {
    super.onCreate()
    // SoLoader must be ready before any React native library loads, and reading
    // reactInstanceManager on the next line creates the instance manager.
    SoLoader.init(this, false)

    ValueList.initialize(this, reactNativeHost.reactInstanceManager)
  }

}
