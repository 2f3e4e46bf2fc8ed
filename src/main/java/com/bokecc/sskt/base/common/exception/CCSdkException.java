package com.bokecc.sskt.base.common.exception;

/**
 * A call the SDK refuses in its current state, such as a chat message while chatting is not allowed.
 */
public class CCSdkException extends Exception {
    /**
     * Checked, so every caller must catch or declare it.
     */
    public CCSdkException(String message) {
        super(message);
    }
}
