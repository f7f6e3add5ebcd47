/* Stand-in for Google Play services (Google Pay / Tap and Pay client runtime): only the members the app calls. */
package eb;

/** Settles the task of a service call. */
public final class m_2<T> {
    private final l_2<T> task = new l_2<>();

    public l_2<T> a() {
        return task;
    }

    public void setResult(T result) {
        task.complete(result, null);
    }

    public void setException(Exception exception) {
        task.complete(null, exception);
    }
}
