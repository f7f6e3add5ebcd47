/* Stand-in for Google Play services (Tap and Pay): a service answer payload that the app only receives. */
package ab;

public final class k0_2 extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
    public static final Creator<k0_2> CREATOR = creator(k0_2::new, k0_2[]::new);
}
