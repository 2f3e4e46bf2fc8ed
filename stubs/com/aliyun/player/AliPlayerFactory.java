// Stand-in for the Aliyun player SDK (a native player, not served): a plain device that decodes nothing. It plays
// through this project's ijkplayer stand-in (which reads the source's header and keeps the play position) and reports
// what happens in the Aliyun player's terms.
package com.aliyun.player;

import android.content.Context;
import android.view.Surface;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class AliPlayerFactory {
    public static AliPlayer createAliPlayer(Context context) {
        return new Player();
    }

    private static class Player implements AliPlayer {
        private final IjkMediaPlayer device = new IjkMediaPlayer();
        private PlayerConfig config = new PlayerConfig();
        private ScaleMode scaleMode = ScaleMode.SCALE_ASPECT_FIT;
        private boolean hardwareDecoder = true;
        private OnCompletionListener completionListener;
        private OnErrorListener errorListener;
        private OnPreparedListener preparedListener;
        private OnVideoSizeChangedListener videoSizeListener;
        private OnRenderingStartListener renderingStartListener;
        private OnSeekCompleteListener seekCompleteListener;
        private OnStateChangedListener stateListener;

        Player() {
            // the Aliyun player waits for start after prepare
            device.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
            device.setOnPreparedListener(mp -> {
                state(prepared);
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            });
            device.setOnInfoListener((mp, what, extra) -> {
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && renderingStartListener != null) {
                    renderingStartListener.onRenderingStart();
                }
                return true;
            });
            device.setOnVideoSizeChangedListener((mp, width, height, sarNum, sarDen) -> {
                if (videoSizeListener != null) {
                    videoSizeListener.onVideoSizeChanged(width, height);
                }
            });
            device.setOnSeekCompleteListener(mp -> {
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete();
                }
            });
            device.setOnCompletionListener(mp -> {
                state(completion);
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
            });
            device.setOnErrorListener((mp, what, extra) -> {
                fail(what, "play error " + what);
                return true;
            });
        }

        private void state(int state) {
            if (stateListener != null) {
                stateListener.onStateChanged(state);
            }
        }

        private void fail(int code, String msg) {
            state(error);
            if (errorListener != null) {
                errorListener.onError(new ErrorInfo(code, msg));
            }
        }

        @Override
        public void setDataSource(UrlSource source) {
            try {
                device.setDataSource(source.getUri());
                state(initalized);
            } catch (IOException | RuntimeException e) {
                fail(IMediaPlayer.MEDIA_ERROR_IO, String.valueOf(e));
            }
        }

        @Override
        public void prepare() {
            try {
                device.prepareAsync();
            } catch (IllegalStateException e) {
                fail(IMediaPlayer.MEDIA_ERROR_UNKNOWN, "prepare without a source");
            }
        }

        @Override
        public void start() {
            try {
                device.start();
                state(started);
            } catch (IllegalStateException notPrepared) {
                // the Aliyun player ignores a start before it is prepared
            }
        }

        @Override
        public void pause() {
            device.pause();
            state(paused);
        }

        @Override
        public void stop() {
            try {
                device.stop();
            } catch (IllegalStateException idle) {
                // nothing to stop
            }
            state(stopped);
        }

        @Override
        public void reset() {
            device.reset();
            state(idle);
        }

        @Override
        public void release() {
            device.release();
        }

        @Override
        public void seekTo(long position) {
            try {
                device.seekTo(position);
            } catch (IllegalStateException notPrepared) {
                // the Aliyun player ignores a seek before it is prepared
            }
        }

        @Override
        public long getDuration() {
            return device.getDuration();
        }

        @Override
        public float getSpeed() {
            return device.getSpeed(1.0f);
        }

        @Override
        public void setSpeed(float speed) {
            device.setSpeed(speed);
        }

        @Override
        public void setVolume(float volume) {
            device.setVolume(volume, volume);
        }

        @Override
        public int getVideoWidth() {
            return device.getVideoWidth();
        }

        @Override
        public int getVideoHeight() {
            return device.getVideoHeight();
        }

        @Override
        public void setSurface(Surface surface) {
            device.setSurface(surface);
        }

        @Override
        public void setScaleMode(ScaleMode mode) {
            // Only keeps the mode, and nothing reads scaleMode, so the picture is never rescaled,
            // unlike the Aliyun player, which applies the mode to what it renders.
            scaleMode = mode;
        }

        @Override
        public void enableHardwareDecoder(boolean enable) {
            // The flag is kept and never read, unlike the Aliyun player, where it chooses between
            // hardware and software decoding.
            hardwareDecoder = enable;
        }

        @Override
        public PlayerConfig getConfig() {
            return config;
        }

        @Override
        public void setConfig(PlayerConfig config) {
            // The config is kept for getConfig but never reaches the ijkplayer device, unlike the
            // Aliyun player, which applies its settings to playback.
            this.config = config;
        }

        @Override
        public void setOnCompletionListener(OnCompletionListener l) {
            completionListener = l;
        }

        @Override
        public void setOnErrorListener(OnErrorListener l) {
            errorListener = l;
        }

        @Override
        public void setOnPreparedListener(OnPreparedListener l) {
            preparedListener = l;
        }

        @Override
        public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
            videoSizeListener = l;
        }

        @Override
        public void setOnRenderingStartListener(OnRenderingStartListener l) {
            renderingStartListener = l;
        }

        /** The device reports no position or buffer information. */
        @Override
        public void setOnInfoListener(OnInfoListener l) {
        }

        /** Nothing is downloaded ahead, so the device never waits for data. */
        @Override
        public void setOnLoadingStatusListener(OnLoadingStatusListener l) {
        }

        @Override
        public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
            seekCompleteListener = l;
        }

        /** No subtitles: sources carry none the device reads. */
        @Override
        public void setOnSubtitleDisplayListener(OnSubtitleDisplayListener l) {
        }

        /** One track a source: there is no track to change to. */
        @Override
        public void setOnTrackChangedListener(OnTrackChangedListener l) {
        }

        @Override
        public void setOnStateChangedListener(OnStateChangedListener l) {
            stateListener = l;
        }

        /** Nothing is drawn, so there is nothing to snap. */
        @Override
        public void setOnSnapShotListener(OnSnapShotListener l) {
        }
    }
}
