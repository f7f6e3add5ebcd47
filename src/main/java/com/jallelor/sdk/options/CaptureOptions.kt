package com.jallelor.sdk.options

/** How the camera is opened: the preview size wanted and whether focus is locked. */
class CaptureOptions(val previewWidth: Int = 640, val previewHeight: Int = 480, val lockFocus: Boolean = true) {
    companion object {
        @JvmStatic
        fun create() = CaptureOptions()
    }
}
