/*
 * Chat room callbacks for init success, connect, connect failure, and messages given as an action
 * and a data string.
 */
package com.bokecc.chatroom.ui.listener;

public interface IChatRoomListener {
    void onInitSuccess();
    void onConnect();
    void onConnectFailure();
    void onMessage(String action,String data);
}
