package com.bokecc.sskt.base.callback;

public interface OnBrainStomListener {
    void onStop(String brainStormId);
    void onStart(BrainStom brainStorm);
}
