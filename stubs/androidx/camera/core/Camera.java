// Stand-in for CameraX (androidx.camera, not served on Maven Central): the camera is a device.
package androidx.camera.core;

public class Camera {
  private final CameraInfo info;
  private final CameraControl control = new CameraControl(this);

  public Camera(CameraInfo info) {
    this.info = info;
  }

  public CameraInfo getCameraInfo() {
    return info;
  }

  public CameraControl getCameraControl() {
    return control;
  }
}
