/*
 * Stand-in for the Google Pay (Tap and Pay) wallet service of Google Play services: answers as a
 * device whose wallet holds no token. Answers go back as Binder transactions to the app's callbacks.
 */
package com.google.android.gms.tapandpay.internal;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tapandpay.WalletActivity;

import java.util.function.Consumer;

import pa.TapAndPayCallbacks;

public final class WalletService implements pa.b0_2 {
    static final String CALLBACKS = "com.google.android.gms.tapandpay.internal.ITapAndPayServiceCallbacks";

    private final Context context;

    public WalletService(Context context) {
        this.context = context;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    /** No token in this wallet, so none for the card either. */
    @Override
    public void F(cb.a_2 request, TapAndPayCallbacks callbacks) {
        answer(callbacks, 49, Status.SUCCESS, data -> data.writeInt(0));
    }

    /** The wallet's token list, which is empty. */
    @Override
    public void F3(TapAndPayCallbacks callbacks) {
        answer(callbacks, 50, Status.SUCCESS, data -> data.writeTypedArray(new cb.d_2[0], 0));
    }

    /** Adding a card takes the wallet's screen. */
    @Override
    public void G3(cb.c_2 request, TapAndPayCallbacks callbacks) {
        answer(callbacks, 9, walletScreen(), null);
    }

    /** Activating a token takes the wallet's screen. */
    @Override
    public void tokenize(String tokenReferenceId, int tokenServiceProvider, String displayName, int network,
                         TapAndPayCallbacks callbacks) {
        answer(callbacks, 9, walletScreen(), null);
    }

    private Status walletScreen() {
        PendingIntent screen = PendingIntent.getActivity(context, 0, new Intent(context, WalletActivity.class),
                PendingIntent.FLAG_IMMUTABLE);
        return new Status(Status.RESOLUTION_REQUIRED, "wallet screen", screen);
    }

    private static void answer(TapAndPayCallbacks callbacks, int code, Status status, Consumer<Parcel> payload) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(CALLBACKS);
            data.writeInt(1);
            status.writeToParcel(data, 0);
            if (payload != null) {
                payload.accept(data);
            }
            callbacks.asBinder().transact(code, data, reply, 0);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
