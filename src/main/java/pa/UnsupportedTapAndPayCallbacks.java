/*
 * Gives every TapAndPayCallbacks method a body that throws UnsupportedOperationException, so a
 * subclass only overrides the reply it expects. Thirty-three of the 44 methods are final, so no
 * subclass can override them; the other 11 stay open for override. A reply under a code whose
 * method is not overridden throws out of TapAndPayCallbacksStub.o.
 */
package pa;

import ab.i0_2;
import ab.k0_2;
import ab.m0_2;
import ab.o0_2;
import ab.q0_2;
import ab.t0_2;
import ab.v0_2;
import ab.x0_2;

import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tapandpay.firstparty.RetrieveInAppPaymentCredentialResponse;

/**
 * Abstract although no method is left abstract, so only subclasses such as BooleanResultCallback
 * are created.
 */
public abstract class UnsupportedTapAndPayCallbacks extends TapAndPayCallbacksStub {

    @Override
    public final void onCardInfo(Status status, q0_2 cardInfo) {
        // Final: for every subclass, a reply with code 30 throws here, and overriding cannot
        // change that.
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onEnabledChanged(Status status, boolean value) {
        throw new UnsupportedOperationException();
    }

    /**
     * Open for override, code 43; the parameter name differs from the interface's, which has no
     * effect on dispatch.
     */
    @Override
    public void onTokenReceived(Status status, String token) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onDeviceIdReceived(Status status, String deviceId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onWalletItemReceived(Status status, ab.q_2 walletItem) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onOperationComplete(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onDeleteComplete(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onRecordReceived(Status status, db.a_2 entry) {
        throw new UnsupportedOperationException();
    }

    /**
     * Open for override, reached by code 53.
     */
    @Override
    public void onDataReceived(Status status, cb.b_2 data) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onAckReceived(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onInfoReceived(Status status, ab.f0_2 info) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onUnlinked(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onAccountResult(Status status, x0_2 result) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onCredentialRetrieved(Status status, RetrieveInAppPaymentCredentialResponse response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onNotified(Status status) {
        throw new UnsupportedOperationException();
    }

    /**
     * Open, code 20; its neighbours onNotified and onListReceived are final.
     */
    @Override
    public void onEntryReceived(Status status, cb.e_2 entry) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onNameReceived(Status status, String value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onListReceived(Status status, m0_2 list) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onSuspended(Status status) {
        throw new UnsupportedOperationException();
    }

    /**
     * Open, code 3.
     */
    @Override
    public void onBundleReceived(Status status, Bundle bundle) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onStatusReceived(Status status, v0_2 statusInfo) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onFlagUpdated(Status status, boolean flag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onDetailsReceived(Status status, ab.c_2 details) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onBytesReceived(Status status, byte[] data) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onFlagChanged(Status status, boolean value) {
        throw new UnsupportedOperationException();
    }

    /**
     * Open, code 50; an override may receive a null array, because createTypedArray returns null
     * for a negative length.
     */
    @Override
    public void onArrayReceived(Status status, cb.d_2[] items) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onValueReceived(Status status, String value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onCancelled(Status status) {
        throw new UnsupportedOperationException();
    }

    /**
     * Open, code 49; BooleanResultCallback overrides it to forward the result.
     */
    @Override
    public void onBooleanResult(Status status, boolean value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onIdReceived(Status status, String id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onItemReceived(Status status, i0_2 item) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onTokenInfoReceived(Status status, k0_2 tokenInfo) {
        throw new UnsupportedOperationException();
    }

    /**
     * Open, code 9; the only open callback that takes just a Status.
     */
    @Override
    public void onDone(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onProfileReceived(Status status, bb.a_2 profile) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onPassReceived(Status status, ab.e_2 pass) {
        throw new UnsupportedOperationException();
    }

    /**
     * Final, code 2; like the other final Status-only callbacks, it throws whichever subclass
     * receives the reply.
     */
    @Override
    public final void onCreated(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onCredentialReceived(Status status, com.google.android.gms.tapandpay.firstparty.c_2 credential) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onAccountInfoReceived(Status status, t0_2 infoReceived) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onRemoved(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onAcknowledged(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onReset(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onStarted(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onReceiptReceived(Status status, o0_2 receipt) {
        throw new UnsupportedOperationException();
    }

    /**
     * Open, code 10; it throws before the stub can return true, so o returns true for code 10 only
     * when a subclass overrides it.
     */
    @Override
    public void onInitialized() {
        throw new UnsupportedOperationException();
    }
}
