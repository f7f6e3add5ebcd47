package com.jallelor.sdk.fullscreen

import android.view.LayoutInflater
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
}
