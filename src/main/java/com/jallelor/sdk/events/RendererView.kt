package com.jallelor.sdk.events

import android.content.Context
import android.opengl.GLSurfaceView
import android.util.AttributeSet

/** The GL surface the full-screen effect draws the camera preview on. */
class RendererView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : GLSurfaceView(context, attrs)
