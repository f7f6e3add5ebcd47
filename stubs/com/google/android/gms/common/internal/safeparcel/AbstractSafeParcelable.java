/* Stand-in for Google Play services (Google Pay / Tap and Pay client runtime): only the members the app calls. */
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.function.IntFunction;
import java.util.function.Supplier;

/** Base of the service payloads that the app only receives and passes on; they carry no fields here. */
public abstract class AbstractSafeParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected static <T> Creator<T> creator(Supplier<T> create, IntFunction<T[]> array) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                return create.get();
            }

            @Override
            public T[] newArray(int size) {
                return array.apply(size);
            }
        };
    }
}
