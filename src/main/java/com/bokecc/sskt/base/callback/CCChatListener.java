package com.bokecc.sskt.base.callback;

public interface CCChatListener {
    void onError(String message);
    void onChatGagAll(boolean isGag);
}
