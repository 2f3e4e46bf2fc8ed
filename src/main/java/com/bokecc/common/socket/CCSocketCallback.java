package com.bokecc.common.socket;

/**
 * The server's acknowledgement of an event sent by CCBaseSocket.emit (its first argument, or null).
 */
public interface CCSocketCallback {
    /**
     * data is null when the acknowledgement carried no arguments, so check it before casting.
     */
    void onResponse(Object data);
}
