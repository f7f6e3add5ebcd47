/*
 * IOException carrying an integer code and a message. getMessage returns the stored message field,
 * because super() leaves the superclass message unset.
 */
package ixrerex.core;

import java.io.IOException;

public final class SdkException extends IOException {

    public int code;
    public String message = "";

    @Override
    public final String getMessage() {
        return this.message;
    }

    public SdkException(int code, String message) {
        super();
        this.code = code;
        this.message = message;
    }

}
