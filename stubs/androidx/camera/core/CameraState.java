// Stand-in for CameraX (androidx.camera, not served on Maven Central): the camera is a device.
package androidx.camera.core;

public final class CameraState {
  public enum Type { PENDING_OPEN, OPENING, OPEN, CLOSING, CLOSED }

  public static final class StateError {
    public final int code;

    public StateError(int code) {
      this.code = code;
    }

    @Override
    public String toString() {
      return "StateError " + code;
    }
  }

  private final Type type;
  private final StateError error;

  public CameraState(Type type, StateError error) {
    this.type = type;
    this.error = error;
  }

  public Type getType() {
    return type;
  }

  public StateError getError() {
    return error;
  }
}
