package com.jallelor.sdk.analysis;

/** Told when the capture of the face starts or is cancelled. */
public interface CameraStatusCallback {
    void onCaptureStarted();

    void onCaptureCancelled();
}
