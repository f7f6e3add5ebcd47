/*
 * Stand-in for the Google Pay wallet screen that adds or activates a card: this device has no
 * wallet to add it to, so the screen closes at once, cancelled.
 */
package com.google.android.gms.tapandpay;

import android.app.Activity;
import android.os.Bundle;

public final class WalletActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
