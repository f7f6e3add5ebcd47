/* Stand-in for Google Play services (Google Pay / Tap and Pay client runtime): only the members the app calls. */
package com.google.android.gms.common.api;

/** A failed service call, with its status. */
public class ApiException extends Exception {
    private final Status status;

    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + status.getStatusMessage());
        this.status = status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }
}
