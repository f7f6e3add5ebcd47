package com.jallelor.sdk.provider

import android.content.Context
import com.jallelor.sdk.device.CameraConfig
import com.jallelor.sdk.result.SensorEvents
import com.jallelor.sdk.result.SessionState
import com.jallelor.sdk.telemetry.TelemetryRecorder

/** The parts of a session its components are built from. */
interface SessionComponents {
    fun getState(): SessionState
    fun getContext(): Context
    fun getEventHandler(): CameraConfig
    fun getFlowHolder(): SensorEvents
    fun getJsonHolder(): TelemetryRecorder
}
