package com.example.ccchatlibrary;

/**
 * Result of one chat-room setting call: onSuccess, or onFailure with the reason.
 */
public interface CCChatCallBack<T> {
    void onSuccess(T t);

    /**
     * A failure carries only a message text, with no numeric code.
     */
    void onFailure(String errMsg);
}
