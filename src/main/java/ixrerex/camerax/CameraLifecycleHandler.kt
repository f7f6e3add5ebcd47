/*
 * Main-thread handler acting as a lifecycle owner whose state callers can set from any thread.
 */
package ixrerex.camerax

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

internal class CameraLifecycleHandler : Handler(Looper.getMainLooper()), LifecycleOwner {
  private val lifecycleRegistry = LifecycleRegistry(this)
  override val lifecycle: Lifecycle
    get() = lifecycleRegistry
  fun postState(state: Lifecycle.State) {
    // Posted because LifecycleRegistry must be updated on the main thread; the change applies
    // later, not on return.
    post { lifecycleRegistry.currentState = state }
  }
}
