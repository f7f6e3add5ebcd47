/* Stand-in for Google Play services (Google Pay / Tap and Pay client runtime): only the members the app calls. */
package r9;

import android.content.Context;

import com.google.android.gms.tapandpay.internal.WalletService;

/** A client connected to one Play services service, named by its interface descriptor. */
public abstract class c_2 {
    protected final Context context;
    private final String descriptor;
    private Object service;

    protected c_2(Context context, String descriptor) {
        this.context = context;
        this.descriptor = descriptor;
    }

    /** The connected service; only the wallet service is on this device. */
    public final synchronized Object C() {
        if (service == null) {
            if (!WalletService.DESCRIPTOR.equals(descriptor)) {
                throw new IllegalStateException("service not available: " + descriptor);
            }
            service = new WalletService(context);
        }
        return service;
    }
}
