/*
 * Handed the ChatEntity of a private chat message.
 */
package com.zalrerex.sdk.event;

import com.zalrerex.sdk.module.ChatEntity;

public interface OnChatPrivateMessageListener {
    void onChatPrivateMessage(ChatEntity chatEntity);
}
