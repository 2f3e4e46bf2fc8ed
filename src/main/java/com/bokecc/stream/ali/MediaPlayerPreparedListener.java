/*
 * Logs the Android MediaPlayer prepared callback and moves the owning CCMediaPlayer to the
 * PREPARED status.
 */
package com.bokecc.stream.ali;

import android.media.MediaPlayer;

import com.bokecc.common.utils.Tools;

class MediaPlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final CCMediaPlayer mediaPlayer;

    MediaPlayerPreparedListener(CCMediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Tools.log("CCMediaPlayer", "OnPreparedListener?onPrepared");
        // The parameter shadows the field, so this. is needed to reach the CCMediaPlayer.
        this.mediaPlayer.changeStatus(CCBasePlayer.CCPlayerStatus.PREPARED);
    }
}
