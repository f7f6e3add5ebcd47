/* Stand-in for Google Play services (Google Pay / Tap and Pay client internals): only the members the app calls. */
package pa;

import android.app.Activity;

import com.google.android.gms.common.api.Status;

/**
 * Accepts only the answer to a wallet screen request (code 9): a status with a resolution opens
 * that screen, whose result comes back to the activity under requestCode.
 */
final class f_2 extends UnsupportedTapAndPayCallbacks {
    final Activity activity;
    final int requestCode;

    f_2(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void onDone(Status status) {
        if (status.hasResolution()) {
            status.startResolutionForResult(activity, requestCode);
        }
    }
}
