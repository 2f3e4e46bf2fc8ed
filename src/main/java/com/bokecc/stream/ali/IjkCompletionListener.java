/*
 * Moves a CCIjkPlayer to the COMPLETED status when the ijk player reports that playback of the
 * media has finished.
 */
package com.bokecc.stream.ali;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class IjkCompletionListener implements IMediaPlayer.OnCompletionListener {
    final CCIjkPlayer ijkPlayer;

    IjkCompletionListener(CCIjkPlayer listener) {
        ijkPlayer = listener;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        ijkPlayer.changeStatus(CCBasePlayer.CCPlayerStatus.COMPLETED);
    }
}
