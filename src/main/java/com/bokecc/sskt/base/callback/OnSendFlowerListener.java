package com.bokecc.sskt.base.callback;

public interface OnSendFlowerListener {
    void onSendFlower(SendReward reward);
}
