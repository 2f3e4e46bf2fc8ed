/*
 * Moves a CCIjkPlayer to the SEEKED status whenever the ijk player reports that a requested seek
 * has finished.
 */
package com.bokecc.stream.ali;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class IjkSeekCompleteListener implements IMediaPlayer.OnSeekCompleteListener {
    final CCIjkPlayer ijkPlayer;

    IjkSeekCompleteListener(CCIjkPlayer listener) {
        ijkPlayer = listener;
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        ijkPlayer.changeStatus(CCBasePlayer.CCPlayerStatus.SEEKED);
    }
}
