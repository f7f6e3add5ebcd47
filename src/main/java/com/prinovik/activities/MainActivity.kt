/*
 * Hosts the React Native screen registered as "Prinovik", running Initializer and then Bootstrap
 * before React's own onCreate; a failure in Bootstrap is only printed, and back press sends the
 * task to the background instead of finishing it.
 */
package com.prinovik.activities

import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import bootstrap.Bootstrap
import startup.Initializer
import modules.Config

class MainActivity : ReactActivity() {


  override fun createReactActivityDelegate(): ReactActivityDelegate =
      DefaultReactActivityDelegate(this, mainComponentName, DefaultNewArchitectureEntryPoint.fabricEnabled)

  override fun getMainComponentName(): String = "Prinovik"

  override fun invokeDefaultOnBackPressed() {
    moveTaskToBack(true)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    Initializer.initialize(this, Config.DebugMode, false)

    try {
      Bootstrap.start(this)
    } catch (e: Exception) {
      e.printStackTrace()
    }
    // Passing null instead of savedInstanceState means no saved state is restored when the
    // activity is recreated.
    super.onCreate(null)
  }

}
