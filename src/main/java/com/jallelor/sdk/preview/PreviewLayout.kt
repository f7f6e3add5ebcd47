package com.jallelor.sdk.preview

/** How the preview is laid out for the renderer: the overlay's style and whether it is turned. */
class PreviewLayout(val style: Int, val rotation: Boolean)
