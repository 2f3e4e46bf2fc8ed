package com.bokecc.stream.ali;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;

class AliErrorListener implements IPlayer.OnErrorListener {
    final CCAliPlayer aliPlayer;

    AliErrorListener(CCAliPlayer player) {
        aliPlayer = player;
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        aliPlayer.changeStatus(CCBasePlayer.CCPlayerStatus.ERROR);
        CCPlayerListener temPlayerListener = aliPlayer.hdsPlayerStatusListener;
        if (temPlayerListener != null) {
            temPlayerListener.onPlayerError(CCBasePlayer.CCPlayerError.PLAY, "code=" + errorInfo.getCode() + "&msg=" + errorInfo.getMsg());
        }
    }
}
