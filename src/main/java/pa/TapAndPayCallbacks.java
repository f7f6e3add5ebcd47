/*
 * Declares the reply callbacks that TapAndPayCallbacksStub.o dispatches, one per transaction code,
 * 44 in all. Every method except onInitialized takes the call's Status first. Thirteen take only
 * that Status; the rest add one payload read from the parcel as a Parcelable, String, boolean,
 * byte array or typed array. BooleanResultCallback reaches this interface through
 * UnsupportedTapAndPayCallbacks and overrides only onBooleanResult.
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
import android.os.IInterface;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tapandpay.firstparty.RetrieveInAppPaymentCredentialResponse;

public interface TapAndPayCallbacks  extends IInterface {

  /**
   * Dispatched for code 30.
   */
  void onCardInfo(Status status, q0_2 cardInfo);

  /**
   * onEnabledChanged, onFlagUpdated and onFlagChanged share one shape and are told apart only by
   * their codes: 11, 13 and 21.
   */
  void onEnabledChanged(Status status, boolean value) ;

  /**
   * The five String callbacks map to code 43 here, then to 18, 19, 23 and 24 in declaration order;
   * the String may be null, as Parcel.readString returns it.
   */
  void onTokenReceived(Status status, String value);

  void onDeviceIdReceived(Status status, String value) ;

  void onWalletItemReceived(Status status, ab.q_2 walletItem);

  void onOperationComplete(Status status);

  void onDeleteComplete(Status status);

  void onRecordReceived(Status status, db.a_2 record);

  void onDataReceived(Status status, cb.b_2 result);

  void onAckReceived(Status status);

  void onInfoReceived(Status status, ab.f0_2 info);

  void onUnlinked(Status status);

  void onAccountResult(Status status, x0_2 result);

  void onCredentialRetrieved(Status status, RetrieveInAppPaymentCredentialResponse response);

  void onNotified(Status status);

  void onEntryReceived(Status status, cb.e_2 entry);

  void onNameReceived(Status status, String value);

  void onListReceived(Status status, m0_2 list);

  void onSuspended(Status status);

  void onBundleReceived(Status status, Bundle bundle);

  void onStatusReceived(Status status, v0_2 statusInfo);

  void onFlagUpdated(Status status, boolean value);

  void onDetailsReceived(Status status, ab.c_2 details);

  void onBytesReceived(Status status, byte[] bytes);

  void onFlagChanged(Status status, boolean value);

  void onArrayReceived(Status status, cb.d_2[] items);

  void onValueReceived(Status status, String value);

  void onCancelled(Status status);

  /**
   * Code 49, the only reply that BooleanResultCallback overrides.
   */
  void onBooleanResult(Status status, boolean value);

  void onIdReceived(Status status, String value);

  void onItemReceived(Status status, i0_2 item);

  void onTokenInfoReceived(Status status, k0_2 tokenInfo);

  void onDone(Status status);

  void onProfileReceived(Status status, bb.a_2 profile);

  void onPassReceived(Status status, ab.e_2 pass);

  void onCreated(Status status);

  void onCredentialReceived(Status status, com.google.android.gms.tapandpay.firstparty.c_2 credential) ;

  void onAccountInfoReceived(Status status, t0_2 accountInfo);

  void onRemoved(Status status);

  void onAcknowledged(Status status);

  void onReset(Status status);

  void onStarted(Status status);

  void onReceiptReceived(Status status, o0_2 receipt);

  /**
   * The only callback without a Status; code 10 calls it without reading the parcel.
   */
  void onInitialized();
}
