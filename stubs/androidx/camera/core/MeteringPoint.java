// Stand-in for CameraX (androidx.camera, not served on Maven Central): the camera is a device.
package androidx.camera.core;

public class MeteringPoint {
  public final float x;
  public final float y;

  MeteringPoint(float x, float y) {
    this.x = x;
    this.y = y;
  }
}
