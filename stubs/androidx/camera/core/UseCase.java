// Stand-in for CameraX (androidx.camera, not served on Maven Central): the camera is a device.
// A use case bound to a camera.
package androidx.camera.core;

public abstract class UseCase {
  android.util.Size targetResolution;
}
