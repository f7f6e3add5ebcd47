// Stand-in for CameraX (androidx.camera, not served on Maven Central): the camera is a device.
// Process-wide camera settings.
package androidx.camera.core;

public final class CameraXConfig {
  public final int minimumLoggingLevel;

  public CameraXConfig(int minimumLoggingLevel) {
    this.minimumLoggingLevel = minimumLoggingLevel;
  }

  public static final class Builder {
    private int level = android.util.Log.DEBUG;

    public static Builder fromConfig(CameraXConfig config) {
      Builder builder = new Builder();
      builder.level = config.minimumLoggingLevel;
      return builder;
    }

    public Builder setMinimumLoggingLevel(int level) {
      this.level = level;
      return this;
    }

    public CameraXConfig build() {
      return new CameraXConfig(level);
    }
  }
}
