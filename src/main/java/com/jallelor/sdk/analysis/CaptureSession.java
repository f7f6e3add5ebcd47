package com.jallelor.sdk.analysis;

/** What a frame's analysis hands on with its result; camera1 is false when the CAMERA1 API drives the camera. */
public class CaptureSession {
    public boolean camera1;
}
