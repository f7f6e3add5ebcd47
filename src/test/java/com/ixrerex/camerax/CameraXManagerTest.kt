/*
 * Checks how CameraXManager turns touches on its preview into focus requests, by reading the lines
 * it logs under the CameraXManager tag. A tap at (100, 50) must focus that point, and a click must
 * focus the centre of the preview.
 */
package com.ixrerex.camerax

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.ixrerex.commons.camera.CameraCallbackInterface
import com.ixrerex.commons.camera.Frame
import com.ixrerex.commons.camera.PreviewProperties
import com.ixrerex.core.views.CameraScanView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CameraXManagerTest {

    @Test
    fun aTapFocusesTheTappedPointAndAClickTheCentre() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val scanView = CameraScanView(activity)
        activity.setContentView(scanView)
        CameraXManager().setup(activity, scanView, object : CameraCallbackInterface {
            override fun onCameraAvailable(flashSupported: Boolean) {}
            override fun onPreviewAvailable(properties: PreviewProperties) {}
            override fun onPreviewFrame(frame: Frame) {}
            override fun onCameraFallback() {}
        })
        // Idling the main looper lets the setup work posted there run, so the scan view has its
        // preview as first child.
        shadowOf(Looper.getMainLooper()).idle()
        val preview = scanView.getChildAt(0)

        val now = SystemClock.uptimeMillis()
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100f, 50f, 0))
        // DOWN and UP at the same point 50 ms apart make a tap.
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100f, 50f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        // A click has no position and is expected to focus the centre; a 200 by 100 preview, for
        // example, would log 100 50.
        preview.performClick()

        assertEquals(
            listOf("Focus requested on 100 50!", "Focus requested on ${preview.width / 2} ${preview.height / 2}!"),
            ShadowLog.getLogsForTag("CameraXManager").map { it.msg }.filter { it.startsWith("Focus requested") }
        )
    }
}
