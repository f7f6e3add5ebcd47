/* Stand-in for Google Play services (Google Pay / Tap and Pay client API): only the members the app calls. */
package provisioning;

import com.google.android.gms.identity.intents.model.UserAddress;

/** Builds the push-provisioning request (cb.c_2) under its readable setter names. */
public final class DetectionTask {
    private DetectionTask() {
    }

    public static final class Builder {
        private final cb.c_2.Builder builder = cb.c_2.a_2();

        public Builder setDisplayName(String value) { builder.b(value); return this; }
        public Builder setLastDigits(String value) { builder.c(value); return this; }
        public Builder setCardNetwork(int value) { builder.d(value); return this; }
        public Builder setTokenServiceProvider(int value) { builder.f(value); return this; }
        public Builder setPayload(byte[] value) { builder.e(value); return this; }
        public Builder setUserAddress(UserAddress value) { builder.g(value); return this; }

        public cb.c_2 build() {
            return builder.a();
        }
    }
}
