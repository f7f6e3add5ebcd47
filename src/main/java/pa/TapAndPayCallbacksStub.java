/*
 * Decodes incoming binder transactions into calls on TapAndPayCallbacks. The constructor gives x_2
 * the callback interface descriptor. o is the only override here: it switches on the transaction
 * code, reads the arguments from the parcel in the order the sender wrote them, calls a0_2.b on
 * the parcel, then calls the one matching callback. Handled codes return true and any other code
 * returns false. Subclasses supply the callbacks, and because o is final they cannot change how
 * arguments are decoded.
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
import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tapandpay.firstparty.RetrieveInAppPaymentCredentialResponse;

/**
 * Stays abstract because all 44 callbacks are left to subclasses; UnsupportedTapAndPayCallbacks
 * gives them all throwing bodies.
 */
public abstract class TapAndPayCallbacksStub extends x_2 implements TapAndPayCallbacks {
  public TapAndPayCallbacksStub() {
    // Every instance uses this one descriptor string, so all subclasses present the same interface
    // to x_2.
    super("com.google.android.gms.tapandpay.internal.ITapAndPayServiceCallbacks");
  }

  // Reads the arguments of each incoming transaction code and passes them to the matching callback.
  @Override
  protected final boolean o(int code, Parcel data, Parcel reply, int flags)  {
    // Codes run from 2 to 53, with gaps at 7, 16, 26, 32 to 34, 36 and 37; the gaps, 1 and below,
    // and anything above 53 fall to default.
    switch (code) {
      case 2: {
        Status status;
        // In every case but 10 the Status is read first; Parcel reads consume the data in order,
        // so a payload read before it would be decoded from the wrong bytes.
        status = (Status) a0_2.a(data, Status.CREATOR);
        // a0_2.b(data) comes after the last read and before the callback in every case that reads
        // the parcel; keep that order when adding a case.
        a0_2.b(data);
        // Status-only replies read nothing else: codes 2, 5, 6, 9, 12, 14, 22, 25, 29, 38, 40, 44
        // and 45, thirteen in all.
        onCreated(status);
        break;
      }
      case 3: {
        Status status;
        Bundle bundle;
        status = (Status) a0_2.a(data, Status.CREATOR);
        bundle = (Bundle) a0_2.a(data, Bundle.CREATOR);
        a0_2.b(data);
        onBundleReceived(status, bundle);
        break;
      }
      case 4: {
        Status status;
        o0_2 receipt;
        status = (Status) a0_2.a(data, Status.CREATOR);
        receipt = (o0_2) a0_2.a(data, o0_2.CREATOR);
        a0_2.b(data);
        onReceiptReceived(status, receipt);
        break;
      }
      case 5: {
        Status status;
        status = (Status) a0_2.a(data, Status.CREATOR);
        a0_2.b(data);
        onUnlinked(status);
        break;
      }
      case 6: {
        Status status;
        status = (Status) a0_2.a(data, Status.CREATOR);
        a0_2.b(data);
        onSuspended(status);
        break;
      }
      case 8: {
        Status status;
        i0_2 item;
        status = (Status) a0_2.a(data, Status.CREATOR);
        item = (i0_2) a0_2.a(data, i0_2.CREATOR);
        a0_2.b(data);
        onItemReceived(status, item);
        break;
      }
      case 9: {
        Status status;
        status = (Status) a0_2.a(data, Status.CREATOR);
        a0_2.b(data);
        onDone(status);
        break;
      }
      case 10:
        // Code 10 reads nothing, skips a0_2.b and calls the only callback that takes no arguments.
        onInitialized();
        break;
      case 11: {
        Status status;
        boolean value;
        status = (Status) a0_2.a(data, Status.CREATOR);
        // Booleans are read through a0_2.e rather than a Parcelable creator; codes 11, 13, 21 and
        // 49 read them this way.
        value = a0_2.e(data);
        a0_2.b(data);
        onEnabledChanged(status, value);
        break;
      }
      case 12: {
        Status status;
        status = (Status) a0_2.a(data, Status.CREATOR);
        a0_2.b(data);
        onAcknowledged(status);
        break;
      }
      case 13: {
        Status status;
        boolean value;
        status = (Status) a0_2.a(data, Status.CREATOR);
        value = a0_2.e(data);
        a0_2.b(data);
        onFlagUpdated(status, value);
        break;
      }
      case 14: {
        Status status;
        status = (Status) a0_2.a(data, Status.CREATOR);
        a0_2.b(data);
        onDeleteComplete(status);
        break;
      }
      case 15: {
        Status status;
        status = (Status) a0_2.a(data, Status.CREATOR);
        k0_2 tokenInfo = (k0_2) a0_2.a(data, k0_2.CREATOR);
        a0_2.b(data);
        onTokenInfoReceived(status, tokenInfo);
        break;
      }
      case 17: {
        Status status;
        RetrieveInAppPaymentCredentialResponse response;
        status = (Status) a0_2.a(data, Status.CREATOR);
        response = (RetrieveInAppPaymentCredentialResponse) a0_2.a(data, RetrieveInAppPaymentCredentialResponse.CREATOR);
        a0_2.b(data);
        onCredentialRetrieved(status, response);
        break;
      }
      case 18: {
        Status status;
        String value;
        status = (Status) a0_2.a(data, Status.CREATOR);
        // Strings come straight from Parcel.readString, which yields null for a null written
        // string; codes 18, 19, 23, 24 and 43 read this way and pass the value on unchecked.
        value = data.readString();
        a0_2.b(data);
        onDeviceIdReceived(status, value);
        break;
      }
      case 19: {
        Status status;
        String value;
        status = (Status) a0_2.a(data, Status.CREATOR);
        value = data.readString();
        a0_2.b(data);
        onNameReceived(status, value);
        break;
      }
      case 20: {
        Status status;
        cb.e_2 entry;
        status = (Status) a0_2.a(data, Status.CREATOR);
        entry = (cb.e_2) a0_2.a(data, cb.e_2.CREATOR);
        a0_2.b(data);
        onEntryReceived(status, entry);
        break;
      }
      case 21: {
        Status status;
        boolean value;
        status = (Status) a0_2.a(data, Status.CREATOR);
        value = a0_2.e(data);
        a0_2.b(data);
        onFlagChanged(status, value);
        break;
      }
      case 22: {
        Status status;
        status = (Status) a0_2.a(data, Status.CREATOR);
        a0_2.b(data);
        onAckReceived(status);
        break;
      }
      case 23: {
        Status status;
        String value;
        status = (Status) a0_2.a(data, Status.CREATOR);
        value = data.readString();
        a0_2.b(data);
        onValueReceived(status, value);
        break;
      }
      case 24: {
        Status status;
        String value;
        status = (Status) a0_2.a(data, Status.CREATOR);
        value = data.readString();
        a0_2.b(data);
        onIdReceived(status, value);
        break;
      }
      case 25: {
        Status status;
        status = (Status) a0_2.a(data, Status.CREATOR);
        a0_2.b(data);
        onRemoved(status);
        break;
      }
      case 27: {
        Status status;
        ab.e_2 pass;
        status = (Status) a0_2.a(data, Status.CREATOR);
        pass = (ab.e_2) a0_2.a(data, ab.e_2.CREATOR);
        a0_2.b(data);
        onPassReceived(status, pass);
        break;
      }
      case 28: {
        Status status;
        x0_2 result;
        status = (Status) a0_2.a(data, Status.CREATOR);
        result = (x0_2) a0_2.a(data, x0_2.CREATOR);
        a0_2.b(data);
        onAccountResult(status, result);
        break;
      }
      case 29: {
        Status status;
        status = (Status) a0_2.a(data, Status.CREATOR);
        a0_2.b(data);
        onStarted(status);
        break;
      }
      case 30: {
        Status status;
        q0_2 cardInfo;
        status = (Status) a0_2.a(data, Status.CREATOR);
        cardInfo = (q0_2) a0_2.a(data, q0_2.CREATOR);
        a0_2.b(data);
        onCardInfo(status, cardInfo);
        break;
      }
      case 31: {
        Status status;
        m0_2 list;
        status = (Status) a0_2.a(data, Status.CREATOR);
        list = (m0_2) a0_2.a(data, m0_2.CREATOR);
        a0_2.b(data);
        onListReceived(status, list);
        break;
      }
      case 35: {
        Status status;
        ab.c_2 details;
        status = (Status) a0_2.a(data, Status.CREATOR);
        details = (ab.c_2) a0_2.a(data, ab.c_2.CREATOR);
        a0_2.b(data);
        onDetailsReceived(status, details);
        break;
      }
      case 38: {
        Status status;
        status = (Status) a0_2.a(data, Status.CREATOR);
        a0_2.b(data);
        onReset(status);
        break;
      }
      case 39: {
        Status status;
        t0_2 accountInfo;
        status = (Status) a0_2.a(data, Status.CREATOR);
        accountInfo = (t0_2) a0_2.a(data, t0_2.CREATOR);
        a0_2.b(data);
        onAccountInfoReceived(status, accountInfo);
        break;
      }
      case 40: {
        Status status;
        status = (Status) a0_2.a(data, Status.CREATOR);
        a0_2.b(data);
        onNotified(status);
        break;
      }
      case 41: {
        Status status;
        ab.q_2 walletItem;
        status = (Status) a0_2.a(data, Status.CREATOR);
        walletItem = (ab.q_2) a0_2.a(data, ab.q_2.CREATOR);
        a0_2.b(data);
        onWalletItemReceived(status, walletItem);
        break;
      }
      case 42: {
        Status status;
        bb.a_2 profile;
        status = (Status) a0_2.a(data, Status.CREATOR);
        profile = (bb.a_2) a0_2.a(data, bb.a_2.CREATOR);
        a0_2.b(data);
        onProfileReceived(status, profile);
        break;
      }
      case 43: {
        Status status;
        String value;
        status = (Status) a0_2.a(data, Status.CREATOR);
        value = data.readString();
        a0_2.b(data);
        onTokenReceived(status, value);
        break;
      }
      case 44: {
        Status status;
        status = (Status) a0_2.a(data, Status.CREATOR);
        a0_2.b(data);
        onOperationComplete(status);
        break;
      }
      case 45: {
        Status status;
        status = (Status) a0_2.a(data, Status.CREATOR);
        a0_2.b(data);
        onCancelled(status);
        break;
      }
      case 46: {
        Status status;
        v0_2 statusInfo;
        status = (Status) a0_2.a(data, Status.CREATOR);
        statusInfo = (v0_2) a0_2.a(data, v0_2.CREATOR);
        a0_2.b(data);
        onStatusReceived(status, statusInfo);
        break;
      }
      case 47: {
        Status status;
        db.a_2 record;
        status = (Status) a0_2.a(data, Status.CREATOR);
        record = (db.a_2) a0_2.a(data, db.a_2.CREATOR);
        a0_2.b(data);
        onRecordReceived(status, record);
        break;
      }
      case 48: {
        Status status;
        com.google.android.gms.tapandpay.firstparty.c_2 credential;
        status = (Status) a0_2.a(data, Status.CREATOR);
        credential = (com.google.android.gms.tapandpay.firstparty.c_2) a0_2.a(data,
                com.google.android.gms.tapandpay.firstparty.c_2.CREATOR);
        a0_2.b(data);
        onCredentialReceived(status, credential);
        break;
      }
      case 49: {
        Status status;
        boolean value;
        status = (Status) a0_2.a(data, Status.CREATOR);
        value = a0_2.e(data);
        a0_2.b(data);
        // Code 49 is the reply BooleanResultCallback handles; with that class, a reply under any
        // other handled code reaches a throwing default instead.
        onBooleanResult(status, value);
        break;
      }
      case 50: {
        Status status;
        cb.d_2[] items;
        status = (Status) a0_2.a(data, Status.CREATOR);
        // Code 50 builds its array with Parcel.createTypedArray from cb.d_2.CREATOR; a negative
        // written length yields null rather than an array, and zero yields an empty array.
        items = data.createTypedArray(cb.d_2.CREATOR);
        a0_2.b(data);
        onArrayReceived(status, items);
        break;
      }
      case 51: {
        Status status;
        ab.f0_2 info;
        status = (Status) a0_2.a(data, Status.CREATOR);
        info = (ab.f0_2) a0_2.a(data, ab.f0_2.CREATOR);
        a0_2.b(data);
        onInfoReceived(status, info);
        break;
      }
      case 52: {
        Status status;
        byte[] bytes;
        status = (Status) a0_2.a(data, Status.CREATOR);
        // Code 52 reads a raw byte array; like createTypedArray, createByteArray returns null for
        // a negative written length.
        bytes = data.createByteArray();
        a0_2.b(data);
        onBytesReceived(status, bytes);
        break;
      }
      case 53: {
        Status status;
        cb.b_2 result;
        status = (Status) a0_2.a(data, Status.CREATOR);
        result = (cb.b_2) a0_2.a(data, cb.b_2.CREATOR);
        a0_2.b(data);
        onDataReceived(status, result);
        break;
      }
      default:
        // Unknown codes return false with no read and no callback.
        return false;
    }
    // Reached only after a callback returns normally; an exception from a callback, such as the
    // UnsupportedOperationException the defaults throw, leaves o before this line.
    return true;
  }
}
