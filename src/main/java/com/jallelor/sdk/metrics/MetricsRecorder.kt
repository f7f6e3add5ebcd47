package com.jallelor.sdk.metrics

import com.jallelor.sdk.checkpoint.RateSource
import com.jallelor.sdk.checkpoint.ConditionSource
import com.jallelor.sdk.checkpoint.HoldCheckpointData
import com.jallelor.sdk.checkpoint.TimingSource
import com.jallelor.sdk.checkpoint.ValueSource
import com.jallelor.sdk.utils.Sample
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/** The metrics of one session, in seven groups; the named accessors say which group holds what. */
interface MetricsRecorder {
    fun frameMetrics(): FrameMetrics
    fun encoderMetrics(): EncoderMetrics
    fun faceDetectionMetrics(): FaceDetectionMetrics
    fun captureMetrics(): CaptureMetrics
    fun cameraMetrics(): CameraMetrics
    fun checkpointMetrics(): CheckpointMetrics
    fun holdMetrics(): HoldMetrics

    fun frameStats(): FrameMetrics = frameMetrics()
    fun imageQuality(): FrameMetrics = frameMetrics()
    fun encoderStats(): EncoderMetrics = encoderMetrics()
    fun settingsRequests(): EncoderMetrics = encoderMetrics()
    fun faceDetectionStats(): FaceDetectionMetrics = faceDetectionMetrics()
    fun settingsFailures(): FaceDetectionMetrics = faceDetectionMetrics()
    fun captureStats(): CaptureMetrics = captureMetrics()
    fun sessionErrors(): CaptureMetrics = captureMetrics()
    fun cameraStats(): CameraMetrics = cameraMetrics()
    fun resourceGroup(): CameraMetrics = cameraMetrics()
    fun checkpointStats(): CheckpointMetrics = checkpointMetrics()
    fun probeGroup(): CheckpointMetrics = checkpointMetrics()
    fun holdStats(): HoldMetrics = holdMetrics()
    fun sampleChannel(): HoldMetrics = holdMetrics()
    fun sampleSource(): HoldMetrics = holdMetrics()
}

/** Something a group holds that can be let go or emptied. */
interface Releasable {
    fun release()
    fun flush() = release()
}

/** Frames and image quality. */
interface FrameMetrics {
    fun frameCountFlow(): MutableStateFlow<List<Double>>
    fun quality(): MutableStateFlow<Double?>
}

/** The encoder and the requests for camera settings. */
interface EncoderMetrics {
    fun meanEncodeTimeFlow(): MutableStateFlow<List<Double>>
    fun encoderInitialized(): ValueSource
    fun requested(): MutableStateFlow<Boolean>
}

/** Face detection and failed camera settings. */
interface FaceDetectionMetrics {
    fun meanDetectTimeFlow(): MutableStateFlow<List<Double>>
    fun fdInitialized(): ValueSource
    fun fdTimestamp(): ConditionSource
    fun successRate(): RateSource
    fun failed(): MutableStateFlow<Boolean>
}

/** Capture times and the latest session error. */
interface CaptureMetrics {
    fun videoReadyTimestamp(): ConditionSource
    fun captureTime(): TimingSource
    fun alignToStreamTime(): TimingSource
    fun latest(): MutableStateFlow<Throwable?>
}

/** The camera. */
interface CameraMetrics {
    fun previewSizes(): MutableStateFlow<List<String>>
    fun cameraInfo(): MutableStateFlow<String?>
    fun resourceHolder(): Releasable
}

/** Checkpoints and the byte probe. */
interface CheckpointMetrics {
    fun checkpointState(): MutableStateFlow<String?>
    fun probeHolder(): ProbeHolder
}

/** Hold checkpoints and light samples. */
interface HoldMetrics {
    fun holdCheckpointData(): MutableStateFlow<HoldCheckpointData?>
    fun bufferHolder(): Releasable
    fun sampleFlow(): MutableSharedFlow<Sample?>
    fun sampleState(): MutableStateFlow<Sample?>
}

/** Holds the probe that counts the bytes of the stream. */
interface ProbeHolder {
    fun baselineProbe(): Any?
}
