/*
 * Single no-argument callback fired when a room-clear event arrives.
 */
package com.bokecc.sskt.base.push.listener;

public interface CCClearRoomListener {
    /**
     * 房间清空事件
     */
    void onCLear();
}
