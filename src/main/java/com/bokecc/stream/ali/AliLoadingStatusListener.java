/*
 * Maps the Aliyun player's loading start and end to BUFFERRING and BUFFERRED on one CCAliPlayer.
 * Progress percentages and network speed arrive in between but are not passed on.
 */
package com.bokecc.stream.ali;

import com.aliyun.player.IPlayer;

class AliLoadingStatusListener implements IPlayer.OnLoadingStatusListener {
    final CCAliPlayer aliPlayer;

    AliLoadingStatusListener(CCAliPlayer player) {
        aliPlayer = player;
    }

    @Override
    public void onLoadingBegin() {
        aliPlayer.changeStatus(CCBasePlayer.CCPlayerStatus.BUFFERRING);
    }

    @Override
    public void onLoadingProgress(int percent, float netSpeed) {
    }

    @Override
    public void onLoadingEnd() {
        aliPlayer.changeStatus(CCBasePlayer.CCPlayerStatus.BUFFERRED);
    }
}
