/*
 * Maps ijk player info events to CCIjkPlayer statuses: buffering start and end become BUFFERRING
 * and BUFFERRED, the first rendered video frame becomes PLAYING, and other codes change nothing.
 */
package com.bokecc.stream.ali;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class IjkInfoListener implements IMediaPlayer.OnInfoListener {
    final CCIjkPlayer ijkPlayer;

    IjkInfoListener(CCIjkPlayer listener) {
        ijkPlayer = listener;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                ijkPlayer.changeStatus(CCBasePlayer.CCPlayerStatus.BUFFERRING);
                break;
            case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                // Audio rendering counts as the start of playback only outside VIDEO mode; in
                // VIDEO mode PLAYING waits for the first video frame.
                if (ijkPlayer.playMode != CCBasePlayer.PlayMode.VIDEO) {
                    ijkPlayer.changeStatus(CCBasePlayer.CCPlayerStatus.PLAYING);
                }
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                ijkPlayer.changeStatus(CCBasePlayer.CCPlayerStatus.BUFFERRED);
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                ijkPlayer.changeStatus(CCBasePlayer.CCPlayerStatus.PLAYING);
                break;
        }
        // True is returned for every code, including ones the switch does not handle.
        return true;
    }
}
