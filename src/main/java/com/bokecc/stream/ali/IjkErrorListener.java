/*
 * Turns an ijk player error into the ERROR status and, when a status listener is set, reports a
 * PLAY error that carries both error codes.
 */
package com.bokecc.stream.ali;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class IjkErrorListener implements IMediaPlayer.OnErrorListener {
    final CCIjkPlayer ijkPlayer;

    IjkErrorListener(CCIjkPlayer listener) {
        ijkPlayer = listener;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        ijkPlayer.changeStatus(CCBasePlayer.CCPlayerStatus.ERROR);
        CCPlayerListener temPlayerListener = ijkPlayer.hdsPlayerStatusListener;
        if (temPlayerListener != null) {
            temPlayerListener.onPlayerError(CCBasePlayer.CCPlayerError.PLAY, "framework_err=" + what + "&impl_err=" + extra);
        }
        // Returning true marks the error as handled by this listener.
        return true;
    }
}
