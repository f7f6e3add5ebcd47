// Stand-in for CameraX (androidx.camera, not served on Maven Central): the camera is a device.
package androidx.camera.core;

public final class FocusMeteringAction {
  public static final int FLAG_AF = 1;

  public final MeteringPoint point;
  public final int flags;
  public final boolean autoCancel;

  FocusMeteringAction(MeteringPoint point, int flags, boolean autoCancel) {
    this.point = point;
    this.flags = flags;
    this.autoCancel = autoCancel;
  }

  public static final class Builder {
    private final MeteringPoint point;
    private final int flags;
    /**
     * Only a flag here; CameraX also keeps an auto-cancel duration, five seconds by default.
     */
    private boolean autoCancel = true;

    public Builder(MeteringPoint point, int flags) {
      this.point = point;
      this.flags = flags;
    }

    public Builder disableAutoCancel() {
      autoCancel = false;
      return this;
    }

    public FocusMeteringAction build() {
      return new FocusMeteringAction(point, flags, autoCancel);
    }
  }
}
