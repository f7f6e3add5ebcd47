package com.jallelor.sdk.metrics

import com.jallelor.sdk.checkpoint.BatterySource
import com.jallelor.sdk.checkpoint.ConditionSource
import com.jallelor.sdk.checkpoint.HoldCheckpointData
import com.jallelor.sdk.checkpoint.StatusMonitor
import com.jallelor.sdk.checkpoint.ValueSource
import com.jallelor.sdk.utils.Sample
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/** The metrics of one session, in seven groups; the named accessors say which group holds what. */
interface MetricsRecorder {
    fun intValue(): IntValue
    fun newValue(): NewValue
    fun doValue(): DoValue
    fun forValue(): ForValue
    fun caseValue(): CharValue
    fun elseValue(): ElseValue
    fun ifValue(): IfValue

    fun frameStats(): IntValue = intValue()
    fun imageQuality(): IntValue = intValue()
    fun encoderStats(): NewValue = newValue()
    fun settingsRequests(): NewValue = newValue()
    fun faceDetectionStats(): DoValue = doValue()
    fun settingsFailures(): DoValue = doValue()
    fun captureStats(): ForValue = forValue()
    fun sessionErrors(): ForValue = forValue()
    fun cameraStats(): CharValue = caseValue()
    fun resourceGroup(): CharValue = caseValue()
    fun checkpointStats(): ElseValue = elseValue()
    fun probeGroup(): ElseValue = elseValue()
    fun holdStats(): IfValue = ifValue()
    fun sampleChannel(): IfValue = ifValue()
    fun sampleSource(): IfValue = ifValue()
}

/** Something a group holds that can be let go or emptied. */
interface Releasable {
    fun release()
    fun flush() = release()
}

/** Frames and image quality. */
interface IntValue {
    fun frameCountFlow(): MutableStateFlow<List<Double>>
    fun quality(): MutableStateFlow<Double?>
}

/** The encoder and the requests for camera settings. */
interface NewValue {
    fun meanEncodeTimeFlow(): MutableStateFlow<List<Double>>
    fun encoderInitialized(): ValueSource
    fun requested(): MutableStateFlow<Boolean>
}

/** Face detection and failed camera settings. */
interface DoValue {
    fun meanDetectTimeFlow(): MutableStateFlow<List<Double>>
    fun fdInitialized(): ValueSource
    fun fdTimestamp(): ConditionSource
    fun successRate(): BatterySource
    fun failed(): MutableStateFlow<Boolean>
}

/** Capture times and the latest session error. */
interface ForValue {
    fun videoReadyTimestamp(): ConditionSource
    fun captureTime(): StatusMonitor
    fun alignToStreamTime(): StatusMonitor
    fun latest(): MutableStateFlow<Throwable?>
}

/** The camera. */
interface CharValue {
    fun previewSizes(): MutableStateFlow<List<String>>
    fun cameraInfo(): MutableStateFlow<String?>
    fun resourceHolder(): Releasable
}

/** Checkpoints and the byte probe. */
interface ElseValue {
    fun checkpointState(): MutableStateFlow<String?>
    fun probeHolder(): ProbeHolder
}

/** Hold checkpoints and light samples. */
interface IfValue {
    fun holdCheckpointData(): MutableStateFlow<HoldCheckpointData?>
    fun bufferHolder(): Releasable
    fun sampleFlow(): MutableSharedFlow<Sample?>
    fun sampleState(): MutableStateFlow<Sample?>
}

/** Holds the probe that counts the bytes of the stream. */
interface ProbeHolder {
    fun baselineProbe(): Any?
}
