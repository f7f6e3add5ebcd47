package com.ixrerex.core.interfaces

import com.ixrerex.sdk.views.IxrerexActivityAttacher

/** A part that needs the activity it runs in. */
interface ActivityAttacherInterface {
    fun setActivityAttacher(activityAttacher: IxrerexActivityAttacher)
}
