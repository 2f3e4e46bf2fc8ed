package com.bokecc.sskt.base.callback;

public interface OnSendHammerListener {
    void onSendHammer(SendReward reward);
}
