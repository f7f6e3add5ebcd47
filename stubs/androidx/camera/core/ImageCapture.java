// Stand-in for CameraX (androidx.camera, not served on Maven Central): the camera is a device.
package androidx.camera.core;

/**
 * Only stores the builder's settings; unlike CameraX, it offers no takePicture and captures
 * nothing.
 */
public final class ImageCapture extends UseCase {
  public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;
  public static final int FLASH_MODE_ON = 1;
  public static final int FLASH_MODE_OFF = 2;

  int captureMode;
  int flashMode = FLASH_MODE_OFF;

  public static final class Builder {
    private final ImageCapture capture = new ImageCapture();

    public Builder setCaptureMode(int mode) {
      capture.captureMode = mode;
      return this;
    }

    public Builder setTargetResolution(android.util.Size size) {
      capture.targetResolution = size;
      return this;
    }

    public Builder setFlashMode(int mode) {
      capture.flashMode = mode;
      return this;
    }

    public ImageCapture build() {
      return capture;
    }
  }
}
