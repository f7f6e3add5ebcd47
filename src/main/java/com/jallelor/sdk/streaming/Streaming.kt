package com.jallelor.sdk.streaming

import android.util.Size
import com.jallelor.sdk.utils.StoppableCoroutineScope

/** The stage of a session that encodes the camera's frames for the stream. */
interface CaptureStage : StoppableCoroutineScope

/** An encoded frame: its bytes, whether it is a key frame, its size and whether it is supplementary. */
class FrameData(val bytes: ByteArray, val keyFrame: Boolean, val frameSize: Size?, val supplementary: Boolean)

/** An encoded frame ready to be streamed. */
class FrameOutput(val data: FrameData)
