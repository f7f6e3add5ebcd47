/* Stand-in for Google Play services (Google Pay / Tap and Pay client runtime): only the members the app calls. */
package p9;

import android.content.Context;

import java.util.function.Function;

/** A service API: its name and how a client of it is made. */
public final class a_2 {
    final String name;
    final Function<Context, Object> clientFactory;

    public a_2(String name, Function<Context, Object> clientFactory) {
        this.name = name;
        this.clientFactory = clientFactory;
    }

    /** Options of an API; S is "no options". */
    public static final class d_2 {
        public static final d_2 S = new d_2();

        private d_2() {
        }
    }
}
