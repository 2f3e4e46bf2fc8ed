/*
 * Passes ijk video size changes to a CCIjkPlayer, resizing its texture view when one exists and
 * telling the status listener the new width and height.
 */
package com.bokecc.stream.ali;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class IjkVideoSizeListener implements IMediaPlayer.OnVideoSizeChangedListener {
    final CCIjkPlayer ijkPlayer;

    IjkVideoSizeListener(CCIjkPlayer listener) {
        ijkPlayer = listener;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        int tmpWidth = mp.getVideoWidth();
        int tmpHeight = mp.getVideoHeight();
        // Sizes are read back from the player rather than taken from the arguments, and a zero in
        // either dimension skips both the resize and the listener call.
        if (tmpWidth != 0 && tmpHeight != 0) {
            if (ijkPlayer.mTextureView != null) {
                ijkPlayer.setVideoSize(tmpWidth, tmpHeight);
            }
            CCPlayerListener temPlayerListener = ijkPlayer.hdsPlayerStatusListener;
            if (null != temPlayerListener) {
                temPlayerListener.onVideoSizeChanged(tmpWidth, tmpHeight);
            }
        }
    }
}
