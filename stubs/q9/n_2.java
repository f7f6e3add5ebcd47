/* Stand-in for Google Play services (Google Pay / Tap and Pay client runtime): only the members the app calls. */
package q9;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

/** Settles a task from a service answer: the result on success, an ApiException otherwise. */
public final class n_2 {
    private n_2() {
    }

    @SuppressWarnings("unchecked")
    public static void c(Status status, Object result, eb.m_2 source) {
        if (status.isSuccess()) {
            source.setResult(result);
        } else {
            source.setException(new ApiException(status));
        }
    }
}
