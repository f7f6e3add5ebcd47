// Stand-in for CameraX (androidx.camera, not served on Maven Central): the camera is a device.
package androidx.camera.core;

public final class TorchState {
  public static final int OFF = 0;
  public static final int ON = 1;

  private TorchState() {}
}
