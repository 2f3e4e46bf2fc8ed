/*
 * Reports timer progress as current and total longs, and the timer stopping.
 */
package com.bokecc.sskt.base.callback;

public interface OnRoomTimerListener {
    void onStop();
    void onTimer(long current, long total);
}
