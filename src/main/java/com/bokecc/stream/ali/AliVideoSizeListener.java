package com.bokecc.stream.ali;

import com.aliyun.player.IPlayer;

class AliVideoSizeListener implements IPlayer.OnVideoSizeChangedListener {
    final CCAliPlayer aliPlayer;

    AliVideoSizeListener(CCAliPlayer player) {
        aliPlayer = player;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (width != 0 && height != 0) {
            aliPlayer.setVideoSize(width, height);
            CCPlayerListener temPlayerListener = aliPlayer.hdsPlayerStatusListener;
            if (temPlayerListener != null) {
                temPlayerListener.onVideoSizeChanged(width, height);
            }
        }
    }
}
