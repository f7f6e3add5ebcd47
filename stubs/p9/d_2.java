/* Stand-in for Google Play services (Google Pay / Tap and Pay client runtime): only the members the app calls. */
package p9;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.internal.h_2;

/** Base of the service clients: runs each call on a client of its API and hands back the call's task. */
public abstract class d_2 {
    protected final Context context;
    private final p9.a_2 api;

    protected d_2(Activity activity, p9.a_2 api, p9.a_2.d_2 options, a_2 settings) {
        this((Context) activity, api, options, settings);
    }

    protected d_2(Context context, p9.a_2 api, p9.a_2.d_2 options, a_2 settings) {
        this.context = context;
        this.api = api;
    }

    protected final eb.l_2 n(h_2 call) {
        eb.m_2 source = new eb.m_2();
        try {
            call.run(api.clientFactory.apply(context), source);
        } catch (RuntimeException e) {
            source.setException(e);
        }
        return source.a();
    }

    /** Client settings; c is the default. */
    public static final class a_2 {
        public static final a_2 c = new a_2();

        private a_2() {
        }
    }
}
