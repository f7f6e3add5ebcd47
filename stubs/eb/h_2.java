/* Stand-in for the task API of Google Play services (not rebuilt here): listeners of a task. */
package eb;

/** Success listener of a task. */
public interface h_2<T> {
    void onSuccess(T result);
}
