/* Stand-in for Google Play services (Tap and Pay): a service answer payload that the app only receives. */
package ab;

public final class c_2 extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
    public static final Creator<c_2> CREATOR = creator(c_2::new, c_2[]::new);
}
