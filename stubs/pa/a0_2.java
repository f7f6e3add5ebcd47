/* Stand-in for Google Play services (Google Pay / Tap and Pay client internals): only the members the app calls. */
package pa;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel reading helpers of the callback stubs.
 */
public final class a0_2 {
    private a0_2() {
    }

    /** A parcelable written behind a presence flag, or null when the flag is 0. */
    public static Object a(Parcel data, Parcelable.Creator<?> creator) {
        return data.readInt() == 0 ? null : creator.createFromParcel(data);
    }

    /** Fails when the sender wrote more than was read. */
    public static void b(Parcel data) {
        int left = data.dataAvail();
        if (left > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + left);
        }
    }

    public static boolean e(Parcel data) {
        return data.readInt() != 0;
    }
}
