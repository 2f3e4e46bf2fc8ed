/*
 * Keeps one process-wide front object that holds at most one engine, a PlaybackSdk or a LiveSdk,
 * in the sdk field. Both init methods release the engine in use before building the next one, and
 * release sets the field back to null. Every other method checks that an engine exists, and calls
 * for only one kind narrow it with live() or playback(). Nothing a caller passes is kept here:
 * listeners, containers and settings go straight to the engine in use, so set them after init and
 * again after each new init.
 */
package com.zalrerex.sdk;

import android.content.Context;
import android.view.ViewGroup;

import com.zalrerex.sdk.consts.TFMode;
import com.zalrerex.sdk.core.BaseLiveSdk;
import com.zalrerex.sdk.core.BaseSdk;
import com.zalrerex.sdk.core.LiveSdk;
import com.zalrerex.sdk.core.PlaybackSdk;
import com.zalrerex.sdk.core.SdkPresenter;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.HtBroadcastListener;
import com.zalrerex.sdk.event.HtDispatchChatMessageListener;
import com.zalrerex.sdk.event.HtDispatchNoticeListener;
import com.zalrerex.sdk.event.HtDispatchQuestionListener;
import com.zalrerex.sdk.event.HtDispatchRollAnnounceListener;
import com.zalrerex.sdk.event.HtDispatchRoomMemberNumListener;
import com.zalrerex.sdk.event.HtVoteListener;
import com.zalrerex.sdk.event.LiveInListener;
import com.zalrerex.sdk.event.OnDeleteChatMessageListener;
import com.zalrerex.sdk.event.OnGetNetworkChoicesCallback;
import com.zalrerex.sdk.event.OnSetNetworkCallback;
import com.zalrerex.sdk.event.OnUpdatePlayTimeListener;
import com.zalrerex.sdk.event.OnVideoChangeListener;
import com.zalrerex.sdk.event.OnVideoStatusChangeListener;
import com.zalrerex.sdk.event.PlaybackListener;
import com.zalrerex.sdk.module.ChatEntity;
import com.zalrerex.sdk.module.NetItem;
import com.zalrerex.sdk.module.RoomInfo;

import io.socket.emitter.Emitter;

import org.json.JSONObject;

/**
 * The SDK's one entry: init starts the engine of the mode (a live room or a playback) and every call goes to it.
 * Calls the engine of the mode doesn't have do nothing; those with a callback answer failed.
 */
public class HtSdk implements SdkPresenter {
    /**
     * Failure text for callbacks when no engine of the needed kind runs; the network calls also
     * use it when no engine exists at all.
     */
    private static final String NOT_LIVE = "直播未初始化";
    private static HtSdk instance;
    /**
     * The engine in use; null before the first init and after release.
     */
    private BaseSdk sdk;

    /**
     * Lazily creates the single front object; synchronized so that two threads calling it first
     * get the same one.
     */
    public static synchronized HtSdk getInstance() {
        if (instance == null) {
            instance = new HtSdk();
        }
        return instance;
    }

    /** Starts the mode's engine (TFMode) for the token, releasing the one running. */
    public void init(Context context, ViewGroup pptViewContainer, ViewGroup videoViewContainer, String token, int mode) {
        // The earlier engine's release runs before the new one is built, so only one engine is
        // ever held.
        release();
        // Only PLAYBACK_NORMAL picks the playback engine, and any other value starts a live one:
        // mode 2 gives PlaybackSdk, while mode 1, or an unknown 0, gives LiveSdk.
        if (mode == TFMode.PLAYBACK_NORMAL) {
            sdk = new PlaybackSdk(context, pptViewContainer, videoViewContainer, token);
        } else {
            sdk = new LiveSdk(context, pptViewContainer, videoViewContainer, token);
        }
    }

    /** A live room in the containers' context; a full-screen video takes the whiteboard's place. */
    @Override
    public void init(ViewGroup pptViewContainer, ViewGroup videoViewContainer, String token, boolean isVideoFullScreen) {
        release();
        sdk = new LiveSdk(pptViewContainer, videoViewContainer, token);
        // The swap runs on the new engine right after it is built, before any caller can reach it.
        if (isVideoFullScreen) {
            sdk.exchangeVideoAndWhiteboard();
        }
    }

