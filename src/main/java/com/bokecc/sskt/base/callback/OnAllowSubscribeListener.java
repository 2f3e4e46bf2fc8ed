/*
 * Single callback passing maiMode as an int when subscribing is allowed.
 */
package com.bokecc.sskt.base.callback;

public interface OnAllowSubscribeListener {
    void onAllowSubscribe(int maiMode);
}
