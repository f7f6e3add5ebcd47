/* Stand-in for the task API of Google Play services (not rebuilt here): a task that is already complete. */
package eb;

import android.app.Activity;

/** A completed task: its listeners run at once, the success ones with the result, the failure ones with the error. */
public class Task<T> {
    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Task<T> g(Activity activity, h_2<? super T> listener) {
        if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<T> d(Activity activity, g_2 listener) {
        if (exception != null) {
            listener.c(exception);
        }
        return this;
    }
}
