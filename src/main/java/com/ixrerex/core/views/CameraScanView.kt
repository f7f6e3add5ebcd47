package com.ixrerex.core.views

import android.content.Context
import android.widget.RelativeLayout

/** The view that holds the camera preview. */
class CameraScanView(context: Context) : RelativeLayout(context)
