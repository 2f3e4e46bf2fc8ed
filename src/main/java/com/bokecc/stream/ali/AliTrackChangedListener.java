/*
 * Hooks the Aliyun player's track-change callbacks for one CCAliPlayer; success and failure are
 * both ignored.
 */
package com.bokecc.stream.ali;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.IPlayer;

class AliTrackChangedListener implements IPlayer.OnTrackChangedListener {
    final CCAliPlayer aliPlayer;

    AliTrackChangedListener(CCAliPlayer player) {
        aliPlayer = player;
    }

    /** Tracks are not switched by this player. */
    @Override
    public void onChangedSuccess(TrackInfo trackInfo) {
    }

    /**
     * A failed track change is not reported: its ErrorInfo goes nowhere, unlike errors handled by
     * AliErrorListener.
     */
    @Override
    public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {
    }
}
