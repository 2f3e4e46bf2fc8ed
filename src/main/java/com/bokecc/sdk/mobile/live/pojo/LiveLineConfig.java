/*
 * Bundles a line-parameter object with a video flag for one source switch. Both are set by the
 * caller; liveLineParams starts null and disableVideo starts false.
 */
package com.bokecc.sdk.mobile.live.pojo;

/**
 * 切换播放源的配置：线路参数，以及是否只听声音。
 */
public class LiveLineConfig {
    private LiveLineParams liveLineParams;
    private boolean disableVideo;

    public LiveLineParams getLiveLineParams() {
        return liveLineParams;
    }

    public void setLiveLineParams(LiveLineParams liveLineParams) {
        this.liveLineParams = liveLineParams;
    }

    public boolean isDisableVideo() {
        return disableVideo;
    }

    public void setDisableVideo(boolean disableVideo) {
        this.disableVideo = disableVideo;
    }
}
