package com.bokecc.sskt.base.callback;

public interface CustomCallback {
    void customStatusUpdated(CCCustomBean customBean);
}
