/*
 * Static JNI bindings that read and write a long amount and a float probability on an int handle.
 */
package com.lorratec.jni;

public abstract class NativeAmountProb {

    public static native int AmountProb();
    public static native void setAmount(int handle, long amount);

    public static native long getAmount(int handle);

    public static native void setProb(int handle, float prob);

    public static native float getProb(int handle);

}
