package com.bokecc.common.error;

/**
 * Base of the SDK's own checked errors.
 */
public class BaseException extends Exception {
    /**
     * Fixed, so serialized instances stay readable across builds.
     */
    private static final long serialVersionUID = 1;

    public BaseException() {
    }

    public BaseException(String detailMessage) {
        super(detailMessage);
    }
}
