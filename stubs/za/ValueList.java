/* Stand-in for Google Play services (Google Pay / Tap and Pay client API): only the members the app calls. */
package za;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import pa.TapAndPayClient;

/** Tap and Pay client calls in the form the issuer SDK's jobs make them, run by the app's TapAndPayClient. */
public final class ValueList {
    private final TapAndPayClient client;

    private ValueList(TapAndPayClient client) {
        this.client = client;
    }

    public static ValueList getClient(Context context) {
        return new ValueList(context instanceof Activity
                ? new TapAndPayClient((Activity) context) : new TapAndPayClient(context));
    }

    public static ValueList b(Context context) {
        return getClient(context);
    }

    public static ValueList create(Activity activity) {
        return getClient(activity);
    }

    public ValueList client() {
        return this;
    }

    @SuppressWarnings("unchecked")
    public eb.l_2<Boolean> isTokenized(cb.a_2 request) {
        return client.g(request);
    }

    @SuppressWarnings("unchecked")
    public void fetchTokens(ResultCallback<List<cb.d_2>> callback) {
        ((eb.l_2<List<cb.d_2>>) client.b()).addOnCompleteListener(task -> callback.onResult(new Result<>(task)));
    }

    public void tokenize(Activity activity, String tokenReferenceId, int tokenServiceProvider, String displayName,
                         int network, int requestCode) {
        client.j(activity, tokenReferenceId, tokenServiceProvider, displayName, network, requestCode);
    }

    public void launch(Activity activity, cb.c_2 request, int requestCode) {
        client.a(activity, request, requestCode);
    }

    public interface ResultCallback<T> {
        void onResult(Result<T> result);
    }

    /** A finished call: its value or its error. */
    public static final class Result<T> {
        private final eb.l_2<T> task;

        Result(eb.l_2<T> task) {
            this.task = task;
        }

        public boolean isSuccess() {
            return task.isSuccessful();
        }

        public T value() {
            return task.getResult();
        }

        public Exception error() {
            return task.getException();
        }
    }
}
