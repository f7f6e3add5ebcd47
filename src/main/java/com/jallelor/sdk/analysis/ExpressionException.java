package com.jallelor.sdk.analysis;

/** An expression that cannot be read or evaluated. */
public class ExpressionException extends Exception {
    public ExpressionException(String message) {
        super(message);
    }
}
