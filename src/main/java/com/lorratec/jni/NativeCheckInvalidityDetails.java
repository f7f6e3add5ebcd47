/*
 * Static JNI bindings for per-element invalidity settings, such as endorsements, date, place of
 * issue, CAR, LAR, payor data, memoline, signature, payee name, rear account number and codeline,
 * each an int read or written through an int handle. CheckInvalidityDetails() takes no arguments
 * and returns an int, the type the other methods take first. Under standard JNI naming the native
 * symbol comes from the exact Java method name, so spellings such as Endorsment must be kept as
 * they are. Renaming a method breaks linking unless the library registers it another way.
 */
package com.lorratec.jni;

public abstract class NativeCheckInvalidityDetails {

    public static native int CheckInvalidityDetails();

    public static native void setPayeeEndorsement(int handle, int payeeEndorsement);

    public static native int getPayeeEndorsement(int handle);

    public static native void setBankOfFirstDepositEndorsement(int handle, int bankOfFirstDepositEndorsement);

    public static native int getBankOfFirstDepositEndorsement(int handle);

    public static native void setPODEndorsement(int handle, int PODEndorsement);

    public static native int getPODEndorsement(int handle);

    public static native void setTransitEndorsement(int handle, int transitEndorsement);

    public static native int getTransitEndorsement(int handle);

    public static native void setDate(int handle, int date);

    public static native int getDate(int handle);

    public static native void setPlaceOfIssue(int handle, int placeOfIssue);

    public static native int getPlaceOfIssue(int handle);

    public static native void setCAR(int handle, int CAR);

    public static native int getCAR(int handle);

    public static native void setLAR(int handle, int LAR);

    public static native int getLAR(int handle);

    public static native void setPayorsBank(int handle, int payorsBank);

    public static native int getPayorsBank(int handle);

    public static native void setPayorsNameAndAddress(int handle, int payorsNameAndAddress);

    public static native int getPayorsNameAndAddress(int handle);

    public static native void setMemoline(int handle, int memoline);

    public static native int getMemoline(int handle);

    /**
     * Takes an int, not a boolean, like every other setting in this class.
     */
    public static native void setReturnAtLeastOneInvalidityCause(int handle, int returnAtLeastOneInvalidityCause);

    public static native int getReturnAtLeastOneInvalidityCause(int handle);

    /**
     * The spelling in this name must match the native symbol, so keep it as written.
     */
    public static native void setConsiderStampAsPayeeEndorsment(int handle, int considerStampAsPayeeEndorsment);

    public static native int getConsiderStampAsPayeeEndorsment(int handle);

    public static native void setSignature(int handle, int signature);

    public static native int getSignature(int handle);

    public static native void setPayeeName(int handle, int payeeName);

    public static native int getPayeeName(int handle);

    public static native void setRearAccountNumber(int handle, int rearAccountNumber);

    public static native int getRearAccountNumber(int handle);

    public static native void setCodeline(int handle, int codeline);

    public static native int getCodeline(int handle);

}
