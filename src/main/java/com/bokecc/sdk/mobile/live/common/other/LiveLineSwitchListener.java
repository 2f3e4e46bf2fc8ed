/*
 * A single callback that reports the outcome of a playback-source switch.
 */
package com.bokecc.sdk.mobile.live.common.other;

/**
 * 切换播放源的结果：code 0 成功，-1 参数错误；以及切换到的线路和清晰度。
 */
public interface LiveLineSwitchListener {
    void onChangeLine(int code, int line, int quality);
}
