/* Stand-in for Google Play services (Google Pay / Tap and Pay client runtime): only the members the app calls. */
package com.google.android.gms.identity.intents.model;

/** A postal address as the wallet takes it. */
public final class UserAddress {
    /**
     * The Play services class keeps these fields private behind getters and is Parcelable; this
     * stub exposes them as public fields and is not Parcelable.
     */
    public String name;
    public String address1;
    public String address2;
    public String locality;
    public String administrativeArea;
    public String countryCode;
    public String postalCode;
    public String phoneNumber;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final UserAddress address = new UserAddress();

        public Builder setName(String value) { address.name = value; return this; }
        public Builder setAddress1(String value) { address.address1 = value; return this; }
        public Builder setAddress2(String value) { address.address2 = value; return this; }
        public Builder setLocality(String value) { address.locality = value; return this; }
        public Builder setAdministrativeArea(String value) { address.administrativeArea = value; return this; }
        public Builder setCountryCode(String value) { address.countryCode = value; return this; }
        public Builder setPostalCode(String value) { address.postalCode = value; return this; }
        public Builder setPhoneNumber(String value) { address.phoneNumber = value; return this; }

        public UserAddress build() {
            return address;
        }
    }
}
