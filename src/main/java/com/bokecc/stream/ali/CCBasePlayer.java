/*
 * Abstract base for the players in this package: it owns the display view, the tracked playback
 * state and the status listener. A constructor builds either a render manager for normal or VR
 * display, whose texture view reports surfaces through PlayerSurfaceCallback, or, on the
 * deprecated path, a plain ResizeTextureView wired to PlayerTextureListener. Subclasses forward
 * control calls to a native player and call the base start, pause, stop, seekTo or prepare to
 * record playState without notification. Event adapters call changeStatus, which also notifies the
 * listener. VR methods delegate to the render manager and do nothing when it is absent.
 */
package com.bokecc.stream.ali;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.bokecc.common.utils.Tools;
import com.bokecc.stream.ali.manager.render.IRenderManager;
import com.bokecc.stream.ali.manager.render.factory.DefaultRenderManagerFactory;

import java.io.IOException;

/**
 * ali播放器父类
 */
public abstract class CCBasePlayer {
	private static final String TAG = "CCBasePlayer";
	/** 播放状态 */
	protected CCPlayerStatus playState = CCPlayerStatus.IDLE;
	protected PlayMode playMode = PlayMode.VIDEO;

	/**
	 * Set only by createRenderManager: true for RENDER_TYPE_VR and false for any other value.
	 * Subclasses read it when applying options.
	 */
	protected boolean isVr = false;

	/**
     * VR显示渲染	（普通显示）
     */
    public static final int RENDER_TYPE_NORMAL = 0;

    /**
     * VR显示渲染	（VR显示）
     */
    public static final int RENDER_TYPE_VR = 1;

    /**
     * VR显示模式（普通）
     */
    public static final int VR_DISPLAY_MODE_NORMAL = 101;

    /**
     * VR显示模式（VR）
     */
    public static final int VR_DISPLAY_MODE_GLASS = 102;

    /**
     * VR交互模式：. 设置VR模式下播放器的交互方式，目前支持以下五种：
     * <br>1.陀螺仪交互
     * <br>2.触屏交互
     * <br>3.混合交互模式（触屏交互+陀螺仪交互）
     * <br>4.陀螺仪交互（纸盒切换效果的陀螺仪交互）
     * <br>5.陀螺仪交互带触摸（纸盒切换效果的陀螺仪交互）
     */
    public static final int VR_INTERACTIVE_MODE_MOTION = 1;
    /**
     * Interactive modes use 1 to 5, while display modes use 101 to 102 and projection modes 201 to
     * 205, so the ranges do not overlap.
     */
    public static final int VR_INTERACTIVE_MODE_TOUCH = 2;
    public static final int VR_INTERACTIVE_MODE_MOTION_WITH_TOUCH = 3;
    public static final int VR_INTERACTIVE_MODE_CARDBORAD_MOTION = 4;
    public static final int VR_INTERACTIVE_MODE_CARDBORAD_MOTION_WITH_TOUCH = 5;

    /**
     * VR投影模式 设置VR模式下视频的投影方式，目前支持以下五种：
     * <br>1.球面投影模式
     * <br>2.180度半球面投影模式
     * <br>3.230度半球面投影模式
     * <br>4.180度上半球面投影模式（播放上下模式视频，有效果改变）
     * <br>5.230度上半球面投影模式（播放上下模式视频，有效果改变）
     */
    public static final int VR_PROJECTION_MODE_SPHERE = 201;
    public static final int VR_PROJECTION_MODE_DOME180 = 202;
    public static final int VR_PROJECTION_MODE_DOME230 = 203;
    public static final int VR_PROJECTION_MODE_DOME180_UPPER = 204;
    public static final int VR_PROJECTION_MODE_DOME230_UPPER = 205;

	/** 播放状态监听 */
	protected CCPlayerListener hdsPlayerStatusListener;

	/**
	 * Comes from the render manager, or from the deprecated path as a ResizeTextureView.
	 * setVideoSize picks its resize path by which of these it is.
	 */
	protected TextureView mTextureView;
	/**
	 * prepare() reattaches this surface when it is non-null, and destroyVr() clears it. This class
	 * never assigns it otherwise.
	 */
	Surface mSurface;
	SurfaceTexture mSurfaceTexture;



	/**
	 * Stays null under the deprecated constructor, and every VR method checks for that.
	 */
	private IRenderManager renderManager;

	/**
	 * Example: renderType 1 sets isVr true, and the factory-built manager creates the texture view
	 * with a PlayerSurfaceCallback bound to this player.
	 */
	private void createRenderManager(Context context, int renderType) {
		Tools.logi(TAG,"createRenderManager");
		if(renderType == RENDER_TYPE_VR){
			isVr = true;
		}else{
			isVr = false;
		}
		renderManager = new DefaultRenderManagerFactory().create(renderType);
		mTextureView = renderManager.createTexture(context, new PlayerSurfaceCallback(this));
	}

