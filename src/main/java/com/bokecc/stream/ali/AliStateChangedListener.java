package com.bokecc.stream.ali;

import com.aliyun.player.IPlayer;

class AliStateChangedListener implements IPlayer.OnStateChangedListener {
    final CCAliPlayer aliPlayer;

    AliStateChangedListener(CCAliPlayer player) {
        aliPlayer = player;
    }
}
