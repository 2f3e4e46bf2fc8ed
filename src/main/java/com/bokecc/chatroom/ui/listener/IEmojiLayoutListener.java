/*
 * A single callback that reports a shown or hidden state as a boolean.
 */
package com.bokecc.chatroom.ui.listener;

public interface IEmojiLayoutListener {
    void change(boolean isShow);
}
