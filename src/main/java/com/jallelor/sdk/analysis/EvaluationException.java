package com.jallelor.sdk.analysis;

/** A tracker expression failed to evaluate. */
public class EvaluationException extends RuntimeException {
    public EvaluationException(Throwable cause) {
        super(cause);
    }
}
