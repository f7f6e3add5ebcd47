/*
 * Ignores its Unit and nullable Size arguments when invoked as a suspending callback.
 */
package com.jallelor.sdk.capture

import android.util.Size

private class CameraSizeLambda :
    suspend (Unit, Size?) -> Unit {
  override suspend operator fun invoke(unit: Unit, size: Size?) {
  }
}
