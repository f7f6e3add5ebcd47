/* Stand-in for Google Play services (Tap and Pay): a service answer payload that the app only receives. */
package com.google.android.gms.tapandpay.firstparty;

public final class RetrieveInAppPaymentCredentialResponse extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
    public static final Creator<RetrieveInAppPaymentCredentialResponse> CREATOR = creator(RetrieveInAppPaymentCredentialResponse::new, RetrieveInAppPaymentCredentialResponse[]::new);
}
