/*
 * Hands the status and flag from onBooleanResult, together with the stored eb.m_2, to q9.n_2.c;
 * every other inherited callback still throws.
 */
package pa;

import com.google.android.gms.common.api.Status;

final class BooleanResultCallback extends UnsupportedTapAndPayCallbacks {

    final eb.m_2 callback;

    BooleanResultCallback(TapAndPayClient client, eb.m_2 callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void onBooleanResult(Status status, boolean result) {
        q9.n_2.c(status, result, callback);
    }
}
