/*
 * Turns the Aliyun player's end-of-playback callback into a COMPLETED status on the CCAliPlayer it
 * was built for.
 */
package com.bokecc.stream.ali;

import com.aliyun.player.IPlayer;

class AliCompletionListener implements IPlayer.OnCompletionListener {
    final CCAliPlayer aliPlayer;

    AliCompletionListener(CCAliPlayer player) {
        aliPlayer = player;
    }

    @Override
    public void onCompletion() {
        aliPlayer.changeStatus(CCBasePlayer.CCPlayerStatus.COMPLETED);
    }
}
