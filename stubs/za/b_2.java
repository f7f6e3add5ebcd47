/* Stand-in for Google Play services (Google Pay / Tap and Pay client API): only the members the app calls. */
package za;

import android.app.Activity;

/** The Tap and Pay client: push-provision (a), list tokens (b), is-tokenized (g), tokenize (j). */
public interface b_2 {
    void a(Activity activity, cb.c_2 request, int requestCode);

    eb.l_2 b();

    eb.l_2 g(cb.a_2 request);

    void j(Activity activity, String tokenReferenceId, int tokenServiceProvider, String displayName, int network,
           int requestCode);
}
