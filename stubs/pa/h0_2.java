/* Stand-in for Google Play services (Google Pay / Tap and Pay client internals): only the members the app calls. */
package pa;

import android.app.Activity;

/**
 * Asks the wallet to activate a token; its answer reaches the activity through f_2.
 */
public final class h0_2 implements q9.j_2 {
    final int tokenServiceProvider;
    final String tokenReferenceId;
    final String displayName;
    final int network;
    final Activity activity;
    final int requestCode;

    public h0_2(int tokenServiceProvider, String tokenReferenceId, String displayName, int network, Activity activity,
                int requestCode) {
        this.tokenServiceProvider = tokenServiceProvider;
        this.tokenReferenceId = tokenReferenceId;
        this.displayName = displayName;
        this.network = network;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void a(Object anyClient, Object taskSource) {
        r9.c_2 apiClient = (g_2) anyClient;
        ((b0_2) apiClient.C()).tokenize(tokenReferenceId, tokenServiceProvider, displayName, network,
                new f_2(activity, requestCode));
    }
}
