/* Stand-in for the task API of Google Play services (not rebuilt here): a task that is already complete. */
package eb;

/** Success listener of a task. */
public interface h_2<T> {
    void onSuccess(T result);
}
