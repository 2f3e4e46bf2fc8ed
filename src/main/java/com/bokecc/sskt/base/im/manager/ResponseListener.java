package com.bokecc.sskt.base.im.manager;

/**
 * Receives the messages of one IM event.
 */
public interface ResponseListener {
    /**
     * Called with each message as an Object; the receiver casts it.
     */
    void onResponse(Object response);
}
