package com.bokecc.stream.ali;

import com.aliyun.player.IPlayer;

class AliInfoListener implements IPlayer.OnInfoListener {
    final CCAliPlayer aliPlayer;

    AliInfoListener(CCAliPlayer player) {
        aliPlayer = player;
    }
}
