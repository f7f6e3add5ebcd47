/*
 * Submits four kinds of request. Each method starts a call with h_2.a(), sets its request object
 * with b and a number with e, then passes the built call to n. b and g also pass za.c_2.w to d and
 * return n's eb.l_2, while a and j drop that result. The two constructors differ only in taking an
 * Activity or a Context.
 */
package pa;

import android.app.Activity;
import android.content.Context;

public final class TapAndPayClient extends p9.d_2 implements za.b_2 {

    public TapAndPayClient(Activity activity) {
        // Both constructors pass the same za.a_2.c and option values, so clients built either way
        // differ only in their Activity or Context.
        super(activity, za.a_2.c, p9.a_2.d_2.S, p9.d_2.a_2.c);
    }

    public TapAndPayClient(Context context) {
        super(context, za.a_2.c, p9.a_2.d_2.S, p9.d_2.a_2.c);
    }

    @Override
    public final void a(Activity activity, cb.c_2 request, int requestCode) {
        n(com.google.android.gms.common.api.internal.h_2.a()
                .b(new PushTokenizeRequest(request, activity, requestCode))
                .e(2106)
                .a());
    }


    /**
     * ListTokensRequest receives this client, so the same instance is available when the request
     * runs under n.
     */
    @Override
    public final eb.l_2 b() {
        return n(com.google.android.gms.common.api.internal.h_2.a()
                .b(new ListTokensRequest(this))
                .d(za.c_2.w)
                .e(2163)
                .a());
    }

    @Override
    public final eb.l_2 g(cb.a_2 request) {
        return n(com.google.android.gms.common.api.internal.h_2.a()
                .b(new IsTokenizedRequest(this, request))
                .d(za.c_2.w)
                .e(2164)
                .a());
    }

    /**
     * Returns nothing, like a; its request object carries the Activity and request code instead.
     */
    @Override
    public final void j(Activity activity, String tokenReferenceId, int tokenServiceProvider, String displayName,
                        int network, int requestCode) {
        // h0_2 takes tokenServiceProvider before tokenReferenceId. Keep this order if either
        // signature changes.
        n(com.google.android.gms.common.api.internal.h_2.a()
                .b(new h0_2(tokenServiceProvider, tokenReferenceId, displayName, network, activity, requestCode))
                .e(2101)
                .a());
    }
}
