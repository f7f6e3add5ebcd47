/*
 * Static JNI bindings for a long threshold and an int enable flag, each read or written through an
 * int handle.
 */
package com.lorratec.jni;

public abstract class NativeCheckField {

    public static native int CheckField();

    public static native void setThreshold(int handle, long threshold);

    public static native long getThreshold(int handle);

    /**
     * The flag crosses as int, not boolean.
     */
    public static native void setEnable(int handle, int enable);

    public static native int getEnable(int handle);

}
