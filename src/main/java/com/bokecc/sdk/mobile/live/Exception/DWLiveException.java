/*
 * A checked exception that pairs an ErrorCode with a message. The one-argument constructor uses
 * the enum name as the message, so NETWORK_ERROR gives "NETWORK_ERROR", and a null code gives a
 * null message.
 */
package com.bokecc.sdk.mobile.live.Exception;

/**
 * An SDK failure: its kind and a message.
 */
public class DWLiveException extends Exception {
    private final ErrorCode errorCode;

    public DWLiveException(ErrorCode errorCode) {
        this(errorCode, errorCode == null ? null : errorCode.name());
    }

    public DWLiveException(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
