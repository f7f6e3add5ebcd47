package com.jallelor.sdk.device

import android.content.Context
import android.content.pm.PackageManager
import com.jallelor.sdk.cameray.Camera2

/** The cameras the device has. */
class CameraDeviceInfo(val cameras: Set<Camera2>) {
    companion object {
        @JvmStatic
        fun from(context: Context): CameraDeviceInfo {
            val pm = context.packageManager
            val cameras = mutableSetOf<Camera2>()
            if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) cameras += Camera2.FRONT
            if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) cameras += Camera2.BACK
            if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_EXTERNAL)) cameras += Camera2.EXTERNAL
            return CameraDeviceInfo(cameras)
        }
    }
}

typealias CameraConfig = com.jallelor.sdk.options.CaptureOptions
