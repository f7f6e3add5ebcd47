/* Stand-in for the reCAPTCHA client of Google Play services, which is not rebuilt here. */
package va;

import android.app.Activity;

import eb.l_2;
import eb.m_2;

/** The reCAPTCHA client, answering as a device without Google Play services: every call fails. */
public class b_2 {

    public static b_2 a(Activity activity) {
        return new b_2();
    }

    public l_2<f_2> e(String siteKey) {
        return unavailable();
    }

    public l_2<h_2> h(f_2 handle, c_2 action) {
        return unavailable();
    }

    public l_2<Boolean> c(f_2 handle) {
        return unavailable();
    }

    private static <T> l_2<T> unavailable() {
        m_2<T> source = new m_2<>();
        source.setException(new IllegalStateException("Google Play services are not available on this device"));
        return source.a();
    }
}
