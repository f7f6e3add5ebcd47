/* Stand-in for Google Play services (Google Pay / Tap and Pay client API): only the members the app calls. */
package cb;

import com.google.android.gms.identity.intents.model.UserAddress;

/** Push-provisioning request: the card's display data and the issuer's opaque payment card payload. */
public final class c_2 {
    public String displayName;
    public String lastDigits;
    public int network;
    public int tokenServiceProvider;
    public byte[] payload;
    public UserAddress userAddress;

    public static Builder a_2() {
        return new Builder();
    }

    public static final class Builder {
        private final c_2 request = new c_2();

        public Builder b(String displayName) { request.displayName = displayName; return this; }
        public Builder c(String lastDigits) { request.lastDigits = lastDigits; return this; }
        public Builder d(int network) { request.network = network; return this; }
        public Builder f(int tokenServiceProvider) { request.tokenServiceProvider = tokenServiceProvider; return this; }
        public Builder e(byte[] payload) { request.payload = payload; return this; }
        public Builder g(UserAddress userAddress) { request.userAddress = userAddress; return this; }

        public c_2 a() {
            return request;
        }
    }
}
