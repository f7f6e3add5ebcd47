package com.jallelor.sdk.capture

import android.util.Size

/** A frame handed to the encoder: when, at what size and whether it is supplementary. */
internal class SendFrame(val timestamp: Long, val frameSize: Size?, val supplementary: Boolean)
