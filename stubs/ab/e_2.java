/* Stand-in for Google Play services (Tap and Pay): a service answer payload that the app only receives. */
package ab;

public final class e_2 extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
    public static final Creator<e_2> CREATOR = creator(e_2::new, e_2[]::new);
}
