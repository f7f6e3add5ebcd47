/* Stand-in for Google Play services (Google Pay / Tap and Pay client runtime): only the members the app calls. */
package eb;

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
