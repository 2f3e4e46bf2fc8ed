/*
 * Hooks the Aliyun player's info callback for one CCAliPlayer; the reports go no further, reaching
 * neither its status nor its listener.
 */
package com.bokecc.stream.ali;

import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.IPlayer;

class AliInfoListener implements IPlayer.OnInfoListener {
    final CCAliPlayer aliPlayer;

    AliInfoListener(CCAliPlayer player) {
        aliPlayer = player;
    }

    /** Position and buffer reports change no status. */
    @Override
    public void onInfo(InfoBean infoBean) {
    }
}
