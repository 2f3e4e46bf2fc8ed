/*
 * Receives chat image messages and chat text messages as raw strings.
 */
package com.bokecc.sskt.base.push.listener;

public interface CCChatSocketListener {
    void chatimagelistener(String message);
    void chatmessagelistener(String message);
}
