// Stand-in for the ijkplayer example's IjkVideoView (widget code never published): a FrameLayout that owns one
// player, opens the set URI, follows the player's states and forwards the player's events to its listeners.
package tv.danmaku.ijk.media.widget.media;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {
    public static final int RENDER_NONE = 0;

    protected static final int STATE_ERROR = -1;
    protected static final int STATE_IDLE = 0;
    protected static final int STATE_PREPARING = 1;
    protected static final int STATE_PREPARED = 2;
    protected static final int STATE_PLAYING = 3;
    protected static final int STATE_PAUSED = 4;
    protected static final int STATE_PLAYBACK_COMPLETED = 5;

    protected Uri mUri;
    protected Map<String, String> mHeaders;
    protected long mSeekWhenPrepared;
    protected IMediaPlayer mMediaPlayer;
    protected int mCurrentState = STATE_IDLE;
    protected int mTargetState = STATE_IDLE;
    protected IRenderView mRenderView;
    protected View mMediaBufferingIndicator;
    protected int mCurrentAspectRatio = IRenderView.AR_ASPECT_FIT_PARENT;
    protected boolean mIsLive;
    /** shows the last picture while paused */
    protected ImageView imageView;
    private int mCurrentBufferPercentage;

    protected IMediaPlayer.OnPreparedListener mOnPreparedListener;
    protected IMediaPlayer.OnInfoListener mOnInfoListener;
    protected IMediaPlayer.OnCompletionListener mOnCompletionListener;
    protected IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    protected IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    protected IMediaPlayer.OnErrorListener mOnErrorListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageView = new ImageView(context);
        imageView.setVisibility(View.GONE);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Any value other than RENDER_NONE builds a TextureRenderView in this stub, while ijkplayer's
     * example view chooses between a surface view and a texture view by this value.
     */
    public void setRender(int render) {
        if (mRenderView != null) {
            removeView(mRenderView.getView());
        }
        if (render == RENDER_NONE) {
            mRenderView = null;
            return;
        }
        TextureRenderView renderView = new TextureRenderView(getContext());
        renderView.setAspectRatio(mCurrentAspectRatio);
        if (mMediaPlayer != null) {
            renderView.bindToMediaPlayer(mMediaPlayer);
            renderView.setVideoSize(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
        }
        mRenderView = renderView;
        addView(renderView, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        setVideoURI(uri, null);
    }

    protected void setVideoURI(Uri uri, Map<String, String> headers) {
        mUri = uri;
        mHeaders = headers;
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /** A new player for every source. */
    public IMediaPlayer createPlayer() {
        IjkMediaPlayer player = new IjkMediaPlayer();
        // this view starts the player itself once it is prepared and asked to play
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        return player;
    }

    protected void openVideo() {
        if (mUri == null) {
            return;
        }
        releasePlayer(false);
        try {
            mMediaPlayer = createPlayer();
            mMediaPlayer.setOnPreparedListener(preparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(sizeChangedListener);
            mMediaPlayer.setOnCompletionListener(completionListener);
            mMediaPlayer.setOnErrorListener(errorListener);
            mMediaPlayer.setOnInfoListener(infoListener);
            mMediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
            mMediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            mCurrentBufferPercentage = 0;
            mMediaPlayer.setDataSource(getContext(), mUri, mHeaders);
            if (mRenderView instanceof TextureRenderView) {
                ((TextureRenderView) mRenderView).bindToMediaPlayer(mMediaPlayer);
            }
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;
            attachMediaController();
        } catch (Exception e) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            errorListener.onError(mMediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private final IMediaPlayer.OnPreparedListener preparedListener = mp -> {
        mCurrentState = STATE_PREPARED;
        mIsLive = mp.getDuration() <= 0;
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(mp);
        }
        setMediaControllerEnable(true);
        if (mSeekWhenPrepared != 0) {
            seekTo((int) mSeekWhenPrepared);
        }
        if (mTargetState == STATE_PLAYING) {
            start();
        }
    };

    private final IMediaPlayer.OnVideoSizeChangedListener sizeChangedListener = (mp, width, height, sarNum, sarDen) -> {
        if (mRenderView != null) {
            mRenderView.setVideoSize(width, height);
        }
    };

    private final IMediaPlayer.OnCompletionListener completionListener = mp -> {
        mCurrentState = STATE_PLAYBACK_COMPLETED;
        mTargetState = STATE_PLAYBACK_COMPLETED;
        mediaControllerHide();
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(mp);
        }
    };

    private final IMediaPlayer.OnErrorListener errorListener = (mp, what, extra) -> {
        mCurrentState = STATE_ERROR;
        mTargetState = STATE_ERROR;
        mediaControllerHide();
        if (mOnErrorListener != null) {
            return mOnErrorListener.onError(mp, what, extra);
        }
        return true;
    };

    private final IMediaPlayer.OnInfoListener infoListener = (mp, what, extra) -> {
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(mp, what, extra);
        }
        return true;
    };

    private final IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = (mp, percent) -> {
        mCurrentBufferPercentage = percent;
        if (mOnBufferingUpdateListener != null) {
            mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
        }
    };

    private final IMediaPlayer.OnSeekCompleteListener seekCompleteListener = mp -> {
        if (mOnSeekCompleteListener != null) {
            mOnSeekCompleteListener.onSeekComplete(mp);
        }
    };

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
    }

    private void releasePlayer(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    protected boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    @Override
    public int getDuration() {
        return isInPlaybackState() ? (int) mMediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mMediaPlayer != null ? mCurrentBufferPercentage : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return !mIsLive;
    }

    @Override
    public boolean canSeekForward() {
        return !mIsLive;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    /** This view has no controller of its own: subclasses that hold one override these. */
    protected void attachMediaController() {
    }

    protected void setMediaControllerEnable(boolean enabled) {
    }

    protected void mediaControllerShow() {
    }

    protected void mediaControllerShow(int timeout) {
    }

    protected void mediaControllerHide() {
    }

    public void toggleMediaControlsVisiblity() {
    }
}
