package com.ixrerex.commons.utils

import android.content.res.Configuration
import android.content.res.Resources
import android.view.Surface

/**
 * The screen's orientation and the display rotation, set by the screen that shows the camera.
 */
class DeviceRotationManager {
    var displayRotation: Int = Surface.ROTATION_0
    var screenOrientation: Int = Resources.getSystem().configuration.orientation

    val isScreenPortrait: Boolean
        get() = screenOrientation != Configuration.ORIENTATION_LANDSCAPE
}
