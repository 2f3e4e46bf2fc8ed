/*
 * Turns the Aliyun player's prepared callback into a PREPARED status on the CCAliPlayer it was
 * built for.
 */
package com.bokecc.stream.ali;

import com.aliyun.player.IPlayer;

class AliPreparedListener implements IPlayer.OnPreparedListener {
    final CCAliPlayer aliPlayer;

    AliPreparedListener(CCAliPlayer player) {
        aliPlayer = player;
    }

    @Override
    public void onPrepared() {
        aliPlayer.changeStatus(CCBasePlayer.CCPlayerStatus.PREPARED);
    }
}
