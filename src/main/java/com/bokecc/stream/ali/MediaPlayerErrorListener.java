/*
 * Handles Android MediaPlayer errors the way the ijk error handler does: logs both codes, moves
 * the CCMediaPlayer to ERROR and reports a PLAY error to its status listener.
 */
package com.bokecc.stream.ali;

import android.media.MediaPlayer;

import com.bokecc.common.utils.Tools;

class MediaPlayerErrorListener implements MediaPlayer.OnErrorListener {
    final CCMediaPlayer mediaPlayer;

    MediaPlayerErrorListener(CCMediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
        Tools.log("CCMediaPlayer", "OnErrorListener?onError&framework_err=" + framework_err + "&impl_err=" + impl_err);
        mediaPlayer.changeStatus(CCBasePlayer.CCPlayerStatus.ERROR);
        CCPlayerListener temPlayerListener = mediaPlayer.hdsPlayerStatusListener;
        if (temPlayerListener != null) {
            temPlayerListener.onPlayerError(CCBasePlayer.CCPlayerError.PLAY, "framework_err=" + framework_err + "&impl_err=" + impl_err);
        }
        // Returning true marks the error handled, so MediaPlayer does not also call its completion
        // listener.
        return true;
    }
}
