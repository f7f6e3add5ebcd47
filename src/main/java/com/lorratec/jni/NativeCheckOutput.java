/*
 * Static JNI bindings for the outcome of a check recognition run, read and written through an int
 * handle. OutputBase-style scalar results, such as the payment document type, CAR and LAR results,
 * branch, account number, codeline, signature, payee name, address, date, check number and
 * acceptance, each have a setter and a getter. The final, fractional, round, CAR and LAR lists
 * have only an indexed getter and a count getter, so Java reads them but cannot change them.
 * CheckOutput() takes no arguments and returns an int, the type every other method takes first.
 * Calling any method before its native library is loaded throws UnsatisfiedLinkError.
 */
package com.lorratec.jni;

public abstract class NativeCheckOutput {

    public static native int CheckOutput();

    public static native void setPaymentDocumentType(int handle, int paymentDocumentType);

    public static native int getPaymentDocumentType(int handle);

    public static native void setResult(int handle, int result);

    public static native int getResult(int handle);

    /**
     * Read one entry by index. Use getFinalListCount for how many entries there are, since no
     * setter exists.
     */
    public static native int getFinalList(int handle, int index);

    public static native int getFinalListCount(int handle);

    public static native int getFractionalList(int handle, int index);

    public static native int getFractionalListCount(int handle);

    public static native int getRoundList(int handle, int index);

    public static native int getRoundListCount(int handle);

    /**
     * The CAR list is read by index and count, while the single CAR result has its own setter and
     * getter.
     */
    public static native int getCARList(int handle, int index);

    public static native int getCARListCount(int handle);

    public static native void setCARResult(int handle, int CARResult);

    public static native int getCARResult(int handle);

    /**
     * The LAR list has the same read-only pattern, and LARResult holds the single value.
     */
    public static native int getLARList(int handle, int index);

    public static native int getLARListCount(int handle);

    public static native void setLARResult(int handle, int LARResult);

    public static native int getLARResult(int handle);

    /**
     * Flag is passed as int.
     */
    public static native void setIsLARCalled(int handle, int isLARCalled);

    public static native int getIsLARCalled(int handle);

    public static native void setBranch(int handle, int branch);

    public static native int getBranch(int handle);

    public static native void setAccountNumber(int handle, int accountNumber);

    public static native int getAccountNumber(int handle);

    public static native void setCodeline(int handle, int codeline);

    public static native int getCodeline(int handle);

    public static native void setSignature(int handle, int signature);

    public static native int getSignature(int handle);

    public static native void setPayeeName(int handle, int payeeName);

    public static native int getPayeeName(int handle);

    public static native void setAddress(int handle, int address);

    public static native int getAddress(int handle);

    public static native void setDate(int handle, int date);

    public static native int getDate(int handle);

    public static native void setCheckNumber(int handle, int checkNumber);

    public static native int getCheckNumber(int handle);

    /**
     * Takes an int, the type NativeCheckFieldsInput-style handles use.
     */
    public static native void setFieldsResult(int handle, int fieldsResult);

    public static native int getFieldsResult(int handle);

    /**
     * Takes an int, the same type that NativeCharactersResult.CharactersResult() returns.
     */
    public static native void setCharacterResults(int handle, int characterResults);

    public static native int getCharacterResults(int handle);

    public static native void setInvalidity(int handle, int invalidity);

    public static native int getInvalidity(int handle);

    /**
     * This score is a long, while the matching input setting in NativeCheckFieldsInput is an int.
     */
    public static native void setCARLARDifferenceScore(int handle, long CARLARDifferenceScore);

    public static native long getCARLARDifferenceScore(int handle);

    public static native void setRLMC(int handle, int RLMC);

    public static native int getRLMC(int handle);

    public static native void setRestrictiveEndorsement(int handle, int restrictiveEndorsement);

    public static native int getRestrictiveEndorsement(int handle);

    public static native void setAccepted(int handle, int accepted);

    public static native int getAccepted(int handle);

}
