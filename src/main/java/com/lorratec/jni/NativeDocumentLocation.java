/*
 * Static JNI bindings for a list of int document sizes and an int enable flag on a handle returned
 * as int by DocumentLocation().
 */
package com.lorratec.jni;

public abstract class NativeDocumentLocation {

    public static native int DocumentLocation();

    /**
     * Sizes are appended. No remove or clear method is declared, so from Java the list only grows.
     */
    public static native void addDocumentSize(int handle, int documentSize);

    public static native int getDocumentSize(int handle, int index);

    public static native int getDocumentSizeCount(int handle);

    public static native void setEnable(int handle, int enable);

    public static native int getEnable(int handle);

}
