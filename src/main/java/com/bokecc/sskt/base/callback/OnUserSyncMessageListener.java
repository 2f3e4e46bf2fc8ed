/*
 * Reports a user sync message by its timestamp, as a long.
 */
package com.bokecc.sskt.base.callback;

public interface OnUserSyncMessageListener {
    void OnUserSyncMessageReceived(long timestamp);
}
