/*
 * Checks EventReporter.createEventJson. A feature's event is built once and afterwards comes back
 * null. Each event carries only its own sensor fields: Connected has low_ram but no
 * hold_checkpoint, and Streamed carries the checkpoint reported beforehand through countSource but
 * no low_ram.
 */
package com.jallelor.sdk.callbacks

import com.jallelor.sdk.checkpoint.HoldCheckpointData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EventReporterTest {
    private val reporter = EventReporter(RuntimeEnvironment.getApplication())

    @Test
    fun eachFeatureIsReportedOnceWithOnlyItsSensors() {
        // Reported before any event is built; its last value, 0.9, must come back as
        // best_frame_score in the Streamed event.
        reporter.sources.countSource.report(HoldCheckpointData(3, 2, 10, 4, 0.5, 0.9))

        val connected = reporter.createEventJson(Feature.Connected)!!
        assertEquals("connected", connected.getString("event_type"))
        assertTrue(connected.has("low_ram"))
        assertFalse(connected.has("hold_checkpoint"))
        // A second request for the same feature yields null, so each feature is reported only
        // once.
        assertNull(reporter.createEventJson(Feature.Connected))

        val streamed = reporter.createEventJson(Feature.Streamed)!!
        assertEquals(0.9, streamed.getJSONObject("hold_checkpoint").getDouble("best_frame_score"), 0.0)
        assertFalse(streamed.has("low_ram"))
    }
}
