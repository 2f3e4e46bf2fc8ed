package com.bokecc.sskt.base.im.manager;

/**
 * Receives the acknowledgement of one emitted IM message.
 */
public interface AckCallback {
    /**
     * The response is an Object, so its type depends on the acknowledged message.
     */
    void onResponse(Object response);
}
