package com.bokecc.sskt.base.common.exception;

/**
 * A stream operation that cannot run, such as subscribing a stream that is missing or already subscribed.
 */
public class StreamException extends Exception {
    /**
     * Checked, so every caller must catch or declare it.
     */
    public StreamException(String message) {
        super(message);
    }
}
