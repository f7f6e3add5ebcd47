/*
 * Decides whether the vision features can run and returns a Status. A zero code from
 * availability.g means available, so a c_2 instance is built and closed at once and OPERATIONAL is
 * returned; otherwise j chooses between showing a dialog and NOT_OPERATIONAL.
 */
package com.ixrerex.core.extraction.barcode.vision;

import ae.b_2;
import ae.c_2;

import android.app.Activity;
import android.app.Dialog;

import o9.d_2;

public class GoogleVision {

    public static GoogleVision.Status isOperational(Activity context, int requestId) {
        try {
            d_2 availability = d_2.n();
            int status = availability.g(context);
            if(status != 0) {
                if(availability.j(status)) {
                    Dialog errorDialog = availability.k(context, status, requestId);
                    // The dialog cannot be dismissed by back or outside taps, so the user has to
                    // act on it.
                    errorDialog.setCancelable(false);
                    errorDialog.show();
                    return Status.DIALOG_PENDING;
                } else {
                    return Status.NOT_OPERATIONAL;
                }
            } else {
                // If building this throws, the catch below reports NOT_OPERATIONAL instead.
                c_2.a((new b_2.a_2()).b(2048, -1).a()).close();
                return Status.OPERATIONAL;
            }
        } catch (Exception e) {
            return Status.NOT_OPERATIONAL;
        }
    }

    public enum Status {
        OPERATIONAL,
        NOT_OPERATIONAL,
        DIALOG_PENDING
    }

}
