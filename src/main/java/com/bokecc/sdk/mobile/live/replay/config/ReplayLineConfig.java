/*
 * A deprecated bean pairing a target ReplayLineParams with a flag for playing without video; the
 * params start null and the flag false until set through setters.
 */
package com.bokecc.sdk.mobile.live.replay.config;

import com.bokecc.sdk.mobile.live.replay.entity.ReplayLineParams;

/** 旧的切换线路配置：目标线路，以及是否只放音频 */
@Deprecated
public class ReplayLineConfig {
    private ReplayLineParams replayLineConfig;
    private boolean disableVideo;

    public ReplayLineParams getReplayLineConfig() {
        return replayLineConfig;
    }

    public void setReplayLineConfig(ReplayLineParams replayLineConfig) {
        this.replayLineConfig = replayLineConfig;
    }

    public boolean isDisableVideo() {
        return disableVideo;
    }

    public void setDisableVideo(boolean disableVideo) {
        this.disableVideo = disableVideo;
    }
}
