// Stand-in for CameraX (androidx.camera, not served on Maven Central): the camera is a device.
// The stand-in camera has no torch and no focus motor: requests complete at once.
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

public class CameraControl {
  private final Camera camera;

  CameraControl(Camera camera) {
    this.camera = camera;
  }

  public ListenableFuture<Void> enableTorch(boolean on) {
    if (camera.getCameraInfo().hasFlashUnit()) {
      camera.getCameraInfo().torch.postValue(on ? TorchState.ON : TorchState.OFF);
      return new DoneFuture<>(null, null);
    }
    return new DoneFuture<>(null, new IllegalStateException("No flash unit"));
  }

  public ListenableFuture<Void> startFocusAndMetering(FocusMeteringAction action) {
    return new DoneFuture<>(null, null);
  }
}
