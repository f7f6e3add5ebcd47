/* Stand-in for Google Play services (Google Pay / Tap and Pay client runtime): only the members the app calls. */
package eb;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The pending result of a service call. */
public final class l_2<T> {
    private final List<Listener<T>> listeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public interface Listener<T> {
        void onComplete(l_2<T> task);
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized T getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    /** The listener runs once the task completes, at once if it already has. */
    public l_2<T> addOnCompleteListener(Listener<T> listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        listener.onComplete(this);
        return this;
    }

    /** The success listener runs with the result once the task succeeds. */
    public l_2<T> g(Activity activity, h_2<? super T> listener) {
        return addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                listener.onSuccess(task.getResult());
            }
        });
    }

    /** The failure listener runs with the error once the task fails. */
    public l_2<T> d(Activity activity, g_2 listener) {
        return addOnCompleteListener(task -> {
            if (task.getException() != null) {
                listener.c(task.getException());
            }
        });
    }

    void complete(T value, Exception error) {
        List<Listener<T>> toRun;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = error;
            toRun = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Listener<T> listener : toRun) {
            listener.onComplete(this);
        }
    }
}
