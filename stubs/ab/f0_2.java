/* Stand-in for Google Play services (Tap and Pay): a service answer payload that the app only receives. */
package ab;

public final class f0_2 extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
    public static final Creator<f0_2> CREATOR = creator(f0_2::new, f0_2[]::new);
}
