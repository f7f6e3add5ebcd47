// Stand-in for CameraX (androidx.camera, not served on Maven Central): the camera is a device.
// The stand-in device has one back camera. Binding opens it while the lifecycle is started.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraXConfig;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.UseCase;
import androidx.camera.core.DoneFuture;
import androidx.lifecycle.LifecycleOwner;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProcessCameraProvider {
  private static ProcessCameraProvider instance;
  private static CameraXConfig config;

  private final List<CameraInfo> cameras = Collections.singletonList(new CameraInfo(CameraSelector.LENS_FACING_BACK));
  private final List<UseCase> bound = new ArrayList<>();

  public static synchronized void configureInstance(CameraXConfig cameraXConfig) {
    if (config != null) {
      throw new IllegalStateException("CameraX has already been configured");
    }
    config = cameraXConfig;
  }

  /**
   * Ignores the context and the config, and returns a finished future; CameraX initialises
   * asynchronously.
   */
  public static synchronized ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
    if (instance == null) {
      instance = new ProcessCameraProvider();
    }
    return new DoneFuture<>(instance, null);
  }

  public List<CameraInfo> getAvailableCameraInfos() {
    return cameras;
  }

  public boolean hasCamera(CameraSelector selector) {
    return find(selector) != null;
  }

  private CameraInfo find(CameraSelector selector) {
    for (CameraInfo info : cameras) {
      // Matches back by a sensor rotation of 90, not by lens facing as CameraX does.
      if ((selector.lensFacing == CameraSelector.LENS_FACING_BACK) == (info.getSensorRotationDegrees() == 90)) {
        return info;
      }
    }
    return null;
  }

  /**
   * Ignores the owner's lifecycle, unlike CameraX, which opens the camera only while it is
   * started.
   */
  public synchronized Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
    CameraInfo info = find(selector);
    if (info == null) {
      throw new IllegalArgumentException("No camera for lens facing " + selector.lensFacing);
    }
    Collections.addAll(bound, useCases);
    return new Camera(info);
  }

  public synchronized void unbindAll() {
    for (UseCase useCase : bound) {
      if (useCase instanceof ImageAnalysis) {
        ((ImageAnalysis) useCase).clearAnalyzer();
      }
    }
    bound.clear();
  }

  /** The analysis use cases bound now, through which the device's frames arrive. */
  public synchronized List<ImageAnalysis> boundAnalyses() {
    List<ImageAnalysis> out = new ArrayList<>();
    for (UseCase useCase : bound) {
      if (useCase instanceof ImageAnalysis) {
        out.add((ImageAnalysis) useCase);
      }
    }
    return out;
  }
}
