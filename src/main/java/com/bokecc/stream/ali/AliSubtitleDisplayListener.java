package com.bokecc.stream.ali;

import com.aliyun.player.IPlayer;

class AliSubtitleDisplayListener implements IPlayer.OnSubtitleDisplayListener {
    final CCAliPlayer aliPlayer;

    AliSubtitleDisplayListener(CCAliPlayer player) {
        aliPlayer = player;
    }
}
