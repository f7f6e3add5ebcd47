/*
 * Static JNI bindings that set and read one int check value on an int handle.
 */
package com.lorratec.jni;

public abstract class NativeCheckDocument {

    public static native int CheckDocument();

    public static native void setCheck(int handle, int check);

    public static native int getCheck(int handle);

}
