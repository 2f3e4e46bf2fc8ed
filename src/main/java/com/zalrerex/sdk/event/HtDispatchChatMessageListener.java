/*
 * Registered on the live engine through HtSdk; receives one ChatEntity per call.
 */
package com.zalrerex.sdk.event;

import com.zalrerex.sdk.module.ChatEntity;

public interface HtDispatchChatMessageListener {
    void receiveChatMessage(ChatEntity chatEntity);
}
