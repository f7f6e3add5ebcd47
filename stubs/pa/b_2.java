/* Stand-in for Google Play services (Google Pay / Tap and Pay client internals): only the members the app calls. */
package pa;

import com.google.android.gms.common.api.Status;

import java.util.Arrays;
import java.util.Collections;

/**
 * Accepts only the token list (code 50) and settles the task with it.
 */
final class b_2 extends UnsupportedTapAndPayCallbacks {
    final eb.m_2 callback;

    b_2(TapAndPayClient client, eb.m_2 callback) {
        this.callback = callback;
    }

    @Override
    public final void onArrayReceived(Status status, cb.d_2[] items) {
        q9.n_2.c(status, items == null ? Collections.emptyList() : Arrays.asList(items), callback);
    }
}
