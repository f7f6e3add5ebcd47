/*
 * Inflates FullScreenBinding from the application context with no parent and checks that root is
 * rootLayout and that each view field is bound. It then checks that the hoval view's helper calls
 * its expand callback once the main looper's clock has moved forward 2 seconds.
 */
package com.jallelor.sdk.fullscreen

import android.os.Looper
import android.view.LayoutInflater
import java.time.Duration
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FullScreenBindingTest {
    @Test
    fun inflatesTheFullScreenLayoutWithEveryView() {
        val binding = FullScreenBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()))

        assertSame(binding.rootLayout, binding.root)
        assertNotNull(binding.hovalView)
        assertNotNull(binding.rendererView)
        assertNotNull(binding.livenessDebugOverlay)
        assertNotNull(binding.jallelorLogo)
        assertNotNull(binding.promptTextView)
        assertNotNull(binding.closeButton)
    }

    @Test
    fun overlaySequenceExpandsWhenItsOffsetStepStarts() {
        val binding = FullScreenBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()))
        var expanded = false
        // The first argument is the expand callback flagged here; the second is left null.
        binding.hovalView.initHelper({ expanded = true }, null)

        // idleFor moves the paused main looper's clock forward by 2000 ms, running the delayed
        // work due in that span, so the expand must be scheduled within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        assertTrue(expanded)
    }
}
