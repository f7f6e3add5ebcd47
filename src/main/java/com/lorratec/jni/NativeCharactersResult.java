/*
 * Static JNI bindings for an int result and a list of int probs that is only read from Java, by
 * index and count.
 */
package com.lorratec.jni;

public abstract class NativeCharactersResult {

    public static native int CharactersResult();

    public static native void setResult(int handle, int result);

    public static native int getResult(int handle);

    /**
     * No setter or adder is declared for the prob list, so Java can only read it.
     */
    public static native int getProbCount(int handle);

    public static native int getProb(int handle, int index);

}
