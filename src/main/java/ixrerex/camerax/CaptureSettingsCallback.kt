/*
 * After each completed capture, copies the sensor's ISO and exposure time from the result onto the
 * shared manager, where frame analysis reads them.
 */
package ixrerex.camerax

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import com.ixrerex.camerax.CameraXManager
import com.ixrerex.commons.log.Log

internal class CaptureSettingsCallback(private val manager: CameraXManager) : CameraCaptureSession.CaptureCallback() {
  override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
    super.onCaptureCompleted(session, request, result)
    // A key missing from the result leaves the earlier value in place; exposure time stays in
    // nanoseconds.
    result[TotalCaptureResult.SENSOR_SENSITIVITY]?.let { manager.iso = it.toInt() }
    result[TotalCaptureResult.SENSOR_EXPOSURE_TIME]?.let { manager.shutterSpeedInNs = it }
    Log.v("CameraXManager", "Camera settings: ISO:${manager.iso} Shutter speed:${manager.shutterSpeedInNs}")
    
  }
}
