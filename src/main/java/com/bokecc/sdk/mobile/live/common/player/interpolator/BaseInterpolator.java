/*
 * Holds the playback context that subclasses read: stream URL, type and protocol, room, user and
 * viewer ids, play info, the player, the error callback and a handler. Every event hook is empty
 * here, so a subclass overrides only the events it reacts to. The setters are expected to run
 * before events arrive, because subclasses use the handler, player and ids directly in their
 * hooks. checkNetworkAvailable is the one shared behavior: it pauses the player and can report a
 * network error when the device is offline.
 */
package com.bokecc.sdk.mobile.live.common.player.interpolator;

import android.net.Uri;
import android.os.Handler;

import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.util.NetworkUtils;
import com.bokecc.sdk.mobile.live.player.LiveRtmpPlayerCallBack;
import com.bokecc.stream.ali.CCBasePlayer;

/**
 * 插值器基类
 *
 */
public abstract class BaseInterpolator {

    private static final String TAG = "BaseInterpolator";
    /**
     * Subclasses post delayed and callback work on this handler, so it must be set before any hook
     * that posts to it runs.
     */
    protected Handler handler;

    protected String url;
    protected int urlType;
    protected String roomId;
    protected String userId;
    protected String viewerId;
    protected String appId;
    protected String channelId;
    protected String deviceId;
    protected String protocol;
    protected CCBasePlayer player;
    protected LiveRtmpPlayerCallBack callBack;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void onUrlChange(String url, String protocol, int urlType) {
        ELog.i(TAG, "onUrlChange:" + url);
        this.url = url;
        this.urlType = urlType;
        this.protocol = protocol;
        //未传入协议时从url解析
        if (protocol == null || "".equals(protocol)) {
            Uri uri;
            try {
                uri = Uri.parse(url);
                this.protocol = uri.getScheme();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ELog.i(TAG, "getProtocol:" + this.protocol);
    }


    public void setIds(String roomId, String userId) {
        this.roomId = roomId;
        this.userId = userId;
    }

    public void setViewerId(String viewerId) {
        this.viewerId = viewerId;
    }

    public void setPlayInfo(String appID, String channelId, String deviceId) {
        this.appId = appID;
        this.channelId = channelId;
        this.deviceId = deviceId;
    }

    public void setPlayer(CCBasePlayer player) {
        ELog.d(TAG, "onPlayer  " + player);
        this.player = player;
    }

    /**
     * Returns true with no side effects when the engine context reports a network. Otherwise it
     * pauses the player, so the player must already be set. When needCallBack is true and a
     * callback exists, it also reports a URLINVALID error carrying NETWORK_ERROR, then returns
     * false.
     */
    public boolean checkNetworkAvailable(boolean needCallBack) {
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            player.pause();
            if (needCallBack && callBack != null) {
                callBack.onError(CCBasePlayer.CCPlayerError.URLINVALID, new DWLiveException(ErrorCode.NETWORK_ERROR, "网络错误"));
            }
            return false;
        }
        return true;
    }

    public void setCallBack(LiveRtmpPlayerCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * This and the following hooks are intentionally empty defaults for subclasses to override.
     */
    public void onBufferLevel(int speed) {
    }

    public void setFirstPlay(boolean firstPlay) {
    }

    public void onLoadStartTime(long startTime) {
    }

    public void onPlayerError(CCBasePlayer.CCPlayerError error) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onReset() {
    }

    public void onRelease() {
    }

    public void onPlayerStatusChange(CCBasePlayer.CCPlayerStatus status) {
    }

    public void setLowDelay(boolean lowDelay) {
    }
    
    public void onExtraInfo(String audioDecodeSpeed, String videoDecodeSpeed, String audioCacheLength, String videoCacheLength, String videoFps) {
    }
}
