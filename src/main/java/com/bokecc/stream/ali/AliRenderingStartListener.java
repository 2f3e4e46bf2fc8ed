package com.bokecc.stream.ali;

import com.aliyun.player.IPlayer;

/**
 * Of these listeners, only this one reports PLAYING.
 */
class AliRenderingStartListener implements IPlayer.OnRenderingStartListener {
    final CCAliPlayer aliPlayer;

    AliRenderingStartListener(CCAliPlayer player) {
        aliPlayer = player;
    }

    /** The first frame is out: the player is playing. */
    @Override
    public void onRenderingStart() {
        aliPlayer.changeStatus(CCBasePlayer.CCPlayerStatus.PLAYING);
    }
}
