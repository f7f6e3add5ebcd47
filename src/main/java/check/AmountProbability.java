/*
 * Wraps a native amount-probability handle and reads its probability through the native binding on
 * every call, with nothing cached in Java.
 */
package check;

import com.lorratec.jni.NativeAmountProb;

public class AmountProbability extends NativeHandle {
    public AmountProbability(int handle) {
        super(handle);
    }

    public float getProbability() {
        return NativeAmountProb.getProb(getHandle());
    }
}
