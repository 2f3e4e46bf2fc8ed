/*
 * Moves a CCIjkPlayer to the PREPARED status once the ijk player reports that the media source is
 * ready to play.
 */
package com.bokecc.stream.ali;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class IjkPreparedListener implements IMediaPlayer.OnPreparedListener {
    final CCIjkPlayer ijkPlayer;

    IjkPreparedListener(CCIjkPlayer listener) {
        ijkPlayer = listener;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        ijkPlayer.changeStatus(CCBasePlayer.CCPlayerStatus.PREPARED);
    }
}
