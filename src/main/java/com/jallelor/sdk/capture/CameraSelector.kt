package com.jallelor.sdk.capture

/** Which way the camera of a session faces. */
enum class LensFacing { FRONT, BACK }

/** The camera a session asks for. */
class CameraSelector(val lensFacing: LensFacing = LensFacing.FRONT)
