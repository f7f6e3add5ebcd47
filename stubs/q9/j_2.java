/* Stand-in for Google Play services (Google Pay / Tap and Pay client runtime): only the members the app calls. */
package q9;

/** The body of a service call: runs on the connected client and settles the task source. */
public interface j_2 {
    void a(Object client, Object taskSource);
}
