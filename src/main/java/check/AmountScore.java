/*
 * Wraps a native handle and exposes an amount and a score, each fetched fresh from the native side
 * on every call.
 */
package check;

import com.lorratec.jni.NativeAmountScore;

public class AmountScore extends NativeHandle {
    public AmountScore(int handle) {
        super(handle);
    }

    public long getAmount() {
        return NativeAmountScore.getAmount(getHandle());
    }

    public long getScore() {
        return NativeAmountScore.getScore(getHandle());
    }
}
