/*
 * Holds the native state of a Flutter replay session in one process-wide instance: the video and
 * document containers shown by the platform views, the sinks that stream player state and chat to
 * Dart, and the latest line list. A caller logs in with replayLogin, creates the video container,
 * then calls startReplay, which installs the SDK listeners and starts playback. Those callbacks
 * put the media view into the video container, push events and record the lines. Method-channel
 * replies are JSON strings from getReturnData with a numeric code and a message.
 */
package com.hs.hd_live_plugin.replay;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bokecc.gson.Gson;
import com.bokecc.gson.GsonBuilder;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.ReplayPlayerListener;
import com.bokecc.sdk.mobile.live.pojo.Marquee;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayListener;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLineInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.Viewer;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;
import com.bokecc.stream.ali.CCBasePlayer;
import com.hs.hd_live_plugin.PermissionUtils;
import com.hs.hd_live_plugin.doc.ReplayDocComponent;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class LiveReplayHelp {
    private LiveReplayHelp() {
    }

    /**
     * The JVM initializes this holder on the first getInstance call, so the helper is created
     * once, lazily, without explicit locking.
     */
    private static class InnerHolder {
        private static final LiveReplayHelp INSTANCE = new LiveReplayHelp();
    }

    public static LiveReplayHelp getInstance() {
        return InnerHolder.INSTANCE;
    }

    /**
     * Receives the SDK media view; it is set by createVideoReplayView and must be set before
     * startReplay runs.
     */
    private FrameLayout videoView;
    /**
     * Public so that LiveDocPlatformView can empty it and set it to null on dispose; while it
     * holds a child, createDocView returns this same instance.
     */
    public FrameLayout docContainerView;
    /**
     * Set by playerStateStreamHandler.onListen; player state changes are not sent while it is
     * null.
     */
    private EventChannel.EventSink playerStateEvents;

    /**
     * Set by chatMsgStreamHandler.onListen; chat batches are not sent while it is null.
     */
    private EventChannel.EventSink chatMsgEvents;
    /**
     * JSON built by onHDReceivedVideoAudioLines; it stays null until that callback runs.
     */
    String lines;

    /**
     * Each call replaces videoView with a new black container that fills its parent, so only the
     * most recently created container receives the media view.
     */
    public FrameLayout createVideoReplayView(Context context) {
        videoView = new FrameLayout(context);
        FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        videoView.setBackgroundColor(Color.BLACK);
        videoView.setLayoutParams(flParams);
        return videoView;
    }

    public FrameLayout createDocView(Context context) {
        // A non-null container with no children is not reused; a fresh container replaces it.
        if (docContainerView != null && docContainerView.getChildCount() > 0) {
            return docContainerView;
        }
        docContainerView = new FrameLayout(context);
        docContainerView.setBackgroundColor(Color.WHITE);
        FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        docContainerView.setLayoutParams(flParams);

        // The scrollable document component is the single child that replaySwitchDocAnVideo later
        // moves.
        ReplayDocComponent docComponent = new ReplayDocComponent(context);
        LinearLayout.LayoutParams _flParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        docComponent.setLayoutParams(_flParams);
        docComponent.setDocScrollable(true);
        docContainerView.addView(docComponent);

        return docContainerView;
    }

    /**
     * Returns true only when the replay SDK instance exists and its template info reports a
     * document.
     */
    public boolean hasDocView() {
        DWLiveReplay dwLiveReplay = DWLiveReplay.getInstance();
        if (dwLiveReplay != null && dwLiveReplay.getTemplateInfo() != null) {
            return dwLiveReplay.getTemplateInfo().hasDoc();
        }
        return false;
    }

    public String getLines(){
        return lines;
    }

    /**
     * Validates the Dart arguments and starts an SDK login. It answers callback once: -1 when
     * roomId, accountId or recordId is empty, 0 without storage permission, 200 on login, or the
     * SDK's code and message on failure. A non-String value under any key that is read throws
     * ClassCastException. If callback is null, the method returns without replying.
     */
    public void replayLogin(Map<String, Object> data, MethodChannel.Result callback, Context context) {
        String roomId = (String) data.get("roomId");
        String accountId = (String) data.get("accountId");
        String recordId = (String) data.get("recordId");
        String viewerName = data.containsKey("viewerName") ? (String) data.get("viewerName") : "";
        String viewerToken = data.containsKey("viewerToken") ? (String) data.get("viewerToken") : "";

        // Only the string "1" turns on secondary verification; a missing key defaults to "0".
        String secondaryVerify = data.containsKey("secondaryVerify") ? (String) data.get("secondaryVerify") : "0";
        boolean _isSecondaryVerify = "1".equals(secondaryVerify);
        if (TextUtils.isEmpty(roomId)
                || TextUtils.isEmpty(accountId)
                || TextUtils.isEmpty(recordId)
                || callback == null
        ) {
            if (callback != null)
                callback.success(getReturnData(-1, "请检查参数"));
            return;
        }
        String viewerCustomUa = data.containsKey("viewerCustomUa") ? (String) data.get("viewerCustomUa") : "";
        String viewerCustomInfo = data.containsKey("viewerCustomInfo") ? (String) data.get("viewerCustomInfo") : "";
        String groupId = data.containsKey("groupId") ? (String) data.get("groupId") : "";

        ReplayLoginInfo replayLoginInfo = new ReplayLoginInfo();
        replayLoginInfo.setRoomId(roomId);
        replayLoginInfo.setUserId(accountId);
        replayLoginInfo.setRecordId(recordId);

        // Optional fields are copied only when they are non-empty, so an empty string or a missing
        // key leaves the field unset.
        if (!TextUtils.isEmpty(viewerName)) {
            replayLoginInfo.setViewerName(viewerName);
        }

        if (!TextUtils.isEmpty(viewerToken)) {
            replayLoginInfo.setViewerToken(viewerToken);
        }

        if (_isSecondaryVerify) {
            replayLoginInfo.setSecondaryVerify(1);
        }

        if (!TextUtils.isEmpty(viewerCustomUa)) {
            replayLoginInfo.setViewerCustomUa(viewerCustomUa);
        }

        if (!TextUtils.isEmpty(viewerCustomInfo)) {
            replayLoginInfo.setViewerCustomInfo(viewerCustomInfo);
        }

        if (!TextUtils.isEmpty(groupId)) {
            replayLoginInfo.setGroupId(groupId);
        }

        // The permission check comes after argument validation, so a bad request reports -1 even
        // without permission.
        boolean hasStoregePermission = PermissionUtils.hasStoragePermission(context);
        if (!hasStoregePermission) {
            callback.success(getReturnData(0, "请先获取存储权限"));
            return;
        }
        // The Marquee overload of onLogin replies 200 and onLoginFailed replies with the SDK
        // error; the Viewer overload does nothing.
        DWLiveReplay.getInstance().startLogin(replayLoginInfo, new DWLiveReplayLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Marquee marquee) {
                callback.success(getReturnData(200, "登录成功"));
                Viewer viewer;
                try {
                    viewer = DWLiveReplay.getInstance().getViewer();
                    String id = viewer.getId();
                } catch (Exception e) {

                }


            }

            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer) {

            }

            @Override
            public void onLoginFailed(int i, String s) {
                callback.success(getReturnData(i, s));
            }

            @Override
            public void onException(DWLiveException e) {
                System.out.println("======= " + e.getMessage());
            }
        });
    }


    /**
     * Stores the sink each time Dart starts listening; a later listen replaces it, and onCancel
     * leaves it in place.
     */
    public EventChannel.StreamHandler playerStateStreamHandler = new EventChannel.StreamHandler() {
        @Override
        public void onListen(Object o, EventChannel.EventSink eventSink) {
            playerStateEvents = eventSink;
        }

        @Override
        public void onCancel(Object o) {

        }
    };
    /**
     * Same pattern as the player-state handler, but for the chat sink.
     */
    public EventChannel.StreamHandler chatMsgStreamHandler = new EventChannel.StreamHandler() {
        @Override
        public void onListen(Object o, EventChannel.EventSink eventSink) {
            chatMsgEvents = eventSink;
        }

        @Override
        public void onCancel(Object o) {

        }
    };

    /**
     * Replies 0 and starts nothing unless createVideoReplayView has run. Both listeners are
     * installed before start, and the result is answered later by whichever of
     * onPlayBackStreamViewPrepared or onException fires first.
     */
    public void startReplay(Context context, MethodChannel.Result result) {
        if (videoView == null) {
            result.success(getReturnData(0, "live_playback_widget未初始化"));
            return;
        }
        // The method-channel result may be answered only once.
        final AtomicBoolean answered = new AtomicBoolean(false);
        DWLiveReplay.getInstance().setReplayListener(new DWLiveReplayListener() {
            @Override
            public void onInitFinished() {
                System.out.println("LiveReplayHelp.onInitFinished");
            }

            @Override
            public void onPlayBackStreamViewPrepared(HDMediaView hdMediaView) {
                // Only the first prepared-or-exception callback replies; a later prepared view
                // still replaces the container content but sends nothing.
                if (answered.compareAndSet(false, true))
                    result.success(getReturnData(200, "开始回放"));
                // Clearing first keeps the new media view as the container's only child, at index
                // 0, which is where replaySwitchDocAnVideo reads it.
                if (videoView.getChildCount() > 0)
                    videoView.removeAllViews();
                videoView.addView(hdMediaView);
            }

            @Override
            public void onException(DWLiveException e) {
                if (answered.compareAndSet(false, true))
                    result.success(getReturnData(0, e.getMessage()));
            }


            @Override
            public void onChatMessage(TreeSet<ReplayChatMsg> treeSet) {
                // Each batch is serialized to a JSON array string; if serialization throws, an
                // empty string is sent instead.
                if (chatMsgEvents != null) {
                    try {
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        Gson gson = gsonBuilder.create();
                        String usersJson = gson.toJson(treeSet);
                        chatMsgEvents.success(usersJson);
                    } catch (Exception e) {
                        chatMsgEvents.success("");
                    }

                }
            }

            @Override
            public void onHDReceivedVideoAudioLines(List<ReplayLineInfo> list, int i) {
                try {
                    Gson gson = new Gson();
                    Map<String, Object> language = new HashMap<>();
                    language.put("lines", list);
                    language.put("currentLineIndex", i);

                    String jsonString = gson.toJson(language);
                    getInstance().lines = jsonString;

                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // Each status change is mapped through getState, and the integer goes to the player-state
        // sink when one is set.
        DWLiveReplay.getInstance().setReplayPlayerListener(new ReplayPlayerListener() {
            @Override
            public void onPlayStateChange(CCBasePlayer.CCPlayerStatus playerState) {
                if (playerStateEvents != null)
                    playerStateEvents.success(getState(playerState));
            }

            @Override
            public void onError(CCBasePlayer.CCPlayerError playerError, DWLiveException e) {

            }

            @Override
            public void onVideoSizeChanged(int i, int i1) {

            }

            @Override
            public void onBufferSpeed(float v) {
                System.out.println("=========   onBufferSpeed   ==  " + v);
            }
        });

        DWLiveReplay.getInstance().start(context);
    }


    /**
     * Swaps the first child of each container, and calling it again swaps them back. Both children
     * are removed from their parents before they are re-added, because Android throws when a view
     * that still has a parent is added elsewhere. Nothing happens unless the template has a
     * document and both containers hold a child.
     */
    public void replaySwitchDocAnVideo() {
        if (hasDocView()) {
            if (videoView != null && videoView.getChildCount() > 0 && docContainerView != null && docContainerView.getChildCount() > 0) {
                View videoChild = videoView.getChildAt(0);
                View docChild = docContainerView.getChildAt(0);

                docContainerView.removeAllViews();
                videoView.removeAllViews();

                docContainerView.addView(videoChild);
                videoView.addView(docChild);
            }
        }
    }

    /**
     * Maps player status to the integer sent to Dart. Null gives -999 and ERROR gives -1; the
     * other listed states give 0 to 12 in listing order, with 8 unused, so PAUSEED is 4 and STOP
     * is 12. Any unlisted constant throws IncompatibleClassChangeError.
     */
    public int getState(CCBasePlayer.CCPlayerStatus playerStatus) {
        int state;
        if (playerStatus == null) {
            state = -999;
        } else {
            switch (playerStatus) {
                case IDLE:// 播放空闲状态
                    state = 0;
                    break;
                case PREPARING:// 播放准备状态
                    state = 1;
                    break;
                case PREPARED:// 播放准备完成状态
                    state = 2;
                    break;
                case PLAYING:// 播放中的状态
                    state = 3;
                    break;
                case PAUSEED:// 播放暂停状态
                    state = 4;
                    break;
                case COMPLETED:// 播放完成状态
                    state = 5;
                    break;
                case BUFFERRING:// 缓冲等待状态
                    state = 6;
                    break;
                case RenderingStart:
                    state = 7;
                    break;
                case ERROR:// 播放错误状态
                    state = -1;
                    break;
                case SEEKING:
                    state = 9;
                    break;
                case SEEKED:
                    state = 10;
                    break;
                case BUFFERRED:
                    state = 11;
                    break;
                case STOP:
                    state = 12;
                    break;

                default:
                    throw new IncompatibleClassChangeError();
            }

        }

        return state;
    }

    /**
     * The message goes through String.valueOf first, so getReturnData(-1, null) returns
     * {"code":-1,"msg":"null"}.
     */
    public String getReturnData(int code, String msg) {
        // msg is written as an escaped JSON string literal
        return "{\"code\":" + code + ",\"msg\":" + new Gson().toJson(String.valueOf(msg)) + "}";
    }
}
