/*
 * Static JNI bindings that set and read an int type on an int handle.
 */
package com.lorratec.jni;

public abstract class NativeDocumentResults {

    public static native void setType(int handle, int type);

    public static native int getType(int handle);

}
