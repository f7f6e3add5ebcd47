/*
 * Static JNI bindings for a long amount, a long score and a negative flag passed as int, each read
 * or written through an int handle.
 */
package com.lorratec.jni;

public abstract class NativeAmountScore {

    public static native int AmountScore();
    public static native void setAmount(int handle, long amount);

    public static native long getAmount(int handle);

    public static native void setScore(int handle, long score);

    public static native long getScore(int handle);

    public static native void setNegative(int handle, int negative);

    public static native int getNegative(int handle);

}
