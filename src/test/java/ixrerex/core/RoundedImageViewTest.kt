/*
 * Checks that RoundedImageView, given a fixed width, takes its measured height from the image's
 * proportions.
 */
package ixrerex.core

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View.MeasureSpec
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RoundedImageViewTest {

    @Test
    fun aSquareImageWithAFixedWidthIsAsTallAsItIsWide() {
        val view = RoundedImageView(RuntimeEnvironment.getApplication())
        // A 50×50 bitmap, so the image is as tall as it is wide.
        view.setImage(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888), 8f, Color.WHITE)

        // Width exactly 300, height at most 1000: 300 × 50 / 50 = 300 fits under the cap, so the
        // expected height is 300.
        view.measure(
            MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST)
        )

        assertEquals(300, view.measuredHeight)
    }
}
