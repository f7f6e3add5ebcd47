package com.ixrerex.sdk.views

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout

/** Hands a scan part the activity it runs in. */
class IxrerexActivityAttacher(val activity: Activity?)

/** The view a scan part draws its help animation into. */
class IxrerexAnimationView(context: Context) : FrameLayout(context)
