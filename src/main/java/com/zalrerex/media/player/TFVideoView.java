/*
 * Wraps the ijk video view so that playback events drive a buffering indicator and reach a
 * load-state listener registered under key 4096, alongside any caller listeners. Volume and speed
 * are kept in fields and applied again to each player that createPlayer builds. pause copies the
 * current frame into imageView, which start hides again. Caller prepared and info listeners are
 * kept in separate fields, because init puts the internal listeners into the inherited fields.
 */
package com.zalrerex.media.player;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;

import com.zalrerex.sdk.event.ListenerManager;
import com.zalrerex.sdk.event.OnPlayerLoadStateChangeListener;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.widget.media.TextureRenderView;

public class TFVideoView extends IjkVideoView implements MediaController.MediaPlayerControl {
    private static final String TAG = TFVideoView.class.getName();
    /**
     * Kept so that createPlayer can apply the last volume to each new player. The default of 1 is
     * full volume on both channels.
     */
    float mLeftVolume = 1;
    float mRightVolume = 1;
    private MediaController mMediaController;
    protected int videoScaleMode;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private String path;
    /**
     * Applied to each new player in createPlayer and set back to 1 by release.
     */
    private float speed = 1;
    /**
     * 是否可以触发点击事件
     */
    public boolean canTouch = true;

    public TFVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TFVideoView(Context context) {
        this(context, null);
    }

    public TFVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The setters for prepared and info listeners store the caller's listener in this class's own
     * fields. This keeps the inherited fields pointing at the internal listeners below, which
     * forward to the caller's listener first. Scale mode 1 maps to aspect ratio 0.
     */
    private void init() {
        setVideoScaleMode(1);
        this.mOnPreparedListener = mPreparedListener;
        this.mOnInfoListener = mInfoListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Always returns false, so the event is not consumed. The controller only toggles when
        // touch is allowed, the player is in playback state and a controller is attached.
        if (canTouch && isInPlaybackState() && mMediaController != null) {
            toggleMediaControlsVisiblity();
        }
        return false;
    }

    IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }

            if (mMediaBufferingIndicator != null) {
                mMediaBufferingIndicator.setVisibility(View.GONE);
            }

            // The cast assumes that whatever is registered under key 4096 implements
            // OnPlayerLoadStateChangeListener. A prepared player is reported as buffering end.
            if (ListenerManager.getInstance().isContainsListener(4096)) {
                ((OnPlayerLoadStateChangeListener) ListenerManager.getInstance().getListener(4096)).onPlayerLoadStateChange(IMediaPlayer.MEDIA_INFO_BUFFERING_END);
            }
        }
    };

    private IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            if (onInfoListener != null) {
                onInfoListener.onInfo(mp, what, extra);
            }

            // With no player, only the caller's listener sees the event. Codes other than
            // buffering start and end are only forwarded, and true is always returned.
            if (mMediaPlayer != null) {
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        if (mMediaBufferingIndicator != null) {
                            mMediaBufferingIndicator.setVisibility(View.VISIBLE);
                        }
                        if (ListenerManager.getInstance().isContainsListener(4096)) {
                            ((OnPlayerLoadStateChangeListener) ListenerManager.getInstance().getListener(4096)).onPlayerLoadStateChange(IMediaPlayer.MEDIA_INFO_BUFFERING_START);
                        }
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        if (mMediaBufferingIndicator != null) {
                            mMediaBufferingIndicator.setVisibility(View.GONE);
                        }

                        if (ListenerManager.getInstance().isContainsListener(4096)) {
                            ((OnPlayerLoadStateChangeListener) ListenerManager.getInstance().getListener(4096)).onPlayerLoadStateChange(IMediaPlayer.MEDIA_INFO_BUFFERING_END);
                        }
                        break;
                }
            }
            return true;
        }
    };

    @Override
    public IMediaPlayer createPlayer() {
        IMediaPlayer mMediaPlayer = super.createPlayer();
        if (mMediaPlayer != null) {
            // The cast has no instanceof check, so super.createPlayer must return an
            // IjkMediaPlayer whenever it is non-null.
            mMediaPlayer.setVolume(mLeftVolume, mRightVolume);
            ((IjkMediaPlayer) mMediaPlayer).setSpeed(speed);
        }
        return mMediaPlayer;
    }

    @Override
    protected void setVideoURI(Uri uri, Map<String, String> headers) {
        mUri = uri;
        mHeaders = headers;
        // The seek position is reset to 0. The indicator is shown and buffering start is reported
        // before opening, and the prepared or buffering-end callbacks hide it later.
        mSeekWhenPrepared = 0;
        if (mMediaBufferingIndicator != null) {
            mMediaBufferingIndicator.setVisibility(View.VISIBLE);
        }
        if (ListenerManager.getInstance().isContainsListener(4096)) {
            ((OnPlayerLoadStateChangeListener) ListenerManager.getInstance().getListener(4096)).onPlayerLoadStateChange(IMediaPlayer.MEDIA_INFO_BUFFERING_START);
        }
        // texture render, needed for the paused snapshot
        setRender(2);
        openVideo();
        requestLayout();
        invalidate();
    }

    @Override
    public void setVideoPath(String path) {
        // Only paths set here are remembered. A URI passed straight to setVideoURI leaves
        // getVideoPath returning the previous path, or null.
        this.path = path;
        super.setVideoPath(path);
    }

    public String getVideoPath() {
        return path;
    }

    @Override
    public void start() {
        setShowCutView(View.GONE);
        // When the player is not ready yet, only the indicator is shown and the target state is
        // recorded.
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = 3;
        } else if (mMediaBufferingIndicator != null) {
            mMediaBufferingIndicator.setVisibility(View.VISIBLE);
        }
        mTargetState = 3;
    }


    @Override
    public void pause() {
        // The snapshot is taken only while the player is actually playing. The target state is
        // recorded either way.
        if (mMediaBufferingIndicator != null && mMediaBufferingIndicator.getVisibility() == View.VISIBLE) {
            mMediaBufferingIndicator.setVisibility(View.GONE);
        }
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            setShowCutView(View.VISIBLE);
            // This cast relies on the texture render that setVideoURI selects.
            imageView.setImageBitmap(((TextureRenderView) mRenderView).getBitmap());
            mMediaPlayer.pause();
            mCurrentState = 4;
        }
        mTargetState = 4;
    }

    /**
     * The old indicator is hidden before it is replaced. The new one keeps whatever visibility it
     * already has.
     */
    public void setMediaBufferingIndicator(View mediaBufferingIndicator) {
        if (mMediaBufferingIndicator != null) {
            mMediaBufferingIndicator.setVisibility(View.GONE);
        }
        mMediaBufferingIndicator = mediaBufferingIndicator;
    }


    public void setMediaController(MediaController controller) {
        if (mMediaController != null) {
            mMediaController.hide();
        }
        mMediaController = controller;
        // This does nothing until a player exists.
        attachMediaController();
    }

    @Override
    protected void attachMediaController() {
        if (mMediaPlayer != null && mMediaController != null) {
            mMediaController.setMediaPlayer(this);
            // The controller is anchored to the parent when the parent is a View, and otherwise to
            // this view itself.
            View anchorView = this.getParent() instanceof View ?
                    (View) this.getParent() : this;

            mMediaController.setAnchorView(anchorView);
            mMediaController.setEnabled(isInPlaybackState());
        }
    }

    @Override
    public void toggleMediaControlsVisiblity() {
        if (mMediaController == null) {
            return;
        }
        if (mMediaController.isShowing()) {
            mMediaController.hide();
        } else {
            mMediaController.show();
        }
    }

    @Override
    protected void setMediaControllerEnable(boolean enabled) {
        if (mMediaController != null) {
            mMediaController.setEnabled(enabled);
        }
    }

    @Override
    protected void mediaControllerShow() {
        if (mMediaController != null) {
            // Hiding before showing makes a controller that is already visible show again.
            if (mMediaController.isShowing()) {
                mMediaController.hide();
            }
            mMediaController.show();
        }
    }

    @Override
    protected void mediaControllerShow(int timeout) {
        if (mMediaController != null) {
            mMediaController.show(timeout);
        }
    }

    @Override
    protected void mediaControllerHide() {
        if (mMediaController != null) {
            mMediaController.hide();
        }
    }

    public void stop() {
        super.stopPlayback();
        clearCanvas();
    }

    @Override
    public int getAudioSessionId() {
        return getId();
    }

    public void clearCanvas() {
    }

    /**
     * set video scaling mode
     */
    public void setVideoScaleMode(int mode) {
        videoScaleMode = mode;
        // For example, mode 2 gives aspect ratio 1 and mode 1 gives 0. Any other mode is stored
        // but leaves the aspect ratio unchanged.
        switch (mode) {
            case 2:
                mCurrentAspectRatio = 1;
                break;
            case 1:
                mCurrentAspectRatio = 0;
                break;
        }
        if (mRenderView != null) {
            mRenderView.setAspectRatio(mCurrentAspectRatio);
        }
    }


    public int getBufferTimer() {
        // Returns 0 for live streams and 3 otherwise.
        return mIsLive ? 0 : 3;
    }

    /**
     * 设置音量大小
     */
    public void setVolume(float leftVolume, float rightVolume) {
        // The values are stored even when no player exists, so createPlayer applies them later.
        if (mLeftVolume != leftVolume || mRightVolume != rightVolume) {
            mLeftVolume = leftVolume;
            mRightVolume = rightVolume;
        }
        IMediaPlayer mediaPlayer = mMediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    /**
     * 设置播放速度
     */
    public void setSpeed(float speed) {
        // Stored for the next player, and applied now only when the current player is an
        // IjkMediaPlayer.
        this.speed = speed;
        IMediaPlayer mediaPlayer = mMediaPlayer;
        if (mediaPlayer != null && mediaPlayer instanceof IjkMediaPlayer) {
            ((IjkMediaPlayer) mMediaPlayer).setSpeed(speed);
        }
    }

    /**
     * 获取播放速度
     */
    public float getSpeed() {
        // Reads the speed from the player, not from the stored field. For example, after
        // setSpeed(2) with no player, this returns 1 until createPlayer applies 2.
        IMediaPlayer mediaPlayer = mMediaPlayer;
        if (mediaPlayer != null && mediaPlayer instanceof IjkMediaPlayer) {
            return ((IjkMediaPlayer) mMediaPlayer).getSpeed(0);
        }
        return 1;
    }


    /**
     * set the visibility of the surface captured picture
     * @param visibility
     */
    private void setShowCutView(int visibility) {
        if (imageView != null) {
            imageView.setVisibility(visibility);
        }
    }

    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        this.onPreparedListener = l;
    }

    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        this.onInfoListener = l;
    }

    public void release() {
        this.stop();
        // This also clears the inherited fields that init filled, and only init sets them. The
        // buffering indicator and load-state handling therefore stop on this instance.
        mOnCompletionListener = null;
        mOnBufferingUpdateListener = null;
        mOnSeekCompleteListener = null;
        mOnPreparedListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
        onPreparedListener = null;
        onInfoListener = null;
        speed = 1;
    }
}
