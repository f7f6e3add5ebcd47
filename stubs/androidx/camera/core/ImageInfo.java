// Stand-in for CameraX (androidx.camera, not served on Maven Central): the camera is a device.
// Information on a frame: its rotation in degrees.
package androidx.camera.core;

public interface ImageInfo {
  int getRotationDegrees();
}
