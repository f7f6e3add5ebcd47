/*
 * Sends a cb.c_2 request with an Activity and a request code: a casts the client to g_2, takes C()
 * as b0_2, then calls G3 with the request and an f_2 built from the activity and code.
 */
package pa;

import android.app.Activity;

public final class PushTokenizeRequest implements q9.j_2 {

    public final cb.c_2 request;
    public final Activity activity;
    public final int requestCode;

    public PushTokenizeRequest(cb.c_2 request, Activity activity, int requestCode) {
        this.request = request;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void a(Object anyClient, Object taskSource) {
        cb.c_2 request = this.request;
        Activity activity = this.activity;
        int requestCode = this.requestCode;
        r9.c_2 apiClient = (g_2) anyClient;
        ((b0_2) apiClient.C()).G3(request, new f_2(activity, requestCode));
    }
}
