// Stand-in for CameraX (androidx.camera, not served on Maven Central): the camera is a device.
package androidx.camera.core;

public final class Preview extends UseCase {
  public interface SurfaceProvider {}

  private SurfaceProvider surfaceProvider;

  public void setSurfaceProvider(SurfaceProvider provider) {
    surfaceProvider = provider;
  }

  public static final class Builder {
    private android.util.Size resolution;

    public Builder setTargetResolution(android.util.Size size) {
      resolution = size;
      return this;
    }

    public Preview build() {
      Preview preview = new Preview();
      preview.targetResolution = resolution;
      return preview;
    }
  }
}
