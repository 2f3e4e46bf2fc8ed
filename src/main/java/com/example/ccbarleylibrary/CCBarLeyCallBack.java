package com.example.ccbarleylibrary;

/**
 * Result of one hands-up/lianmai call: onSuccess, or onFailure with the reason.
 */
public interface CCBarLeyCallBack<T> {
    void onSuccess(T t);

    /**
     * A failure carries only a message text, with no numeric code.
     */
    void onFailure(String errMsg);
}
