// Stand-in for CameraX (androidx.camera, not served on Maven Central): the camera is a device.
// One camera frame in YUV_420_888: three planes of bytes.
package androidx.camera.core;

import java.nio.ByteBuffer;

public interface ImageProxy extends AutoCloseable {
  int getWidth();

  int getHeight();

  int getFormat();

  PlaneProxy[] getPlanes();

  ImageInfo getImageInfo();

  @Override
  void close();

  interface PlaneProxy {
    int getRowStride();

    int getPixelStride();

    ByteBuffer getBuffer();
  }
}
