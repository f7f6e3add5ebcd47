/* Stand-in for Google Play services (Tap and Pay): a service answer payload that the app only receives. */
package ab;

public final class o0_2 extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
    public static final Creator<o0_2> CREATOR = creator(o0_2::new, o0_2[]::new);
}
