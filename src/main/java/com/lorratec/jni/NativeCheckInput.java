/*
 * Static JNI bindings for the top-level check recognition settings: country, payment document
 * type, currency, invalidity detection, legal amount policies, write type and amount recognition,
 * each read or written through an int handle. CheckInput() takes no arguments and returns an int,
 * the type the other methods take first. Most values cross as int. The two policy thresholds are
 * floats and the amount recognition threshold is a long, so callers must pass these widths.
 * Calling any method before its native library is loaded throws UnsatisfiedLinkError.
 */
package com.lorratec.jni;

public abstract class NativeCheckInput {

    public static native int CheckInput();

    public static native void setCountry(int handle, int country);

    public static native int getCountry(int handle);

    public static native void setPaymentDocumentType(int handle, int paymentDocumentType);

    public static native int getPaymentDocumentType(int handle);

    public static native void setCurrency(int handle, int currency);

    public static native int getCurrency(int handle);

    /**
     * Takes an int, the same type that NativeCheckInvalidityDetails.CheckInvalidityDetails()
     * returns.
     */
    public static native void setInvalidityDetails(int handle, int invalidityDetails);

    public static native int getInvalidityDetails(int handle);

    public static native void setInvalidityDetection(int handle, int invalidityDetection);

    public static native int getInvalidityDetection(int handle);

    public static native void setPrintedLegalAmountType(int handle, int printedLegalAmountType);

    public static native int getPrintedLegalAmountType(int handle);

    public static native void setRearInvalidityDetection(int handle, int rearInvalidityDetection);

    public static native int getRearInvalidityDetection(int handle);

    public static native void setOptimisation(int handle, int optimisation);

    public static native int getOptimisation(int handle);

    /**
     * Takes an int, the same type that NativeCheckFieldsInput.CheckFieldsInput() returns.
     */
    public static native void setFieldsInput(int handle, int fieldsInput);

    public static native int getFieldsInput(int handle);

    /**
     * The policy is an int, and its threshold is set by a separate float setter.
     */
    public static native void setLegalAmountPolicy(int handle, int legalAmountPolicy);

    public static native int getLegalAmountPolicy(int handle);

    public static native void setLegalAmountPolicyThreshold(int handle, float legalAmountPolicyThreshold);

    public static native float getLegalAmountPolicyThreshold(int handle);

    public static native void setPrintedLegalAmountPolicy(int handle, int printedLegalAmountPolicy);

    public static native int getPrintedLegalAmountPolicy(int handle);

    public static native void setPrintedLegalAmountPolicyThreshold(int handle, float printedLegalAmountPolicyThreshold);

    public static native float getPrintedLegalAmountPolicyThreshold(int handle);

    public static native void setWriteType(int handle, int writeType);

    public static native int getWriteType(int handle);

    public static native void setAmountRecognition(int handle, int amountRecognition);

    public static native int getAmountRecognition(int handle);

    /**
     * This threshold is a long, unlike the float policy thresholds above.
     */
    public static native void setAmountRecognitionThreshold(int handle, long amountRecognitionThreshold);

    public static native long getAmountRecognitionThreshold(int handle);

}
