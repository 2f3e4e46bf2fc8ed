/*
 * Turns the Aliyun player's seek-complete callback into a SEEKED status on the CCAliPlayer it was
 * built for.
 */
package com.bokecc.stream.ali;

import com.aliyun.player.IPlayer;

class AliSeekCompleteListener implements IPlayer.OnSeekCompleteListener {
    final CCAliPlayer aliPlayer;

    AliSeekCompleteListener(CCAliPlayer player) {
        aliPlayer = player;
    }

    @Override
    public void onSeekComplete() {
        aliPlayer.changeStatus(CCBasePlayer.CCPlayerStatus.SEEKED);
    }
}
