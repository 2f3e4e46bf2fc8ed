package com.bokecc.sskt.base.common.exception;

/**
 * A call made before the SDK was initialised.
 */
public class CCInitException extends Exception {
    /**
     * Checked, so every caller must catch or declare it.
     */
    public CCInitException(String message) {
        super(message);
    }
}
