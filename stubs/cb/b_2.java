/* Stand-in for Google Play services (Tap and Pay): a service answer payload that the app only receives. */
package cb;

public final class b_2 extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
    public static final Creator<b_2> CREATOR = creator(b_2::new, b_2[]::new);
}
