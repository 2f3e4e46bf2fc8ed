/*
 * Connects the Dart side to a live-replay SDK through the "hd_live_plugin" method channel, two
 * platform view types and two event channels. The event channels get their stream handlers from
 * the LiveReplayHelp singleton, so that object is where player-state and chat events reach Dart.
 * onMethodCall matches each method name and either calls DWLiveReplay directly or hands off to
 * LiveReplayHelp. The activity captured from the activity binding supplies the Application for
 * engine init and is passed to login and startReplay.
 */
package com.hs.hd_live_plugin;

import android.app.Activity;

import com.bokecc.gson.Gson;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.pojo.RecordInfo;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.stream.ali.CCBasePlayer;
import com.hs.hd_live_plugin.doc.LiveDocPlatformFactory;
import com.hs.hd_live_plugin.replay.LiveReplayHelp;
import com.hs.hd_live_plugin.replay.LiveReplayPlatformFactory;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * HdLivePlugin
 */
public class HdLivePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    /**
     * Kept as a field so that onDetachedFromEngine can clear the handler it installs.
     */
    private MethodChannel channel;
    /**
     * Set on attach and on reattach, and never cleared. init_live, loginOnlinePlayback and
     * startReplay all read it.
     */
    private Activity activity;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        // This name, and the view and event channel names below, must match the strings used on
        // the Dart side.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "hd_live_plugin");
        channel.setMethodCallHandler(this);
        // Each view type string lets Flutter ask the matching factory for a native view.
        flutterPluginBinding.getPlatformViewRegistry().registerViewFactory("com.hd.live.playback", new LiveReplayPlatformFactory());
        flutterPluginBinding.getPlatformViewRegistry().registerViewFactory("com.hd.live.doc", new LiveDocPlatformFactory());
        // This local variable has the same name as the field but is a separate EventChannel, so
        // the method channel stored above is unchanged.
        EventChannel channel = new EventChannel(flutterPluginBinding.getBinaryMessenger(), "hd_live_replay_event");
        // Player-state events go through the singleton's handler, so any code that emits through
        // LiveReplayHelp reaches whichever Dart listener subscribed.
        channel.setStreamHandler(LiveReplayHelp.getInstance().playerStateStreamHandler);
        EventChannel chatMsgchannel = new EventChannel(flutterPluginBinding.getBinaryMessenger(), "hd_live_replay_chat_msg_event");
        chatMsgchannel.setStreamHandler(LiveReplayHelp.getInstance().chatMsgStreamHandler);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String method = call.method;
        // Names are compared exactly, so any name without a branch, including a misspelt one,
        // falls through to notImplemented.
        if (method.equals("init_live")) {
            // The engine is initialised only when getInstance() returns null; a repeated init_live
            // skips this and still answers true.
            if (DWLiveEngine.getInstance() == null) {
                DWLiveEngine.init(activity.getApplication(), true, true);
            }
            result.success(true);
        } else if (method.equals("loginOnlinePlayback")) {
            // The arguments are cast without a check, so a Dart call that does not pass a map
            // throws ClassCastException here.
            Map<String, Object> params = (Map<String, Object>) call.arguments;
            //登录直播
            LiveReplayHelp.getInstance().replayLogin(params, result, activity);
        } else if (method.equals("startReplay")) {
            //开始回放
            LiveReplayHelp.getInstance().startReplay(activity, result);
        } else if (method.equals("replayStop")) {
            //停止
            DWLiveReplay.getInstance().stop();
            // Replies as soon as the SDK call returns; the Dart future does not wait for any later
            // player event.
            result.success(null);
        } else if (method.equals("replayPause")) {
            //暂停
            DWLiveReplay.getInstance().pause();
            result.success(null);
        } else if (method.equals("replayDestroy")) {
            //销毁
            DWLiveReplay.getInstance().onDestroy();
            result.success(null);
        } else if (method.equals("replayResume")) {
            //开始
            DWLiveReplay.getInstance().resume();
            result.success(null);
        } else if (method.equals("getPlayerState")) {
            //获取播放器状态
            CCBasePlayer.CCPlayerStatus status = DWLiveReplay.getInstance().getPlayStatus();
            // getState converts the SDK status enum into a value the channel codec can send.
            result.success(LiveReplayHelp.getInstance().getState(status));
        } else if (method.equals("getReplayDuration")) {
            //获取视频总时长
            long duration = DWLiveReplay.getInstance().getDuration();
            result.success(duration);
        } else if (method.equals("getCurrentPosition")) {
            //获取视频当前时间
            long currentPosition = DWLiveReplay.getInstance().getCurrentPosition();
            result.success(currentPosition);
        } else if (method.equals("getReplayDurationAndCurrentPosition")) {
            //获取视频当前时间和时长
            long duration = DWLiveReplay.getInstance().getDuration();
            long currentPosition = DWLiveReplay.getInstance().getCurrentPosition();
            // Both values are read back to back and sent together, e.g. {"duration": 120000,
            // "currentPosition": 30500}, which arrives in Dart as a Map.
            Map<String, Long> map = new HashMap<>();
            map.put("duration", duration);
            map.put("currentPosition", currentPosition);
            result.success(map);
        } else if (method.equals("setSpeed")) {
            //设置倍速
            double speed = (double) call.arguments;
            float fspeed = (float)speed;
            DWLiveReplay.getInstance().setSpeed(fspeed);
            result.success(null);
        } else if (method.equals("isReplayPlaying")) {
            //获取是否正在播放
            boolean isPlaying = DWLiveReplay.getInstance().isPlaying();
            result.success(isPlaying);
        } else if (method.equals("seekTo")) {
            //跳转某个时间点播放
            int positon = (int) call.arguments;
            DWLiveReplay.getInstance().seekTo(positon);
            result.success(null);
        } else if (method.equals("setLastPosition")) {
            //跳转上一次播放
            int positon = (int) call.arguments;
            DWLiveReplay.getInstance().setLastPosition(positon);
            result.success(null);
        } else if (method.equals("hasDocView")) {
            //判断是否有doc视图
            boolean hasDocView = LiveReplayHelp.getInstance().hasDocView();
            result.success(hasDocView);
        } else if (method.equals("getLines")) {
            //获取线路
            result.success(LiveReplayHelp.getInstance().getLines());
        } else if (method.equals("setReplayLine")) {
            //设置线路
            int index = (int) call.arguments;
            // The reply waits for the SDK callback: an error code of 0 answers true, and any other
            // code answers false.
            DWLiveReplay.getInstance().changeLine(index, errorCode -> {
                if(errorCode == 0){
                    result.success(true);
                }else{
                    result.success(false);
                }
            });
        } else if (method.equals("replaySwitchDocAnVideo")) {
            //切换doc和视频
            LiveReplayHelp.getInstance().replaySwitchDocAnVideo();
            result.success(null);
        } else if (method.equals("getReplayRoomInfo")) {
            //获取回放房间信息
            try{
                // Any exception while reading or serialising the record info, such as a null room
                // info, is sent to Dart as null instead of as an error.
                RecordInfo recordInfo = DWLiveReplay.getInstance().getRoomInfo().getRecordInfo();
                Gson gson = new Gson();
                result.success(gson.toJson(recordInfo));
            }catch (Exception e){
                result.success(null);
            }
        } else {
            // Makes the Dart call throw MissingPluginException.
            result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Only the method handler is removed; the event channels and view factories set up on
        // attach are left as they are.
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        // Later method calls use this activity.
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        // Replaces the activity that was stored before the configuration change.
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {

    }
}
