package com.bokecc.stream.ali;

/**
 * What a player reports to its owner: status changes, errors and the decoded video size.
 */
public interface CCPlayerListener {
    void onPlayerStatusChange(CCBasePlayer.CCPlayerStatus status);

    void onPlayerError(CCBasePlayer.CCPlayerError error, String message);

    default void onVideoSizeChanged(int width, int height) {
    }
}
