package com.bokecc.stream.ali;

import com.aliyun.player.IPlayer;

/**
 * Receives the Aliyun player's raw state changes and ignores them.
 */
class AliStateChangedListener implements IPlayer.OnStateChangedListener {
    final CCAliPlayer aliPlayer;

    AliStateChangedListener(CCAliPlayer player) {
        aliPlayer = player;
    }

    /** The statuses come from the event listeners; the raw player state adds nothing. */
    @Override
    public void onStateChanged(int newState) {
    }
}
