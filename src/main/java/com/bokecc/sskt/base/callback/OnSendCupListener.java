package com.bokecc.sskt.base.callback;

public interface OnSendCupListener {
    void onSendCup(SendReward reward);
    void onSendCups(SendReward reward);
}
