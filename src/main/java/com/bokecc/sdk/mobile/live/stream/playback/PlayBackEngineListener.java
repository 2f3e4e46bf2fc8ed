package com.bokecc.sdk.mobile.live.stream.playback;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.stream.ali.CCBasePlayer;

/**
 * What the replay play engine reports. The engine calls the onPlayer… methods; they hand on to the
 * on… methods a listener overrides.
 */
public abstract class PlayBackEngineListener {
    /**
     * An override that does not call super stops the matching on… call.
     */
    public void onPlayerError(CCBasePlayer.CCPlayerError error, DWLiveException exception) {
        onError(error, exception);
    }

    public void onPlayerStatusChange(CCBasePlayer.CCPlayerStatus status) {
        onPlayStateChange(status);
    }

    /** Download speed, bytes a second. */
    public void onBufferSpeedChange(long speed) {
        // The long speed becomes a float here, so very large values lose precision.
        onBufferSpeed(speed);
    }

    /**
     * This has no on… counterpart; a listener overrides it directly.
     */
    public void onVideoSizeChanged(int width, int height) {
    }

    public void onError(CCBasePlayer.CCPlayerError error, DWLiveException exception) {
    }

    public void onPlayStateChange(CCBasePlayer.CCPlayerStatus status) {
    }

    public void onBufferSpeed(float speed) {
    }
}
