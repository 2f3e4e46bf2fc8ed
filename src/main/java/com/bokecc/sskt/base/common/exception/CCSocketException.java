package com.bokecc.sskt.base.common.exception;

/**
 * A socket message the client refuses to send, such as an empty or over-long chat message.
 */
public class CCSocketException extends Exception {
    public CCSocketException(String message) {
        super(message);
    }
}
