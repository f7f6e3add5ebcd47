/*
 * Static JNI bindings for per-field check settings, with one int setter and getter pair per field:
 * date, legal amount, codeline, account and check numbers, payee and payer data, vocabularies,
 * endorsements, codeline options, RLMC and the CAR/LAR difference. The class is abstract and has
 * only static native methods, so it serves as a namespace and is never instantiated.
 * CheckFieldsInput() takes no arguments and returns an int, the type every other method takes as
 * its first, handle argument. Calling any method before its native library is loaded throws
 * UnsatisfiedLinkError. Under standard JNI naming the native symbol is built from the package,
 * class and method names, so renaming any of them breaks linking unless the library registers the
 * methods another way.
 */
package com.lorratec.jni;

public abstract class NativeCheckFieldsInput {

    public static native int CheckFieldsInput();

    /**
     * setDate and setDateInput are separate settings; each has its own getter.
     */
    public static native void setDate(int handle, int date);

    public static native int getDate(int handle);

    public static native void setDateInput(int handle, int dateInput);

    public static native int getDateInput(int handle);

    public static native void setLegalAmount(int handle, int legalAmount);

    public static native int getLegalAmount(int handle);

    public static native void setCodeline(int handle, int codeline);

    public static native int getCodeline(int handle);

    public static native void setAccountNumber(int handle, int accountNumber);

    public static native int getAccountNumber(int handle);

    public static native void setCheckNumber(int handle, int checkNumber);

    public static native int getCheckNumber(int handle);

    public static native void setPayeeName(int handle, int payeeName);

    public static native int getPayeeName(int handle);

    public static native void setPayerAddress(int handle, int payerAddress);

    public static native int getPayerAddress(int handle);

    /**
     * The vocabulary settings take an int, the same type that NativeRequestWordInput.setVocabulary
     * takes.
     */
    public static native void setPayerNameVocabulary(int handle, int payerNameVocabulary);

    public static native int getPayerNameVocabulary(int handle);

    public static native void setPayeeNameVocabulary(int handle, int payeeNameVocabulary);

    public static native int getPayeeNameVocabulary(int handle);

    public static native void setRestrictiveEndorsement(int handle, int restrictiveEndorsement);

    public static native int getRestrictiveEndorsement(int handle);

    public static native void setPossibleRestrictiveEndorsement(int handle, int possibleRestrictiveEndorsement);

    public static native int getPossibleRestrictiveEndorsement(int handle);

    public static native void setCodelineFont(int handle, int codelineFont);

    public static native int getCodelineFont(int handle);

    public static native void setCodelineSpaceDetection(int handle, int codelineSpaceDetection);

    public static native int getCodelineSpaceDetection(int handle);

    public static native void setCodelineAmount(int handle, int codelineAmount);

    public static native int getCodelineAmount(int handle);

    public static native void setRLMC(int handle, int RLMC);

    public static native int getRLMC(int handle);

    /**
     * The input side takes this setting as an int, while NativeCheckOutput reads back a long
     * CARLARDifferenceScore.
     */
    public static native void setCARLARDifference(int handle, int carlarDifference);

    public static native int getCARLARDifference(int handle);

}
