/*
 * Hooks the Aliyun player's subtitle show and hide callbacks for one CCAliPlayer; both bodies are
 * empty, so no track, id or text goes further.
 */
package com.bokecc.stream.ali;

import com.aliyun.player.IPlayer;

class AliSubtitleDisplayListener implements IPlayer.OnSubtitleDisplayListener {
    final CCAliPlayer aliPlayer;

    AliSubtitleDisplayListener(CCAliPlayer player) {
        aliPlayer = player;
    }

    /** Subtitles are not shown by this player. */
    @Override
    public void onSubtitleShow(int trackIndex, long id, String data) {
    }

    @Override
    public void onSubtitleHide(int trackIndex, long id) {
    }
}
