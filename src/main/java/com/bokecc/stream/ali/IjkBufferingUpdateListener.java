/*
 * Receives buffering-progress percentages from the ijk player for a CCIjkPlayer and leaves them
 * unhandled, changing no player status.
 */
package com.bokecc.stream.ali;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class IjkBufferingUpdateListener implements IMediaPlayer.OnBufferingUpdateListener {
    final CCIjkPlayer ijkPlayer;

    IjkBufferingUpdateListener(CCIjkPlayer listener) {
        ijkPlayer = listener;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
    }
}
