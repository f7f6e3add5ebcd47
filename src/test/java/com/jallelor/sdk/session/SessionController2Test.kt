package com.jallelor.sdk.session

import android.content.Context
import android.util.Size
import com.jallelor.sdk.cameray.CameraControllerBuilder
import com.jallelor.sdk.cameray.CameraEvent
import com.jallelor.sdk.capture.BlurOptions
import com.jallelor.sdk.capture.SigningScope
import com.jallelor.sdk.core.SdkConfig
import com.jallelor.sdk.provider.ContextProvider
import com.jallelor.sdk.result.FinalOutcome
import com.jallelor.sdk.result.SessionConfig
import com.jallelor.server.LoopbackStreamingServer
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SessionController2Test {
    @Test
    fun livenessCheckRunsFromTheEntryToTheServersVerdict() {
        LoopbackStreamingServer().use { server ->
            val app = RuntimeEnvironment.getApplication()
            val provider = object : ContextProvider {
                override val context: Context = app
                override val sessionConfig: SessionConfig = SigningScope(app)
            }
            val capture = SessionController2(provider, "token-1", server.url, BlurOptions(), SdkConfig("1.0")).getCapture()
            capture.start()
            // 8x8 ARGB frames of a varied, not too bright image.
            val frame = ByteArray(8 * 8 * 4) { if (it % 4 == 0) -1 else (it * 37 % 200).toByte() }
            runBlocking {
                withTimeout(30_000) {
                    while (capture.outcome.value == null) {
                        CameraControllerBuilder.frames.emit(CameraEvent(Size(8, 8), frame))
                        delay(50)
                    }
                }
            }

            assertEquals(FinalOutcome.Completed(null), capture.outcome.value)
            val types = server.received.map { it.getString("type") }
            assertEquals("client_start", types.first())
            assertTrue(server.received.any { it.getString("type") == "telemetry" && it.getJSONObject("body").getString("event_type") == "streamed" })
        }
    }
}
