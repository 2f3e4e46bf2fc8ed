/*
 * Three scene constants, each carrying a fixed int that is read directly from the public field.
 */
package com.bokecc.sdk.mobile.live.common.other;

/**
 * 播放场景：直播、在线回放、离线回放；value 为上报用的编号。
 */
public enum DWPlayScene {
    LIVE(0), REPLAY(1), LOCAL_REPLAY(2);

    public final int value;

    DWPlayScene(int value) {
        this.value = value;
    }
}
