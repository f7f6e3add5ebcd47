package com.jallelor.sdk.capture

import com.jallelor.sdk.animation.AnimationState

/** What the analysis of a frame says: the guidance to show and the tracker's snapshot. */
class CaptureResult(val state: AnimationState, val session: Any?)
