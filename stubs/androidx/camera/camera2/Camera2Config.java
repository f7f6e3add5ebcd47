// Stand-in for CameraX (androidx.camera, not served on Maven Central): the camera is a device.
package androidx.camera.camera2;

import androidx.camera.core.CameraXConfig;

public final class Camera2Config {
  private Camera2Config() {}

  public static CameraXConfig defaultConfig() {
    return new CameraXConfig(android.util.Log.DEBUG);
  }
}
