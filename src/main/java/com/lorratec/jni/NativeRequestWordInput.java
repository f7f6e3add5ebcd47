/*
 * Static JNI bindings that set and read an int vocabulary on a handle from RequestWordInput().
 */
package com.lorratec.jni;

public abstract class NativeRequestWordInput {

    public static native int RequestWordInput();

    public static native void setVocabulary(int handle, int vocabulary);

    public static native int getVocabulary(int handle);

}
