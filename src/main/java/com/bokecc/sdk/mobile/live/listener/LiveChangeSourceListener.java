package com.bokecc.sdk.mobile.live.listener;

/**
 * 切换线路、清晰度或播放模式的结果：0 成功，-1 失败，-2 切换过于频繁。
 */
public interface LiveChangeSourceListener {
    /**
     * Any result other than 0 means the change did not happen.
     */
    void onChange(int result);
}
