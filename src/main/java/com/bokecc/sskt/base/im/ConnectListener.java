package com.bokecc.sskt.base.im;

/**
 * Told when the IM socket has connected.
 */
public interface ConnectListener {
    /**
     * Only success is reported; this interface has no failure callback.
     */
    void onSuccess();
}
