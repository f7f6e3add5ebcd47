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
import org.robolectric.shadows.ShadowChoreographer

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
    fun overlaySequenceExpandsAndLogoShimmerLoopsAgainAfterStopAndStart() {
        val binding = FullScreenBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()))
        val mainLooper = shadowOf(Looper.getMainLooper())
        // Frames only as the clock advances, so idling stops at its time while the shimmer repeats.
        ShadowChoreographer.setPaused(true)
        var expanded = false
        binding.hovalView.initHelper({ expanded = true }, null)
        val logo = binding.jallelorLogo
        logo.start()
        logo.stop()
        logo.start()

        // The restarted sweep ends after 2 s; the next one follows a 2 s pause.
        mainLooper.idleFor(Duration.ofMillis(2100))
        assertTrue(expanded)
        shadowOf(logo).clearWasInvalidated()
        mainLooper.idleFor(Duration.ofMillis(3000))
        assertTrue(shadowOf(logo).wasInvalidated())
        logo.stop()
    }
}
