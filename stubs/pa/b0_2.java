/* Stand-in for Google Play services (Google Pay / Tap and Pay client internals): only the members the app calls. */
package pa;

import android.os.IInterface;

/**
 * The wallet service as the client calls it; every answer comes back through the callbacks.
 */
public interface b0_2 extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.tapandpay.internal.ITapAndPayService";

    /** Whether the wallet holds a token for the card; answers onBooleanResult. */
    void F(cb.a_2 request, TapAndPayCallbacks callbacks);

    /** The wallet's tokens; answers onArrayReceived. */
    void F3(TapAndPayCallbacks callbacks);

    /** Adds a card from the issuer's payload; answers onDone. */
    void G3(cb.c_2 request, TapAndPayCallbacks callbacks);

    /** Activates an existing token; answers onDone. */
    void tokenize(String tokenReferenceId, int tokenServiceProvider, String displayName, int network,
                  TapAndPayCallbacks callbacks);
}
