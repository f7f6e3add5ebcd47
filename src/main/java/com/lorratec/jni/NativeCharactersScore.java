package com.lorratec.jni;

/**
 * Static JNI accessors for a recognized character string and its score.
 */
public abstract class NativeCharactersScore {

    public static native String getReco(int handle);

    public static native long getScore(int handle);

}
