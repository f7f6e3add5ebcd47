/* Stand-in for Google Play services (Tap and Pay): a service answer payload that the app only receives. */
package bb;

public final class a_2 extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
    public static final Creator<a_2> CREATOR = creator(a_2::new, a_2[]::new);
}
