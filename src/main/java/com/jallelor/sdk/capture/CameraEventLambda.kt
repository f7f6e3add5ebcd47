/*
 * Ignores its nullable camera config and encoder selector when invoked as a suspending callback.
 */
package com.jallelor.sdk.capture

import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.codec.EncoderSelector

private class CameraEventLambda :
    suspend (CameraConfig?, EncoderSelector?) -> Unit {
  override suspend operator fun invoke(
    cameraConfig: CameraConfig?,
    encoderSelector: EncoderSelector?,
  ) {
  }
}
