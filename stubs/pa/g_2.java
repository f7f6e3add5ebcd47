/* Stand-in for Google Play services (Google Pay / Tap and Pay client internals): only the members the app calls. */
package pa;

import android.content.Context;

/**
 * Client of the wallet service.
 */
public final class g_2 extends r9.c_2 {
    public g_2(Context context) {
        super(context, b0_2.DESCRIPTOR);
    }
}
