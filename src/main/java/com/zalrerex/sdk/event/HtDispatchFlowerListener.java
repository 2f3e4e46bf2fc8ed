package com.zalrerex.sdk.event;

public interface HtDispatchFlowerListener {
    /** someone sent flowers: their nickname and the room's total */
    void onFlower(String nickname, int total);
}