	/**
	 * Runs before the subclass constructor body, so subclass fields such as the native player are
	 * still null at this point.
	 */
	protected CCBasePlayer(Context context,int renderType, CCPlayerListener playerStatusListener) {
        createRenderManager(context,renderType);
        this.hdsPlayerStatusListener = playerStatusListener;
    }

    /**
     * Field initializers run before this body, so surfaceTextureListener already exists when
     * createTextureView uses it. isVr stays false.
     */
    @Deprecated
    protected CCBasePlayer(Context context, CCPlayerListener playerStatusListener) {
        createTextureView(context);
        this.hdsPlayerStatusListener = playerStatusListener;
    }

	/**
	 * The only state setter here that notifies the listener, and only when one is set. The
	 * completion and seek-complete handlers use it.
	 */
	protected void changeStatus(CCPlayerStatus status) {
		this.playState = status;
		if (hdsPlayerStatusListener != null) {
			hdsPlayerStatusListener.onPlayerStatusChange(status);
		}
	}

	/**
	 * 创建texture view
	 *
	 * @param context
	 */
    @Deprecated
	protected void createTextureView(Context context) {
		mTextureView = new ResizeTextureView(context);
		// Relies on surfaceTextureListener being initialized before the constructor body, which
		// Java guarantees for instance field initializers.
		mTextureView.setSurfaceTextureListener(surfaceTextureListener);
	}

	/**
	 * 释放所有资源
	 */
	public abstract void release();

	/**
	 * 重置播放器
	 */
	public abstract void reset();

	/**
	 * 设置播放地址
	 *
	 * @param playURL
	 */
	public abstract void setPlayerURL(String playURL) throws IOException;

	/**
	 * 准备播放，在这个方法里一定要执行{@link #setSurface(Surface surface)}
	 */
	public void prepare() {
		// Records PREPARING silently. Subclasses call this after their native prepare, so a
		// surface received earlier is attached to the native player.
		playState = CCPlayerStatus.PREPARING;
		if (null != mSurface) {
			setSurface(mSurface);
		}
	}

	/**
	 * 开始播放
	 */
	public void start() {
		// This and the following setters change playState without calling the listener; only
		// changeStatus notifies.
		playState = CCPlayerStatus.PLAYING;
	}

	/**
	 * 暂停播放
	 */
	public void pause() {
		playState = CCPlayerStatus.PAUSEED;
	}

	/**
	 * 停止播放
	 */
	public void stop() {
		playState = CCPlayerStatus.STOP;
	}

	/**
	 * seek to播放
	 *
	 * @param time
	 */
	public void seekTo(long time) {
		// The time argument is not used here. SEEKED arrives later through changeStatus from the
		// seek-complete handler.
		playState = CCPlayerStatus.SEEKING;
	}

	/**
	 * 视频高度
	 *
	 * @return
	 */
	public abstract int getVideoHeight();

	/**
	 * 视频宽度
	 *
	 * @return
	 */
	public abstract int getVideoWidth();

	/**
	 * 获取总时长
	 *
	 * @return
	 */
	public abstract long getDuration();

	/**
	 * 获取当前视频位置
	 *
	 * @return
	 */
	public abstract long getCurrentPosition();

	/**
	 * 获取当前网络下载速度
	 */
	public abstract float getBufferSpeed();

	/**
	 * 获取当前播放状态
	 *
	 * @return
	 */
	public CCPlayerStatus getPlayState() {
		return playState;
	}

	/**
	 * 播放状态是否在播放状态
	 *
	 * @return
	 */
	public abstract boolean isPlaying();

	/**
	 * 设置画布
	 */
	protected abstract void setSurface(Surface surface);

	/**
	 * 初始化一些监听
	 */
	protected abstract void initListener();

	/**
	 * 设置一些播放器属性
	 */
	protected abstract void setOptions();

	/**
	 * 设置播放模式，视频或者纯音频
	 *
	 * @param playMode
	 */
	public void setPlayMode(PlayMode playMode) {
		// Stores the mode in playMode.
		this.playMode = playMode;
	}

	/**
	 * 设置播放速率
	 *
	 * @param rate
	 */
	public abstract void setRate(float rate);

	/**
	 * 获取播放速度
	 * @param rate
	 * @return
	 */
	public abstract float getRate(float rate);

	/**
	 * 设置播放声音大小
	 *
	 * @param volume
	 */
	public abstract void setVolume(float volume);

	/**
	 * 改变缩放模式
	 *
	 * @param videoType
	 */
	public abstract void setVideoType(VideoType videoType);

	/**
	 * Example: under the deprecated constructor the view is a ResizeTextureView, so it resizes
	 * itself; otherwise the render manager is told the new size. Nothing happens when no view
	 * exists.
	 */
	protected void setVideoSize(int width, int height) {
		Tools.logi(TAG,"setVideoSize:width="+width+"&height="+height);
        if (mTextureView == null) {
            return;
        }
        if (mTextureView instanceof ResizeTextureView) {
            ResizeTextureView textureView = (ResizeTextureView) mTextureView;
            textureView.setVideoSize(width, height);
        } else if (renderManager != null) {
            renderManager.onTextureResize(width, height);
        }
	}

