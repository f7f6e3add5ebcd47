package com.lorratec.jni;

/**
 * Static JNI accessor for the check part of the document results.
 */
public abstract class NativeCheckDocumentResults {

    public static native int getCheck(int handle);

}
