/*
 * Callback carrying the first and last visible positions when they change.
 */
package com.bokecc.chatroom.ui.chat;

public interface ScrollListener {
    void onPositionChanged(int firstVisiblePosition, int lastVisiblePosition);
}
