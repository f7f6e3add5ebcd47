/* Stand-in for the reCAPTCHA client of Google Play services, which is not rebuilt here. */
package va;

import android.app.Activity;

import eb.Task;

/** The reCAPTCHA client, answering as a device without Google Play services: every call fails. */
public class b_2 {

    public static b_2 a(Activity activity) {
        return new b_2();
    }

    public Task<f_2> e(String siteKey) {
        return unavailable();
    }

    public Task<h_2> h(f_2 handle, c_2 action) {
        return unavailable();
    }

    public Task<Boolean> c(f_2 handle) {
        return unavailable();
    }

    private static <T> Task<T> unavailable() {
        return new Task<>(null, new IllegalStateException("Google Play services are not available on this device"));
    }
}
