package com.bokecc.stream.ali;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.IPlayer;

class AliErrorListener implements IPlayer.OnErrorListener {
    final CCAliPlayer aliPlayer;

    AliErrorListener(CCAliPlayer player) {
        aliPlayer = player;
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        // ERROR is set before the listener hears of it, as with the other players
        aliPlayer.changeStatus(CCBasePlayer.CCPlayerStatus.ERROR);
        // Read once, so the null check and the call see the same listener.
        CCPlayerListener listener = aliPlayer.hdsPlayerStatusListener;
        if (listener != null) {
            // The description reads code=<code>&msg=<msg>, from the Aliyun error.
            listener.onPlayerError(CCBasePlayer.CCPlayerError.PLAY, "code=" + errorInfo.getCode() + "&msg=" + errorInfo.getMsg());
        }
    }
}
