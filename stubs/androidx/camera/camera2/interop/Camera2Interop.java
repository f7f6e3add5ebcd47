// Stand-in for CameraX (androidx.camera, not served on Maven Central): the camera is a device.
// setSessionCaptureCallback() sets the capture callback of a use case; the stand-in camera makes no capture results.
package androidx.camera.camera2.interop;

import android.hardware.camera2.CameraCaptureSession;

public final class Camera2Interop {
  private Camera2Interop() {}

  public static final class Extender<T> {
    private CameraCaptureSession.CaptureCallback callback;

    public Extender(T builder) {}

    public Extender<T> setSessionCaptureCallback(CameraCaptureSession.CaptureCallback callback) {
      this.callback = callback;
      return this;
    }
  }
}
