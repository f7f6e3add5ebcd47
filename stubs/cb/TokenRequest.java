/* Stand-in for Google Play services (Google Pay / Tap and Pay client API): only the members the app calls. */
package cb;

/** Builds the is-tokenized request. */
public final class TokenRequest {
    private TokenRequest() {
    }

    public static final class Builder {
        private String panLast4;
        private int network;
        private int tokenServiceProvider;

        public Builder setPanLast4(String value) { panLast4 = value; return this; }
        public Builder setCardNetwork(int value) { network = value; return this; }
        public Builder setTokenServiceProvider(int value) { tokenServiceProvider = value; return this; }

        public a_2 build() {
            return new a_2(panLast4, network, tokenServiceProvider);
        }
    }
}
