/* Stand-in for Google Play services (Google Pay / Tap and Pay client runtime): only the members the app calls. */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

/** Outcome of a service call: a code (0 or less is success), a message and maybe a screen to open. */
public final class Status implements Parcelable {
    public static final int SUCCESS_CODE = 0;
    public static final int RESOLUTION_REQUIRED = 6;
    public static final Status SUCCESS = new Status(SUCCESS_CODE, null, null);

    private final int statusCode;
    private final String statusMessage;
    private final PendingIntent resolution;

    public Status(int statusCode, String statusMessage, PendingIntent resolution) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public boolean isSuccess() {
        return statusCode <= SUCCESS_CODE;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    /** Opens the resolution screen; its result reaches the activity under requestCode. */
    public void startResolutionForResult(Activity activity, int requestCode) {
        try {
            activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(statusCode);
        dest.writeString(statusMessage);
        PendingIntent.writePendingIntentOrNullToParcel(resolution, dest);
    }

    public static final Creator<Status> CREATOR = new Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel in) {
            return new Status(in.readInt(), in.readString(), PendingIntent.readPendingIntentOrNullFromParcel(in));
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + ", message=" + statusMessage + "}";
    }
}
