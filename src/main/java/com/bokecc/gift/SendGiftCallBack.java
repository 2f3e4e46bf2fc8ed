/*
 * Answers a send-gift request; neither outcome carries any data.
 */
package com.bokecc.gift;

/**
 * 发送礼物回调
 */
public interface SendGiftCallBack {

    void onSuccess();

    void onFailure();
}
