/* Stand-in for Google Play services (Google Pay / Tap and Pay client API): only the members the app calls. */
package za;

import android.app.Activity;

/** Entry of the Tap and Pay API. */
public final class a_2 {
    public static final p9.a_2 c = new p9.a_2("TapAndPay.API", pa.g_2::new);

    private a_2() {
    }

    public static b_2 a(Activity activity) {
        return new pa.TapAndPayClient(activity);
    }
}
