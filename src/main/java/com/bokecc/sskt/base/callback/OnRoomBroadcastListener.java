/*
 * Hands the listener each room broadcast's content as a string.
 */
package com.bokecc.sskt.base.callback;

public interface OnRoomBroadcastListener {
    void onReceiveContent(String content);
}
