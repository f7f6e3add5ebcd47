/*
 * Builds the set of camera facings from the package manager's system features, adding one facing
 * per feature present, so the set holds zero to three entries and needs no camera permission or
 * open. CameraConfig here is only another name for CaptureOptions.
 */
package com.jallelor.sdk.device

import android.content.Context
import android.content.pm.PackageManager
import com.jallelor.sdk.cameray.CameraFacing

/** The cameras the device has. */
class CameraDeviceInfo(val cameras: Set<CameraFacing>) {
    companion object {
        @JvmStatic
        fun from(context: Context): CameraDeviceInfo {
            val pm = context.packageManager
            val cameras = mutableSetOf<CameraFacing>()
            if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) cameras += CameraFacing.FRONT
            // FEATURE_CAMERA stands for a camera that faces away from the screen, which is why it
            // maps to BACK.
            if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) cameras += CameraFacing.BACK
            if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_EXTERNAL)) cameras += CameraFacing.EXTERNAL
            return CameraDeviceInfo(cameras)
        }
    }
}

typealias CameraConfig = com.jallelor.sdk.options.CaptureOptions
