package com.bokecc.stream.ali;

/**
 * What a CCBasePlayer reports to its owner: errors, every status change, and the video size.
 */
public interface CCPlayerListener {
    /**
     * desc is free text, such as the Aliyun code=…&msg=… string.
     */
    void onPlayerError(CCBasePlayer.CCPlayerError error, String desc);

    void onPlayerStatusChange(CCBasePlayer.CCPlayerStatus status);

    void onVideoSizeChanged(int width, int height);
}
