package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.stream.ali.CCBasePlayer;

/** The replay player's state, errors, video size and download speed, delivered on the main thread. */
public abstract class ReplayPlayerListener {
    /**
     * An abstract class with empty bodies, so subclasses override only the events they need.
     */
    public void onPlayStateChange(CCBasePlayer.CCPlayerStatus status) {
    }

    public void onError(CCBasePlayer.CCPlayerError error, DWLiveException exception) {
    }

    public void onVideoSizeChanged(int width, int height) {
    }

    public void onBufferSpeed(float speed) {
    }
}
