package com.jallelor.sdk.animation

/** What the overlay shows about the face in the frame. */
enum class AnimationState { NO_FACE, TOO_FAR, TOO_CLOSE, TOO_BRIGHT, READY, FACE_VISIBLE, END_FACE_PATH }
