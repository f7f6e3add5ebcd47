package com.jallelor.sdk.cameray

/** How the device is held. */
enum class Orientation {
    PORTRAIT, LANDSCAPE, REVERSE_PORTRAIT, REVERSE_LANDSCAPE;

    fun isPortrait(): Boolean = this == PORTRAIT
}