    /**
     * Narrows the engine for live-only calls: null when none runs or it is not a BaseLiveSdk, so a
     * playback engine is treated like no engine.
     */
    private BaseLiveSdk<?> live() {
        return sdk instanceof BaseLiveSdk ? (BaseLiveSdk<?>) sdk : null;
    }

    /**
     * The same narrowing for playback-only calls.
     */
    private PlaybackSdk playback() {
        return sdk instanceof PlaybackSdk ? (PlaybackSdk) sdk : null;
    }

    @Override
    public void setVideoViewContainer(ViewGroup videoViewContainer) {
        // A null container is ignored here, while setWhiteboardViewContainer passes a null on to
        // the engine.
        if (sdk != null && videoViewContainer != null) {
            sdk.setVideoContainer(videoViewContainer);
        }
    }

    @Override
    public void setWhiteboardViewContainer(ViewGroup whiteboardViewContainer) {
        if (sdk != null) {
            sdk.setWhiteboardContainer(whiteboardViewContainer);
        }
    }

    public void setVideoScaleMode(int scaleMode) {
        if (sdk != null) {
            sdk.setVideoScaleMode(scaleMode);
        }
    }

    @Override
    public void exchangeVideoAndWhiteboard() {
        if (sdk != null) {
            sdk.exchangeVideoAndWhiteboard();
        }
    }

    @Override
    public void showVideo() {
        if (sdk != null) {
            sdk.showVideo();
        }
    }

    @Override
    public void hideVideo() {
        if (sdk != null) {
            sdk.hideVideo();
        }
    }

    /**
     * Only a live engine can emit; otherwise a given callback gets NOT_LIVE, and with a null
     * callback the call is dropped without a word.
     */
    @Override
    public void emit(String method, String message, Callback callback) {
        if (live() != null) {
            live().emit(method, message, callback);
        } else if (callback != null) {
            callback.failed(NOT_LIVE);
        }
    }

    /**
     * JSON-object variant with the same fallback.
     */
    public void emit(String method, JSONObject message, Callback callback) {
        if (live() != null) {
            live().emit(method, message, callback);
        } else if (callback != null) {
            callback.failed(NOT_LIVE);
        }
    }

    public void sendChatPrivate(int toXid, String msg, Callback<ChatEntity> callback) {
        if (live() != null) {
            live().sendChatPrivate(toXid, msg, callback);
        } else if (callback != null) {
            callback.failed(NOT_LIVE);
        }
    }

    public void sendVote(String vid, String options, Callback callback) {
        if (live() != null) {
            live().sendVote(vid, options, callback);
        } else if (callback != null) {
            callback.failed(NOT_LIVE);
        }
    }

    /** Listens to the live room's message cmd. */
    public void on(String cmd, Emitter.Listener listener) {
        // Without a live engine the listener is dropped, not kept for a later init.
        if (live() != null) {
            live().on(cmd, listener);
        }
    }

    /** "wait", "start" or "stop" in a live room, null otherwise. */
    public String getInitLiveStatus() {
        // Also null before init and with a playback engine, so null doesn't mean an unknown live
        // status.
        return live() != null ? live().getInitLiveStatus() : null;
    }

    public RoomInfo getRoomInfo() {
        return live() != null ? live().getRoomInfo() : null;
    }

    /**
     * Either engine can list networks; only with no engine at all does the callback get NOT_LIVE.
     */
    public void getNetworkList(OnGetNetworkChoicesCallback callback) {
        if (sdk != null) {
            sdk.getNetworkList(callback);
        } else if (callback != null) {
            callback.onGetChoicesError(NOT_LIVE);
        }
    }

    /**
     * Same rule as getNetworkList: any engine switches, and a missing one reports NOT_LIVE through
     * onSwitchError.
     */
    public void setNetwork(int position, NetItem netItem, OnSetNetworkCallback callback) {
        if (sdk != null) {
            sdk.setNetwork(position, netItem, callback);
        } else if (callback != null) {
            callback.onSwitchError(NOT_LIVE);
        }
    }

    public void setLiveListener(LiveInListener listener) {
        if (live() != null) {
            live().setLiveListener(listener);
        }
    }

