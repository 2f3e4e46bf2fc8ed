/*
 * Callback with no arguments, run by a caller to signal an action.
 */
package com.bokecc.chatroom.ui.chat;

public interface ActionCallback {
    void onAction();
}
