/*
 * Caches the five decode, cache and frame-rate figures from the latest onExtraInfo and logs them
 * each time the status turns to BUFFERRING. Each logged stall therefore shows the most recent
 * values received before it. All values stay as the strings received and are empty until the first
 * onExtraInfo arrives. Every other status is ignored.
 */
package com.bokecc.sdk.mobile.live.common.player.interpolator;

import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.stream.ali.CCBasePlayer;

/**
 * 播放质量：记下播放器最近一次给出的解码与缓存数据，卡顿开始时写入日志。
 */
public class PlayerQualityListener extends BaseInterpolator {
    private static final String TAG = "PlayerQualityListener";

    private String audioDecodeSpeed = "";
    private String videoDecodeSpeed = "";
    private String audioCacheLength = "";
    private String videoCacheLength = "";
    private String videoFps = "";

    /**
     * Each call overwrites all five values. A null argument is stored, and string concatenation
     * logs it as "null".
     */
    @Override
    public void onExtraInfo(String audioDecodeSpeed, String videoDecodeSpeed, String audioCacheLength,
                            String videoCacheLength, String videoFps) {
        this.audioDecodeSpeed = audioDecodeSpeed;
        this.videoDecodeSpeed = videoDecodeSpeed;
        this.audioCacheLength = audioCacheLength;
        this.videoCacheLength = videoCacheLength;
        this.videoFps = videoFps;
    }

    @Override
    public void onPlayerStatusChange(CCBasePlayer.CCPlayerStatus status) {
        if (status == CCBasePlayer.CCPlayerStatus.BUFFERRING) {
            ELog.i(TAG, "buffering: audioDecode=" + audioDecodeSpeed + ", videoDecode=" + videoDecodeSpeed
                    + ", audioCache=" + audioCacheLength + ", videoCache=" + videoCacheLength + ", fps=" + videoFps);
        }
    }
}
