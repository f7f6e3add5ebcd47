/* Stand-in for the task API of Google Play services (not rebuilt here): listeners of a task. */
package eb;

/** Failure listener of a task. */
public interface g_2 {
    void c(Exception e);
}
