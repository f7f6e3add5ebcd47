/* Stand-in for Google Play services (Google Pay / Tap and Pay client API): only the members the app calls. */
package cb;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A wallet token: reference id (h), issuer name (g), card last four (e), token last four (b),
 * token service provider (j), network (i), token state (k), default token (f).
 */
public final class d_2 implements Parcelable {
    private final String tokenReferenceId;
    private final String issuerName;
    private final String fpanLastFour;
    private final String dpanLastFour;
    private final int tokenServiceProvider;
    private final int network;
    private final int tokenState;
    private final boolean isDefaultToken;

    public d_2(String tokenReferenceId, String issuerName, String fpanLastFour, String dpanLastFour,
               int tokenServiceProvider, int network, int tokenState, boolean isDefaultToken) {
        this.tokenReferenceId = tokenReferenceId;
        this.issuerName = issuerName;
        this.fpanLastFour = fpanLastFour;
        this.dpanLastFour = dpanLastFour;
        this.tokenServiceProvider = tokenServiceProvider;
        this.network = network;
        this.tokenState = tokenState;
        this.isDefaultToken = isDefaultToken;
    }

    public String h() { return tokenReferenceId; }
    public String g() { return issuerName; }
    public String e() { return fpanLastFour; }
    public String b() { return dpanLastFour; }
    public int j() { return tokenServiceProvider; }
    public int i() { return network; }
    public int k() { return tokenState; }
    public boolean f() { return isDefaultToken; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tokenReferenceId);
        dest.writeString(issuerName);
        dest.writeString(fpanLastFour);
        dest.writeString(dpanLastFour);
        dest.writeInt(tokenServiceProvider);
        dest.writeInt(network);
        dest.writeInt(tokenState);
        dest.writeInt(isDefaultToken ? 1 : 0);
    }

    public static final Creator<d_2> CREATOR = new Creator<d_2>() {
        @Override
        public d_2 createFromParcel(Parcel in) {
            return new d_2(in.readString(), in.readString(), in.readString(), in.readString(), in.readInt(),
                    in.readInt(), in.readInt(), in.readInt() != 0);
        }

        @Override
        public d_2[] newArray(int size) {
            return new d_2[size];
        }
    };
}