    /**
     * Forwarded to whichever engine runs, live or playback.
     */
    public void setOnVideoChangeListener(OnVideoChangeListener listener) {
        if (sdk != null) {
            sdk.setOnVideoChangeListener(listener);
        }
    }

    public void setHtDispatchRoomMemberNumListener(HtDispatchRoomMemberNumListener listener) {
        if (live() != null) {
            live().setHtDispatchRoomMemberNumListener(listener);
        }
    }

    public void setHtDispatchChatMessageListener(HtDispatchChatMessageListener listener) {
        if (live() != null) {
            live().setHtDispatchChatMessageListener(listener);
        }
    }

    public void setOnDeleteChatMessageListener(OnDeleteChatMessageListener listener) {
        if (live() != null) {
            live().setOnDeleteChatMessageListener(listener);
        }
    }

    public void setHtDispatchQuestionListener(HtDispatchQuestionListener listener) {
        if (live() != null) {
            live().setHtDispatchQuestionListener(listener);
        }
    }

    public void setHtDispatchNoticeListener(HtDispatchNoticeListener listener) {
        if (live() != null) {
            live().setHtDispatchNoticeListener(listener);
        }
    }

    public void setHtBroadcastListener(HtBroadcastListener listener) {
        if (live() != null) {
            live().setHtBroadcastListener(listener);
        }
    }

    public void setHtDispatchRollAnnounceListener(HtDispatchRollAnnounceListener listener) {
        if (live() != null) {
            live().setHtDispatchRollAnnounceListener(listener);
        }
    }

    public void setHtVoteListener(HtVoteListener listener) {
        if (live() != null) {
            live().setHtVoteListener(listener);
        }
    }

    /**
     * Reaches only a playback engine; with a live one or none the listener is dropped.
     */
    public void setPlaybackListener(PlaybackListener listener) {
        if (playback() != null) {
            playback().setPlaybackListener(listener);
        }
    }

    public void setOnVideoStatusChangeListener(OnVideoStatusChangeListener listener) {
        if (sdk != null) {
            sdk.setOnVideoStatusChangeListener(listener);
        }
    }

    public void setUpdatePlayTimeListener(OnUpdatePlayTimeListener listener) {
        if (playback() != null) {
            playback().setUpdatePlayTimeListener(listener);
        }
    }

    public void setPlaybackPlaySpeed(float speed) {
        if (playback() != null) {
            playback().setPlaybackPlaySpeed(speed);
        }
    }

    public void playbackResume() {
        if (playback() != null) {
            playback().playbackResumeVideo();
        }
    }

    public void playbackPause() {
        if (playback() != null) {
            playback().playbackPauseVideo();
        }
    }

    /** seconds */
    public void playbackSeekTo(long time) {
        if (playback() != null) {
            playback().playbackSeekTo(time);
        }
    }

    @Override
    public long getVideoCurrentTime() {
        // Gives 0 when no engine exists, the same value as a position of zero.
        return sdk == null ? 0 : sdk.getVideoCurrentTime();
    }

    @Override
    public void onResume() {
        if (sdk != null) {
            sdk.onResume();
        }
    }

    @Override
    public void onPause() {
        if (sdk != null) {
            sdk.onPause();
        }
    }

    @Override
    public boolean isVideoPlaying() {
        // false with no engine.
        return sdk != null && sdk.isVideoPlaying();
    }

    @Override
    public void load() {
        if (sdk != null) {
            sdk.load();
        }
    }

    @Override
    public void reload() {
        if (sdk != null) {
            sdk.reload();
        }
    }

    @Override
    public void onStop() {
        if (sdk != null) {
            sdk.onStop();
        }
    }

    /** Releases the engine; the next init starts a new one. */
    @Override
    public void release() {
        // The field is cleared before the engine's release runs, so a call that reaches HtSdk
        // during that release finds no engine, and the field stays null even if release throws.
        if (sdk != null) {
            BaseSdk released = sdk;
            sdk = null;
            released.release();
        }
    }

    @Override
    public boolean isVideoShow() {
        return sdk != null && sdk.isVideoShow();
    }

    @Override
    public void onConfigurationChanged() {
        if (sdk != null) {
            sdk.onConfigurationChanged();
        }
    }
}
