package com.bokecc.stream.ali;

import com.aliyun.player.IPlayer;

class AliSnapShotListener implements IPlayer.OnSnapShotListener {
    final CCAliPlayer aliPlayer;

    AliSnapShotListener(CCAliPlayer player) {
        aliPlayer = player;
    }
}
