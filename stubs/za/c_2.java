/* Stand-in for Google Play services (Google Pay / Tap and Pay client API): only the members the app calls. */
package za;

/** Features the Tap and Pay calls need. */
public final class c_2 {
    public static final String[] w = {"tapandpay"};

    private c_2() {
    }
}
