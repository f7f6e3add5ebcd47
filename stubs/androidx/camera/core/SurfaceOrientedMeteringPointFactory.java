// Stand-in for CameraX (androidx.camera, not served on Maven Central): the camera is a device.
// Makes metering points normalised to the surface size.
package androidx.camera.core;

public class SurfaceOrientedMeteringPointFactory {
  private final float width;
  private final float height;

  public SurfaceOrientedMeteringPointFactory(float width, float height) {
    this.width = width;
    this.height = height;
  }

  public MeteringPoint createPoint(float x, float y) {
    return new MeteringPoint(width == 0 ? 0 : x / width, height == 0 ? 0 : y / height);
  }
}
