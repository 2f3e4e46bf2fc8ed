package com.bokecc.stream.ali;

import com.aliyun.player.IPlayer;

class AliTrackChangedListener implements IPlayer.OnTrackChangedListener {
    final CCAliPlayer aliPlayer;

    AliTrackChangedListener(CCAliPlayer player) {
        aliPlayer = player;
    }
}
