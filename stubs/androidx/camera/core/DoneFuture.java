// Stand-in for CameraX (androidx.camera, not served on Maven Central): the camera is a device.
// A future that is complete from the start, with a value or an error.
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class DoneFuture<V> implements ListenableFuture<V> {
  private final V value;
  private final Throwable error;

  public DoneFuture(V value, Throwable error) {
    this.value = value;
    this.error = error;
  }

  @Override
  public void addListener(Runnable listener, Executor executor) {
    executor.execute(listener);
  }

  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    return false;
  }

  @Override
  public boolean isCancelled() {
    return false;
  }

  @Override
  public boolean isDone() {
    return true;
  }

  @Override
  public V get() throws ExecutionException {
    if (error != null) {
      throw new ExecutionException(error);
    }
    return value;
  }

  @Override
  public V get(long timeout, TimeUnit unit) throws ExecutionException {
    return get();
  }
}
