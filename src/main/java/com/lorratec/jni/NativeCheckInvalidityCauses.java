package com.lorratec.jni;

/**
 * Static JNI accessors on an int handle for the invalidity scores of a check.
 */
public abstract class NativeCheckInvalidityCauses {

    public static native long getInvalidityScore(int handle);

    public static native long getNoPayeeEndorsementScore(int handle);

    public static native long getNoPayeeNameScore(int handle);

    public static native long getNoPayorsNameAndAddressScore(int handle);

    public static native long getNoSignatureScore(int handle);

}
