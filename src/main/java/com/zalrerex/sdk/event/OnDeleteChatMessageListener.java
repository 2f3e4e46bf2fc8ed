package com.zalrerex.sdk.event;

/**
 * Live only: HtSdk ignores this listener while a playback runs.
 */
public interface OnDeleteChatMessageListener {
    /** the id of the chat message the teacher deleted */
    void onDeleteChatMessage(String id);
}
