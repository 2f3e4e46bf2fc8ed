package com.bokecc.sskt.base.common.exception;

/**
 * A request the server answered with a failure result; the message is the server's reason.
 */
public class ApiException extends Exception {
    /**
     * Checked, so every caller must catch or declare it.
     */
    public ApiException(String message) {
        super(message);
    }
}
