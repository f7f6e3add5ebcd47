// Stand-in for CameraX (androidx.camera, not served on Maven Central): the camera is a device.
package androidx.camera.core;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class CameraInfo {
  final int lensFacing;
  final MutableLiveData<Integer> torch = new MutableLiveData<>(TorchState.OFF);
  final MutableLiveData<CameraState> state = new MutableLiveData<>(new CameraState(CameraState.Type.CLOSED, null));

  public CameraInfo(int lensFacing) {
    this.lensFacing = lensFacing;
  }

  /**
   * Always false in this stub; CameraX reports whether the camera actually has a flash unit.
   */
  public boolean hasFlashUnit() {
    return false;
  }

  public int getSensorRotationDegrees() {
    return lensFacing == CameraSelector.LENS_FACING_FRONT ? 270 : 90;
  }

  public LiveData<Integer> getTorchState() {
    return torch;
  }

  public LiveData<CameraState> getCameraState() {
    return state;
  }
}
