package com.jallelor.sdk.codec

/** Video codec of the stream; the ordinal is also the MediaCodecList kind the encoders are listed from. */
enum class CodecType(@JvmField val mimeType: String) {
    H264("video/avc"),
    VP8("video/x-vnd.on2.vp8"),
}

/** What the stream is encoded with. */
data class CodecSettings(
    val type: CodecType = CodecType.H264,
    val bitrate: Int = 1_000_000,
    val frameRate: Int = 30,
    val keyFrameInterval: Int = 1,
)
