/*
 * Declares player event callbacks with empty default bodies, so an implementer overrides only the
 * events it needs.
 */
package com.bokecc.sdk.mobile.live.player;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.stream.ali.CCBasePlayer;

/**
 * 直播播放器的事件：播放状态、画面尺寸、缓冲速度与错误。每个回调都有空的默认实现。
 */
public interface LiveRtmpPlayerCallBack {
    default void onPlayStateChange(CCBasePlayer.CCPlayerStatus status) {}

    default void onVideoSizeChanged(int width, int height) {}

    /** 缓冲时的下载速度 */
    default void onBufferSpeed(float speed) {}

    /**
     * An error gives both the player's own error value and an SDK exception.
     */
    default void onError(CCBasePlayer.CCPlayerError error, DWLiveException exception) {}
}
