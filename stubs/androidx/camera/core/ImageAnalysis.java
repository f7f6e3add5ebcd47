// Stand-in for CameraX (androidx.camera, not served on Maven Central): the camera is a device.
// Hands frames to the analyzer on its executor; the stand-in camera sends the frames given to
// deliver().
package androidx.camera.core;

import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
  public static final int STRATEGY_KEEP_ONLY_LATEST = 0;
  public static final int OUTPUT_IMAGE_FORMAT_YUV_420_888 = 1;

  public interface Analyzer {
    void analyze(ImageProxy image);
  }

  public static final class ResolutionInfo {
    private final android.util.Size resolution;

    ResolutionInfo(android.util.Size resolution) {
      this.resolution = resolution;
    }

    public android.util.Size getResolution() {
      return resolution;
    }
  }

  int outputImageFormat;
  int backpressureStrategy;
  private Executor executor;
  private Analyzer analyzer;

  public void setAnalyzer(Executor executor, Analyzer analyzer) {
    this.executor = executor;
    this.analyzer = analyzer;
  }

  public void clearAnalyzer() {
    executor = null;
    analyzer = null;
  }

  public ResolutionInfo getResolutionInfo() {
    return targetResolution == null ? null : new ResolutionInfo(targetResolution);
  }

  /** Sends one frame to the analyzer, if one is set. */
  public boolean deliver(ImageProxy image) {
    Executor e = executor;
    Analyzer a = analyzer;
    if (e == null || a == null) {
      return false;
    }
    e.execute(() -> a.analyze(image));
    return true;
  }

  public static final class Builder {
    private final ImageAnalysis analysis = new ImageAnalysis();

    public Builder setTargetResolution(android.util.Size size) {
      analysis.targetResolution = size;
      return this;
    }

    public Builder setOutputImageFormat(int format) {
      analysis.outputImageFormat = format;
      return this;
    }

    public Builder setBackpressureStrategy(int strategy) {
      analysis.backpressureStrategy = strategy;
      return this;
    }

    public ImageAnalysis build() {
      return analysis;
    }
  }
}
