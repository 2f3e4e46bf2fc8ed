/*
 * Passes the Aliyun player's video size to one CCAliPlayer and then to its status listener,
 * skipping any report where either side is zero. For example, 1280x720 is stored and forwarded,
 * while 0x720 is dropped.
 */
package com.bokecc.stream.ali;

import com.aliyun.player.IPlayer;

class AliVideoSizeListener implements IPlayer.OnVideoSizeChangedListener {
    final CCAliPlayer aliPlayer;

    AliVideoSizeListener(CCAliPlayer player) {
        aliPlayer = player;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // a zero size means the size is not known yet
        if (width != 0 && height != 0) {
            aliPlayer.setVideoSize(width, height);
            // The player stores the size before the listener is told, and a missing listener only
            // skips the notice.
            CCPlayerListener listener = aliPlayer.hdsPlayerStatusListener;
            if (listener != null) {
                listener.onVideoSizeChanged(width, height);
            }
        }
    }
}