	public abstract void enableLog(boolean enable);

	/**
	 * 设置是否使用硬解码
	 *
	 * @param enable
	 */
	public abstract void setEnableMediaCodec(boolean enable);

	/**
	 * 视频type ：
	 * {@link #FIX}:拉伸填满整个屏
	 * {@link #CENTER}等比缩放，完整显示
	 * {@link #FIX_CROP} 等比填满，裁剪
	 */
	public enum VideoType {
		FIX, CENTER, FIX_CROP
	}

	/**
	 * 音频类型status ：
	 * {@link #IDLE} ：闲置状态
	 * {@link #PREPARING} ：加载中
	 * {@link #PREPARED} ：已加载完
	 * {@link #PLAYING} : 播放中
	 * {@link #PAUSEED} : 暂停状态
	 * {@link #BUFFERRING} : 缓冲中
	 * {@link #BUFFERRED} : 已缓冲
	 * {@link #COMPLETED} ：结束播放
	 * {@link #SEEKING} : 播放进度加载中
	 * {@link #SEEKED} : 拖动完成
	 * {@link #ERROR} :出现错误
	 */
	public enum CCPlayerStatus {
		/**
		 * Declaration order differs from the numeric codes, so ordinal() cannot stand in for
		 * state: RenderingStart has ordinal 5 but state 7.
		 */
		ERROR(-1), IDLE(0), PREPARING(1), PREPARED(2), PLAYING(3),RenderingStart(7), PAUSEED(4), SEEKING(9), SEEKED(10), BUFFERRING(
				6), BUFFERRED(11), COMPLETED(5),STOP(12);
		int state;
		CCPlayerStatus(int state) {
			this.state = state;
		}
	}

	/**
	 * 播放类型
	 * {@link #VIDEO}:视频
	 * {@link #SOUND}：音频
	 */
	public enum PlayMode {
		VIDEO, SOUND
	}

	/**
	 * 音频类型error ：
	 * {@link #URLINVALID} ：url非法
	 * {@link #TIMEOUT} ：操作超时
	 * {@link #PLAY} ：播放错误
	 */
	public enum CCPlayerError {
		URLINVALID, TIMEOUT, PLAY
	}

	/**
	 * 获取丢帧率
	 * @return
	 */
    public abstract float getDropFrameRate();
    public abstract long getAudioCachedDuration();
    public abstract long getVideoCachedDuration();

    /**
     *视图渲染回调
     */
    private final TextureView.SurfaceTextureListener surfaceTextureListener = new PlayerTextureListener(this);

    /**
     * Callers add this view to their layout; it is the view that receives the video surface.
     */
    public TextureView getTextureView() {
        return mTextureView;
    }

    /**
     * 设置显示类型（普通显示/VR显示）
     * @param displayMode	显示类型，VR_DISPLAY_MODE_NORMAL/VR_DISPLAY_MODE_GLASS
     */
    public void setVrDisplayMode(int displayMode){
        // Expects VR_DISPLAY_MODE_NORMAL or VR_DISPLAY_MODE_GLASS, and does nothing when there is
        // no render manager.
        if (renderManager != null) {
            renderManager.setDisplayMode(displayMode);
        }
    }

    /**
     * VR显示注销
     */
    public void destroyVr(){
        // mSurface is cleared before destroy so a later prepare() will not reattach a surface from
        // this renderer. The manager reference itself is kept.
        Tools.logi(TAG,"destroyVr");
        if(null != renderManager){
            mSurface = null;
            renderManager.destroy();
        }
    }

    /**
     * VR显示变化通知
     */
    public void notifyVrPlayerChanged(){
        Tools.logi(TAG,"notifyVrPlayerChanged");
        if(null != renderManager){
            renderManager.notifyPlayerChanged();
        }
    }

    /**
     * VR显示暂停
     */
    public void pauseVr(){
        Tools.logi(TAG,"pauseVr");
        if(null != renderManager){
            renderManager.pause();
        }
    }

    /**
     * VR显示继续
     */
    public void resumeVr(){
        Tools.logi(TAG,"resumeVr");
        if(null != renderManager){
            renderManager.resume();
        }
    }

    /**
     * 设置VR 交互模式
     * @param interactiveMode
     */
    public void setVrInteractiveMode(int interactiveMode){
        if (renderManager != null) {
            renderManager.setInteractiveMode(interactiveMode);
        }
    }

    /**
     * 设置VR 投影模式
     * @param projectionMode
     */
    public void setProjectionMode(int projectionMode){
        // Expects one of the VR_PROJECTION_MODE_* values from 201 to 205.
        if (renderManager != null) {
            renderManager.setProjectionMode(projectionMode);
        }
    }

    /**
     * Returns true when android.media.MediaCodecList can be loaded. Only Exception is caught, so a
     * ClassNotFoundException yields false.
     */
    protected boolean isHardcode() {
        try {
            Class.forName("android.media.MediaCodecList");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public abstract void setLoadStartTime(long loadStartTime);

    public abstract void setDelayTime(int delayTime);
}
