package com.bokecc.sskt.base.common.exception;

/**
 * A socket message the client refuses to send, such as an empty or over-long chat message (a call the SDK
 * refuses).
 */
public class CCSocketException extends CCSdkException {
    /**
     * Extends CCSdkException, so a handler for that also catches this.
     */
    public CCSocketException(String message) {
        super(message);
    }
}
