/*
 * Builds flat key/value maps that describe live playback, push stream, heartbeat, crash and
 * document events, and hands each map to CCLogManager or CCLiveLogManager to be sent. Every map
 * carries the SDK version, business id and event version. Player and push maps start from
 * buildBaseParams, and document maps start from buildDocParams, which adds the ids stored by
 * configDocCommonVar. Most reports give up quietly when DWLiveEngine's context has no network.
 * Call init6 first. reportLiveStart6 then fills commonParams, which the argument-less player
 * reports merge in, and setRecordId supplies the record id added for scene type 1.
 */
package com.bokecc.sdk.mobile.live.common.util.report;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bokecc.common.application.ApplicationData;
import com.bokecc.common.crash.CCCrashManager;
import com.bokecc.common.log.CCLiveLogManager;
import com.bokecc.common.log.CCLogManager;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.other.LiveStateManager;
import com.bokecc.sdk.mobile.live.common.util.NetworkUtils;
import com.bokecc.sdk.mobile.live.common.util.SPUtil;
import com.bokecc.sdk.mobile.live.session.LiveSession;
import com.bokecc.stream.ali.CCBasePlayer;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only reporting hub. All of its state lives in static fields, so every caller in the
 * process shares one SDK version, one commonParams map, one record id and one set of document ids.
 */
public class ReportUtils {

    /**
     * Tag for the ELog lines written before sending. reportPlayStart passes the same text as a
     * literal instead of this field.
     */
    private static final String TAG = "ReportUtils";

    /**
     * Not final: init6 replaces it. buildBaseParams, buildDocParams and reportCrashInfo read it
     * each time they run, so any map built before init6 carries this initial value.
     */
    private static String sdkVersion = "4.22.0";
    /**
     * Sent as "business" in every map, and passed to both CCLiveLogManager.init and
     * CCCrashManager.setBaseInfo, so the logging and crash paths carry the same id.
     */
    private static final String businessId = "2001";
    /**
     * Sent as "event_ver" in every map. Because it is a final constant, every report in a run
     * carries the same value.
     */
    private static final String eventVersion = "3.0";

    /**
     * Compile-time constant true, so the body of init6 always runs. None of the report methods
     * read this flag, so it gates only the manager setup in init6.
     */
    private static final boolean enabled = true;

    // 播放器打点共用参数
    private static HashMap<String, Object> commonParams = new HashMap<>();


    /**
     * The version is stored before the managers are called, so CCLiveLogManager, CCCrashManager
     * and every later base map all see the same value. Call this once at startup, before any
     * report: the report methods use these logging singletons but never call their init methods.
     * ApplicationData is given the Application, and HTTP DNS is then switched off on it.
     */
    public static void init6(Application application, String sdkVersion) {
        if (enabled) {
            ReportUtils.sdkVersion = sdkVersion;
            CCLiveLogManager.getInstance().init(businessId, ReportUtils.sdkVersion);
            CCCrashManager.getInstance().setBaseInfo(businessId, ReportUtils.sdkVersion);
            ApplicationData.getInstance().init(application, false);
            ApplicationData.getInstance().setHttpDnsEnable(false);
        }
    }

    /**
     * Shared pattern of the argument-less "6" player reports: check the network, build a base map,
     * overlay commonParams, set the event, set code 200 and send through CCLogManager. The whole
     * body sits inside try, so any exception from the engine context, the network check or the
     * logger is caught and printed. The caller never sees a failure, and the event is simply lost.
     */
    public static void reportPlayerStart6() {
        try {
            Context context = DWLiveEngine.getInstance().getContext();
            // Returning here drops the event entirely. Nothing is stored for a later attempt, so
            // events raised while offline never reach the logger.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return;
            }

            HashMap<String, Object> map = buildBaseParams();
            // commonParams was built by buildBaseParams itself. Overlaying it rewrites appVer,
            // business and event_ver with the values captured when reportLiveStart6 ran, then adds
            // appid, userid, roomid, scene_type and recordid. Until reportLiveStart6 has run,
            // commonParams is empty and only the three base keys go out.
            map.putAll(commonParams);
            // event and code are set after the merge, so nothing carried in commonParams can
            // replace them.
            map.put("event", EventName.EVENT_PLAYER_START);
            map.put("code", ResultCode.CODE_PLAY_OK);

            CCLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same event name as reportPlayerStartRetryError6. A successful retry is told apart
     * only by code 200 and by having no data key.
     */
    public static void reportPlayerStartRetry6() {
        try {
            Context context = DWLiveEngine.getInstance().getContext();
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return;
            }

            HashMap<String, Object> map = buildBaseParams();
            map.putAll(commonParams);
            map.put("event", EventName.EVENT_PLAYER_START_RETRY);
            map.put("code", ResultCode.CODE_PLAY_OK);

            CCLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Error variant of the retry report: code 400 and a data string holding errorCode and
     * errorMsg. A JSONException from put falls into the outer catch, so the whole event is dropped
     * rather than sent without data.
     */
    public static void reportPlayerStartRetryError6(CCBasePlayer.CCPlayerError ccPlayerError, String error) {
        try {
            Context context = DWLiveEngine.getInstance().getContext();
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return;
            }

            HashMap<String, Object> map = buildBaseParams();
            map.putAll(commonParams);
            map.put("event", EventName.EVENT_PLAYER_START_RETRY);
            map.put("code", ResultCode.CODE_LOAD_ERROR);
            // The JSON object is serialized to a string before it goes into the map, so "data"
            // holds text rather than a nested object, the same form that buildDataJson produces.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("errorCode", ccPlayerError);
            jsonObject.put("errorMsg", error);
            map.put("data", jsonObject.toString());

            CCLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the start of a buffering stall. It has no duration field; reportPlayerBufferEnd6 sends
     * the matching end event with the same commonParams.
     */
    public static void reportPlayerBufferStart6() {
        try {
            Context context = DWLiveEngine.getInstance().getContext();
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return;
            }

            HashMap<String, Object> map = buildBaseParams();
            map.putAll(commonParams);
            map.put("event", EventName.EVENT_PLAYER_BUFFERING);
            map.put("code", ResultCode.CODE_PLAY_OK);

            CCLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of reportPlayerBufferStart6 with the buffer-end event name. Each call is sent on
     * its own, and the two are not paired by any id in this code.
     */
    public static void reportPlayerBufferEnd6() {
        try {
            Context context = DWLiveEngine.getInstance().getContext();
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return;
            }

            HashMap<String, Object> map = buildBaseParams();
            map.putAll(commonParams);
            map.put("event", EventName.EVENT_PLAYER_BUFFER_END);
            map.put("code", ResultCode.CODE_PLAY_OK);

            CCLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Player-stop event. It shares the event name value player_stop with nothing else, unlike
     * reportStop6, which sends the separate "stop" event.
     */
    public static void reportPlayerStop6() {
        try {
            Context context = DWLiveEngine.getInstance().getContext();
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return;
            }

            HashMap<String, Object> map = buildBaseParams();
            map.putAll(commonParams);
            map.put("event", EventName.EVENT_PLAYER_STOP);
            map.put("code", ResultCode.CODE_PLAY_OK);

            CCLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends player_get_url with code 200 and no data key. reportPlayerGetUrlSuccess6 sends the
     * same event with an errorMsg data string, so the two calls produce maps of different shapes.
     */
    public static void reportPlayerGetUrl6() {
        try {
            Context context = DWLiveEngine.getInstance().getContext();
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return;
            }

            HashMap<String, Object> map = buildBaseParams();
            map.putAll(commonParams);
            map.put("event", EventName.EVENT_PLAYER_GET_URL);
            map.put("code", ResultCode.CODE_PLAY_OK);

            CCLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detailed push-stream failure with code 401, sent through CCLiveLogManager. It ignores
     * commonParams and takes every id from its arguments. Only the final log call sits inside try.
     * The network check, the SPUtil lookup and the LiveStateManager and LiveSession reads run
     * unguarded, so their exceptions reach the caller.
     */
    public static void reportPusherReconnectFailed(int sceneType, String roomId, String appId, String userId,
            String data, String sessionId, int livestatus, int roomviewingmode, int viewingmode,
            int speakingmode, long relativetime, int timedifference, String streamUrl) {
        Context context = DWLiveEngine.getInstance().getContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        HashMap<String, Object> map = buildBaseParams();

        map.put("appid", appId);
        map.put("userid", userId);
        map.put("event", EventName.EVENT_PUSHER);
        map.put("code", ResultCode.CODE_UNAUTHORIZED);
        map.put("roomid", roomId);

        map.put("scene_type", sceneType);

        // recordid is added only when the scene type is 1, and it comes from the static recordId
        // set by setRecordId, not from an argument. For any other scene type the key is left out.
        if (sceneType == 1) {
            map.put("recordid", recordId);
        }

        // The stream URL goes into data only when the data text is non-empty. See
        // buildDataUrlJson.
        map.put("data", buildDataUrlJson(data, streamUrl));
        // tpl is read from SPUtil, defaulting to 20 when nothing is stored, and is sent as a
        // string. A stored 5 becomes "5", and a missing value becomes "20".
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));
        map.put("sessionid",sessionId);
        map.put("livestatus",livestatus);
        map.put("roomviewingmode",roomviewingmode);
        map.put("viewingmode",viewingmode);
        map.put("speakingmode",speakingmode);
        map.put("relativetime",relativetime);
        map.put("timedifference",timedifference);
        // livestarttime and serverDomain are read from the singletons while the map is being
        // built. They show the state at the moment of reporting, whatever the caller passed in the
        // other arguments.
        map.put("livestarttime",LiveStateManager.getInstance().getLiveStartTime());
        map.put("serverDomain",LiveSession.getInstance().getChannelName());
        // The full map is printed at error level before sending, including the user id and stream
        // URL.
        ELog.e(TAG, "reportPusherReconnectFailed  " + map.toString());
        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a playback session's reporting. It replaces commonParams with the base keys plus the
     * ids passed here, then sends a "start" event with the same fields. Every later argument-less
     * player report copies these ids, so call this before them and again whenever the room, user
     * or record changes. If the network check fails, commonParams keeps its previous content.
     */
    public static void reportLiveStart6(int scene, String appId, String roomId, String recordId, String userId) {
        try {
            Context context = DWLiveEngine.getInstance().getContext();
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return;
            }

            // clear() empties the old map before the field is pointed at a new one. Maps built
            // earlier by putAll already hold their own copies of the entries, so they are not
            // affected.
            if (commonParams != null) {
                commonParams.clear();
            }

            commonParams = buildBaseParams();
            commonParams.put("appid", appId);
            commonParams.put("userid", userId);
            commonParams.put("roomid", roomId);
            commonParams.put("scene_type", scene);
            // Unlike the other reports, recordid is stored whatever the scene and is taken from
            // the argument. Later player reports therefore carry this value, not the static
            // recordId.
            commonParams.put("recordid", recordId);

            // A separate map is built for this event, so the event and code keys added next never
            // enter commonParams and are not carried into later reports.
            HashMap<String, Object> paramsObject = buildBaseParams();
            paramsObject.putAll(commonParams);

            paramsObject.put("event", EventName.EVENT_START);
            paramsObject.put("code", ResultCode.CODE_PLAY_OK);

            CCLogManager.getInstance().log(paramsObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Short push-failure report with code 400 through CCLiveLogManager. It has no session, mode or
     * URL fields, and only the log call is guarded against exceptions.
     */
    public static void reportPusherFailed6(int sceneType, String roomId, String appId, String userId, String data) {

        Context context = DWLiveEngine.getInstance().getContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        HashMap<String, Object> map = buildBaseParams();
        map.put("appid", appId);
        map.put("userid", userId);
        map.put("event", EventName.EVENT_PUSHER);
        map.put("code", ResultCode.CODE_JOIN_ERROR);
        map.put("roomid", roomId);
        map.put("scene_type", sceneType);

        if (sceneType == 1) {
            map.put("recordid", recordId);
        }
        map.put("data", buildDataJson(data));

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends player_data with code 400 and the error text. See reportPlayerData for the data
     * layout.
     */
    public static void reportPlayerDataError6(String error) {
        reportPlayerData(ResultCode.CODE_LOAD_ERROR, error);
    }

    /**
     * Passes an empty string, not null, so the success report still carries an errorMsg key with
     * an empty value.
     */
    public static void reportPlayerDataSuccess6() {
        reportPlayerData(ResultCode.CODE_PLAY_OK, "");
    }

    /**
     * Builds player_data with the caller's code. putOpt skips null values, so the data string
     * depends on the error. "" gives {"errorMsg":""}, "decode failed" gives {"errorMsg":"decode
     * failed"}, and null gives {}. Like the other commonParams reports, it catches and prints
     * every exception.
     */
    private static void reportPlayerData(int code, String error) {
        try {
            Context context = DWLiveEngine.getInstance().getContext();
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return;
            }

            HashMap<String, Object> map = buildBaseParams();
            map.putAll(commonParams);

            map.put("event", EventName.EVENT_PLAYER_DATA);
            map.put("code", code);

            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("errorMsg", error);
            map.put("data", jsonObject.toString());

            CCLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Full heartbeat with code 200 through CCLiveLogManager. It combines playback quality
     * counters, session and mode fields, and the push-message summary from buildPusherMsg. The map
     * is built outside try, so a failure in NetworkUtils, SPUtil or the state singletons
     * propagates to the caller. Only the send is guarded.
     */
    public static void reportHeartbeat6(int sceneType, String roomId, String liveId, String appId,
            String userId, String cdn, long blockDuration,
            int blockTimes, long num, int playerStatus, String data, String sessionId,
            int livestatus, int roomViewingMode, int viewingMode, int speakingMode,
            long relativetime, int timedifference,
            String serverDomain,HashMap<String, Integer> pusherMsgCount, String version,
            int definition, String pull_stream_url, String pull_stream_protocol_type) {
        Context context = DWLiveEngine.getInstance().getContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        HashMap<String, Object> map = buildBaseParams();
        map.put("appid", appId);
        map.put("userid", userId);
        map.put("event", EventName.EVENT_HEARTBEAT);
        map.put("code", ResultCode.CODE_SAVE_OK);
        map.put("roomid", roomId);
        map.put("liveid", liveId);
        // cdn holds only the host that NetworkUtils.getHost extracts from the CDN URL. nodeip, set
        // below, is resolved from the same URL by getINetAddress.
        map.put("cdn", NetworkUtils.getHost(cdn));
        // heartinter is fixed at 60 here, whatever interval the caller actually uses.
        // reportDuration instead passes its interval argument under the same key.
        map.put("heartinter", 60);
        map.put("blockduration", blockDuration);
        map.put("blocktimes", blockTimes);
        map.put("num", num);
        map.put("playerstatus", playerStatus);

        map.put("scene_type", sceneType);
        if (sceneType == 1) {
            map.put("recordid", recordId);
        }

        // The caller's data text is wrapped with a timestamp and the "live" flag; see
        // buildDataJson.
        map.put("data", buildDataJson(data));
        map.put("nodeip", NetworkUtils.getINetAddress(cdn));
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));
        map.put("sessionid", sessionId);
        map.put("livestatus",livestatus);
        map.put("roomviewingmode",roomViewingMode);
        map.put("viewingmode",viewingMode);
        map.put("speakingmode",speakingMode);
        map.put("relativetime",relativetime);
        map.put("timedifference",timedifference);

        map.put("livestarttime",LiveStateManager.getInstance().getLiveStartTime());

        // buildPusherMsg returns null only after an exception. When neither a server domain nor
        // counts are given it returns an empty map, and that empty map is still sent under
        // pusherMsg.
        HashMap<String, Object> pusherMsg = buildPusherMsg(serverDomain, pusherMsgCount);
        if (pusherMsg != null) {
            map.put("pusherMsg", pusherMsg);
        }
        // definition and the pull-stream URL and protocol type are copied straight from the
        // arguments, with no clamping or defaults.
        map.put("definition", definition);
        map.put("pull_stream_url", pull_stream_url);
        map.put("pull_stream_protocol_type", pull_stream_protocol_type);

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reduced heartbeat with the same event, code, counters, cdn and nodeip as reportHeartbeat6,
     * but without tpl, session, mode, live-start or pusherMsg fields. Only the log call is
     * guarded.
     */
    public static void reportHeartbeatSimple(int scene, String roomId, String liveId, String appId,
            String userId, String cdn, long blockDuration, int blockTimes, long num,
            int playerStatus, String data) {
        Context context = DWLiveEngine.getInstance().getContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        HashMap<String, Object> map = buildBaseParams();
        map.put("appid", appId);
        map.put("userid", userId);
        map.put("event", EventName.EVENT_HEARTBEAT);
        map.put("code", ResultCode.CODE_SAVE_OK);
        map.put("roomid", roomId);
        map.put("liveid", liveId);
        map.put("cdn", NetworkUtils.getHost(cdn));
        map.put("heartinter", 60);
        map.put("blockduration", blockDuration);
        map.put("blocktimes", blockTimes);
        map.put("num", num);
        map.put("playerstatus", playerStatus);

        map.put("scene_type", scene);
        if (scene == 1) {
            map.put("recordid", recordId);
        }

        map.put("data", buildDataJson(data));
        map.put("nodeip", NetworkUtils.getINetAddress(cdn));

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Play report with the caller's code and retry count, sent through CCLiveLogManager. cdn and
     * nodeip are both derived from playUrl. It has no session or tpl fields.
     */
    public static void reportPlaySimple(int sceneType, String roomId, String appId, String userId,
            String liveId, int code, String playUrl, int retryTimes, long time, String data) {
        Context context = DWLiveEngine.getInstance().getContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        HashMap<String, Object> map = buildBaseParams();
        map.put("event", EventName.EVENT_PLAY);
        map.put("appid", appId);
        map.put("userid", userId);
        map.put("code", code);
        map.put("cdn", NetworkUtils.getHost(playUrl));
        map.put("retry", retryTimes);
        // A negative elapsed time is clamped: -15 becomes 0 and 320 stays 320. Because the int 0
        // is promoted to long in the conditional, the boxed value is a Long in both cases.
        map.put("et", time < 0 ? 0 : time);
        map.put("roomid", roomId);
        map.put("liveid", liveId);

        if (sceneType == 1) {
            map.put("recordid", recordId);
        }

        map.put("data", buildDataJson(data));
        map.put("scene_type", sceneType);
        map.put("nodeip", NetworkUtils.getINetAddress(playUrl));

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Full play report: the fields of reportPlaySimple plus tpl, session and mode fields, a
     * one-time firstplay marker and livestarttime. The map is printed before sending, and only the
     * send is guarded.
     */
    public static void reportPlayStart(int sceneType, String roomId, String appId, String userId,
            String liveId, int code, String playUrl, int retryTimes, long time, String data,
            String sessionId, int livestatus, int roomViewingMode, int viewingMode, int speakingMode,
            long relativetime, int timedifference) {
        Context context = DWLiveEngine.getInstance().getContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        HashMap<String, Object> map = buildBaseParams();
        map.put("event", EventName.EVENT_PLAY);
        map.put("appid", appId);
        map.put("userid", userId);
        map.put("code", code);
        map.put("cdn", NetworkUtils.getHost(playUrl));
        map.put("retry", retryTimes);
        map.put("et", time < 0 ? 0 : time);
        map.put("roomid", roomId);
        map.put("liveid", liveId);

        if (sceneType == 1) {
            map.put("recordid", recordId);
        }
        map.put("data", buildDataJson(data));
        map.put("scene_type", sceneType);
        map.put("nodeip", NetworkUtils.getINetAddress(playUrl));
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));

        map.put("sessionid", sessionId);
        map.put("livestatus",livestatus);
        map.put("roomviewingmode",roomViewingMode);
        map.put("viewingmode",viewingMode);
        map.put("speakingmode",speakingMode);
        map.put("relativetime",relativetime);
        map.put("timedifference",timedifference);
        // 只有首次播放标记为 1，随后清除标记
        if (LiveStateManager.getInstance().isFirstPlay()) {
            LiveStateManager.getInstance().setFirstPlay(false);
            map.put("firstplay", 1);
        } else {
            map.put("firstplay", 0);
        }
        map.put("livestarttime", LiveStateManager.getInstance().getLiveStartTime());

        // Logged at error level under the literal tag "ReportUtils", with the text
        // reportPlayerStart, before the send.
        ELog.e("ReportUtils", "reportPlayerStart  " + map.toString());

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends player_get_url with code 400 and the error text wrapped as errorMsg.
     */
    public static void reportPlayerGetUrlError6(String error) {
        reportPlayerGetUrlResult(ResultCode.CODE_LOAD_ERROR, error);
    }

    /**
     * Sends player_get_url with code 200 and data {"errorMsg":""}, because an empty string rather
     * than null is passed.
     */
    public static void reportPlayerGetUrlSuccess6() {
        reportPlayerGetUrlResult(ResultCode.CODE_PLAY_OK, "");
    }

    /**
     * Same construction as reportPlayerData under the player_get_url event. A null error leaves
     * data as {}.
     */
    private static void reportPlayerGetUrlResult(int code, String error) {
        try {
            Context context = DWLiveEngine.getInstance().getContext();
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return;
            }

            HashMap<String, Object> map = buildBaseParams();
            map.putAll(commonParams);
            map.put("event", EventName.EVENT_PLAYER_GET_URL);
            map.put("code", code);

            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("errorMsg", error);
            map.put("data", jsonObject.toString());

            CCLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Player-prepared event with code 200, built from the base map and commonParams, with no extra
     * fields.
     */
    public static void reportPlayerPrepared6() {
        try {
            Context context = DWLiveEngine.getInstance().getContext();
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return;
            }

            HashMap<String, Object> map = buildBaseParams();
            map.putAll(commonParams);
            map.put("event", EventName.EVENT_PLAYER_PREPARED);
            map.put("code", ResultCode.CODE_PLAY_OK);
            CCLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "playing" event with code 200 and no extra fields. Its ids come entirely from commonParams.
     */
    public static void reportPlaying6() {
        try {
            Context context = DWLiveEngine.getInstance().getContext();
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return;
            }

            HashMap<String, Object> map = buildBaseParams();
            map.putAll(commonParams);
            map.put("event", EventName.EVENT_PLAYING);
            map.put("code", ResultCode.CODE_PLAY_OK);

            CCLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Join report through CCLiveLogManager with the caller's code and elapsed time, plus sessionid
     * and tpl. Unlike reportPlayStart, it does not clamp a negative et.
     */
    public static void reportJoin6(int sceneType, String roomId, String appId, String userId, int code, long et,
                                   String data, String sessionId) {
        Context context = DWLiveEngine.getInstance().getContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        // Built fresh from the base map rather than from commonParams, so the join report is
        // independent of whether reportLiveStart6 has run.
        HashMap<String, Object> map = buildBaseParams();
        map.put("appid", appId);
        map.put("userid", userId);
        map.put("event", EventName.EVENT_JOIN);
        map.put("code", code);
        map.put("roomid", roomId);
        map.put("et", et);
        map.put("scene_type", sceneType);
        if (sceneType == 1) {
            map.put("recordid", recordId);
        }
        map.put("data", buildDataJson(data));
        map.put("sessionid", sessionId);
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Push success with code 200, the retry count and elapsed time. It has no session fields and
     * the data string carries no stream URL.
     */
    public static void reportPusherSuccess6(int sceneType, String roomId, String appId, String userId,
            int retry, long et, String data) {
        Context context = DWLiveEngine.getInstance().getContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        HashMap<String, Object> map = buildBaseParams();
        map.put("appid", appId);
        map.put("userid", userId);
        map.put("event", EventName.EVENT_PUSHER);
        map.put("code", ResultCode.CODE_JOIN_OK);
        map.put("retry", retry);
        map.put("et", et);
        map.put("roomid", roomId);

        map.put("scene_type", sceneType);
        if (sceneType == 1) {
            map.put("recordid", recordId);
        }
        map.put("data", buildDataJson(data));
        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Full push-success report with code 200, carrying the session, mode and stream-URL fields. It
     * is logged at info level, while the disconnect and reconnect-failure variants log at error
     * level.
     */
    public static void reportPusherSuccess(int sceneType, String roomId, String appId, String userId,
            int retry, long et, String data, String sessionId, int livestatus, int roomViewingMode,
            int viewingMode, int speakingMode, long relativetime, int timedifference,
            String streamUrl) {
        Context context = DWLiveEngine.getInstance().getContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        HashMap<String, Object> map = buildBaseParams();
        map.put("appid", appId);
        map.put("userid", userId);
        map.put("event", EventName.EVENT_PUSHER);
        map.put("code", ResultCode.CODE_JOIN_OK);
        map.put("retry", retry);
        map.put("et", et);
        map.put("roomid", roomId);

        map.put("scene_type", sceneType);
        if (sceneType == 1) {
            map.put("recordid", recordId);
        }

        map.put("data", buildDataUrlJson(data, streamUrl));
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));
        map.put("sessionid",sessionId);
        map.put("livestatus",livestatus);
        map.put("roomviewingmode",roomViewingMode);
        map.put("viewingmode",viewingMode);
        map.put("speakingmode",speakingMode);
        map.put("relativetime",relativetime);
        map.put("timedifference",timedifference);
        map.put("livestarttime",LiveStateManager.getInstance().getLiveStartTime());
        map.put("serverDomain",LiveSession.getInstance().getChannelName());
        ELog.i(TAG, "reportPusherSuccess  " + map.toString());
        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Push disconnect with code 400 through CCLiveLogManager. Its fields match
     * reportPusherReconnectFailed, and only the code tells the two reports apart.
     */
    public static void reportPusherDisconnect(int sceneType, String roomId, String appId, String userId,
            String data, String sessionId, int livestatus, int roomViewingMode, int viewingMode, int speakingMode,
            long relativetime, int timedifference, String streamUrl) {

        Context context = DWLiveEngine.getInstance().getContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        HashMap<String, Object> map = buildBaseParams();
        map.put("appid", appId);
        map.put("userid", userId);
        map.put("event", EventName.EVENT_PUSHER);
        map.put("code", ResultCode.CODE_JOIN_ERROR);
        map.put("roomid", roomId);

        map.put("scene_type", sceneType);

        if (sceneType == 1) {
            map.put("recordid", recordId);
        }

        map.put("data", buildDataUrlJson(data, streamUrl));
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));

        map.put("sessionid", sessionId);
        map.put("livestatus",livestatus);
        map.put("roomviewingmode",roomViewingMode);
        map.put("viewingmode",viewingMode);
        map.put("speakingmode",speakingMode);
        map.put("relativetime",relativetime);
        map.put("timedifference",timedifference);
        map.put("livestarttime",LiveStateManager.getInstance().getLiveStartTime());
        map.put("serverDomain",LiveSession.getInstance().getChannelName());
        ELog.e(TAG, "reportPusherDisConnect  " + map.toString());
        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Short reconnect-failure report with code 401 and no session fields. The recordid rule is the
     * same as in the other pusher reports.
     */
    public static void reportPusherReconnectFailed6(int sceneType, String roomId, String appId, String userId,
            String data) {
        Context context = DWLiveEngine.getInstance().getContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        HashMap<String, Object> map = buildBaseParams();
        map.put("appid", appId);
        map.put("userid", userId);
        map.put("event", EventName.EVENT_PUSHER);
        map.put("code", ResultCode.CODE_UNAUTHORIZED);
        map.put("roomid", roomId);
        map.put("scene_type", sceneType);

        if (sceneType == 1) {
            map.put("recordid", recordId);
        }
        map.put("data", buildDataJson(data));

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Destroy event with code 200 and commonParams. It does not clear commonParams, so reports
     * sent afterwards still carry the last ids.
     */
    public static void reportDestroy6() {
        try {
            Context context = DWLiveEngine.getInstance().getContext();
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return;
            }

            HashMap<String, Object> map = buildBaseParams();
            map.putAll(commonParams);
            map.put("event", EventName.EVENT_DESTROY);
            map.put("code", ResultCode.CODE_PLAY_OK);

            CCLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "stop" event with code 200, distinct from the player_stop value sent by reportPlayerStop6.
     */
    public static void reportStop6() {
        try {
            Context context = DWLiveEngine.getInstance().getContext();
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return;
            }

            HashMap<String, Object> map = buildBaseParams();
            map.putAll(commonParams);
            map.put("event", EventName.EVENT_STOP);
            map.put("code", ResultCode.CODE_PLAY_OK);

            CCLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Player-restart event with code 200 and commonParams, with no retry count or reason.
     */
    public static void reportPlayerRestart6() {
        try {
            Context context = DWLiveEngine.getInstance().getContext();
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return;
            }

            HashMap<String, Object> map = buildBaseParams();
            map.putAll(commonParams);
            map.put("event", EventName.EVENT_PLAYER_RESTART);
            map.put("code", ResultCode.CODE_PLAY_OK);

            CCLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new map on every call, so callers can add keys without affecting other reports.
     * sdkVersion is read at call time and so follows the latest init6.
     */
    private static HashMap<String, Object> buildBaseParams() {
        HashMap<String, Object> map = new HashMap<>();

        map.put("appVer", sdkVersion);
        map.put("business", businessId);
        map.put("event_ver", eventVersion);

        return map;
    }

    /**
     * Viewing-duration report through CCLiveLogManager, with an extra argument of 3000 passed to
     * log. It skips the network check, so it always builds the map and attempts to send.
     * scene_type is fixed at 0, so no recordid is ever added. The user id goes under the key
     * "userId", with a capital I, unlike the userid key of the other reports. tpl is sent as an
     * int, not a string.
     */
    public static void reportDuration(String appId, String userId, int interval, String roomId,
             String liveId, String sessionId, int livestatus, int roomViewingMode, int viewingMode,
             int speakingMode, long relativetime, int timedifference, String userName, String userAvatar) {
        HashMap<String, Object> map = buildBaseParams();

        map.put("event", EventName.EVENT_DURATION);
        map.put("code", ResultCode.CODE_JOIN_OK);
        map.put("appid", appId);
        map.put("retry", 0);
        map.put("userId", userId);
        map.put("heartinter", interval);
        map.put("scene_type", 0);
        map.put("roomid", roomId);
        map.put("liveid", liveId);
        map.put("sessionid", sessionId);
        map.put("tpl", SPUtil.getInstance().getInt("tpl", 20));
        map.put("livestatus",livestatus);
        map.put("roomviewingmode",roomViewingMode);
        map.put("viewingmode",viewingMode);
        map.put("speakingmode",speakingMode);
        map.put("relativetime",relativetime);
        map.put("timedifference",timedifference);
        map.put("livestarttime", LiveStateManager.getInstance().getLiveStartTime());
        map.put("username",userName);
        map.put("useravatar",userAvatar);

        try {
            CCLiveLogManager.getInstance().log(map, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Join report without a user id, with the caller's code and a data string. Only the send is
     * guarded.
     */
    public static void reportJoin(int sceneType, String roomId, String appId, int code, String data) {
        Context context = DWLiveEngine.getInstance().getContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        HashMap<String, Object> map = buildBaseParams();
        map.put("appid", appId);
        map.put("event", EventName.EVENT_JOIN);
        map.put("code", code);
        map.put("roomid", roomId);

        map.put("scene_type", sceneType);
        if (sceneType == 1) {
            map.put("recordid", recordId);
        }

        String dataJson = buildDataJson(data);
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));
        map.put("data", dataJson);

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stall report through CCLogManager. cdn holds the host of playUrl, url holds the full address
     * and blockduration holds stuckPeriod. The log call is not wrapped in try, so any exception
     * from it reaches the caller.
     */
    public static void reportStuck(int sceneType, String roomId, String appId, String userId, String liveId,
                                   int code, String playUrl, long et, String data, long stuckPeriod,
                                   String streamType) {
        Context context = DWLiveEngine.getInstance().getContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        HashMap<String, Object> map = buildBaseParams();
        map.put("event", EventName.EVENT_STUCK);
        map.put("appid", appId);
        map.put("userid", userId);
        map.put("code", code);
        map.put("cdn", NetworkUtils.getHost(playUrl));
        map.put("et", et);
        map.put("roomid", roomId);
        map.put("liveid", liveId);

        if (sceneType == 1) {
            map.put("recordid", recordId);
        }

        map.put("data", buildDataJson(data));
        map.put("scene_type", sceneType);
        map.put("blockduration", stuckPeriod);
        map.put("url", playUrl);
        map.put("streamtype", streamType);
        map.put("nodeip", NetworkUtils.getINetAddress(playUrl));
        CCLogManager.getInstance().log(map);
    }

    /**
     * State-change report through CCLogManager. Its recordId parameter hides the static field, so
     * here recordid comes from the argument when the scene type is 1. The status text is sent
     * under "state", and exceptions from the log call propagate.
     */
    public static void reportActiveStateChange(int sceneType, String roomId, String appId,
            String userId, String recordId, int code, long et, String data, String status) {
        Context context = DWLiveEngine.getInstance().getContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        HashMap<String, Object> map = buildBaseParams();
        map.put("event", EventName.EVENT_ACTIVE_STATE_CHANGE);
        map.put("appid", appId);
        map.put("userid", userId);
        map.put("code", code);
        map.put("et", et);
        map.put("roomid", roomId);

        if (sceneType == 1) {
            map.put("recordid", recordId);
        }

        map.put("data", buildDataJson(data));
        map.put("scene_type", sceneType);
        map.put("state", status);

        CCLogManager.getInstance().log(map);
    }

    /**
     * Reports a switch of play address through CCLogManager, with the host under cdn and the full
     * URL under url. Exceptions from the log call are not caught here.
     */
    public static void reportChangePlayUrl(int sceneType, String roomId, String appId,
            String userId, String liveId, int code, String playUrl, long et, String data, String streamType) {
        Context context = DWLiveEngine.getInstance().getContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        HashMap<String, Object> map = buildBaseParams();
        map.put("event", EventName.EVENT_CHANGE_PLAY_URL);
        map.put("appid", appId);
        map.put("userid", userId);
        map.put("code", code);
        map.put("cdn", NetworkUtils.getHost(playUrl));

        map.put("et", et);
        map.put("roomid", roomId);
        map.put("liveid", liveId);

        if (sceneType == 1) {
            map.put("recordid", recordId);
        }

        map.put("data", buildDataJson(data));
        map.put("scene_type", sceneType);
        map.put("url", playUrl);
        // A missing stream type falls back to a default: null or "" becomes "http", while "rtmp"
        // is sent as "rtmp".
        map.put("streamtype", streamType == null || streamType.length() == 0 ? "http" : streamType);
        map.put("nodeip", NetworkUtils.getINetAddress(playUrl));
        CCLogManager.getInstance().log(map);

    }

    /**
     * Sets the record id read by every scene-type-1 player or pusher report and by every document
     * report. releaseDocCommonVars does not reset it, so it persists until this is called again.
     */
    public static void setRecordId(String id) {
        recordId = id;
    }

    /**
     * Crash report: the base info is refreshed with the current sdkVersion, a separate map is
     * built with the same base keys plus ids and logTag under "id", and the two CCCrashManager
     * calls are made in that order. There is no network check and no try, so exceptions from the
     * crash manager reach the caller.
     */
    public static void reportCrashInfo(int sceneType, String logTag, String appId, String userId) {
        CCCrashManager.getInstance().setBaseInfo(businessId, sdkVersion);

        HashMap<Object, Object> crashInfoMap = new HashMap<>();
        crashInfoMap.put("business", businessId);
        crashInfoMap.put("event_ver", eventVersion);
        crashInfoMap.put("appVer", sdkVersion);
        crashInfoMap.put("appid", appId);
        crashInfoMap.put("userid", userId);
        crashInfoMap.put("scene_type", sceneType);
        crashInfoMap.put("id", logTag);
        CCCrashManager.getInstance().setBusinessParams(crashInfoMap);
        CCCrashManager.getInstance().reportExecute();
    }

    // 参数
    private static String recordId = "";

    /**
     * Wraps free-form text as a JSON string with the keys data, time and flag. "abc" gives data
     * "abc", the current epoch milliseconds and flag "live". A null or empty text leaves out only
     * the data key. It returns null only if a put throws, and callers then store that null under
     * "data".
     */
    private static String buildDataJson(String data) {
        try {
            JSONObject dataObj = new JSONObject();
            if (!TextUtils.isEmpty(data)) {
                dataObj.put("data", data);
            }
            dataObj.put("time", System.currentTimeMillis());
            dataObj.put("flag", "live");
            return dataObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Like buildDataJson, but the stream URL is added only together with non-empty data. Data
     * "lost" with URL u gives data, url, time and flag. Empty data gives only time and flag, even
     * when a URL is passed.
     */
    private static String buildDataUrlJson(String data, String streamUrl) {
        try {
            JSONObject dataObj = new JSONObject();
            if (!TextUtils.isEmpty(data)) {
                dataObj.put("data", data);
                dataObj.put("url", streamUrl);
            }
            dataObj.put("time", System.currentTimeMillis());
            dataObj.put("flag", "live");
            return dataObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Collects the push-message summary used by reportHeartbeat6. Domain "d" with counts {a=3}
     * gives serverDomain "d" and msgCount {a=3}. An empty domain and an empty or null count map
     * give an empty map. The caller's count map is stored by reference, not copied.
     */
    private static HashMap<String, Object> buildPusherMsg(String serverDomain,
            HashMap<String, Integer> pusherMsgCount) {
        try {
            HashMap<String, Object> dataObj = new HashMap<>();
            if (!TextUtils.isEmpty(serverDomain)) {
                dataObj.put("serverDomain",serverDomain);
            }

            if (pusherMsgCount != null && pusherMsgCount.size() > 0) {
                dataObj.put("msgCount",pusherMsgCount);
            }
            return dataObj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Mutable description of one failed file: its URL, message and code. Lists of these are passed
     * into the page- and draw-save document reports under fail_list.
     */
    public static class FailedItem {
        String url;
        String msg;
        int code;

        public FailedItem(String url, String msg, int code) {
            this.url = url;
            this.msg = msg;
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public String toString() {
            // Builds JSON-shaped text by plain concatenation. url "a", msg "b" and code 3 give
            // {"url":"a", "msg":"b", "code":3}. Values are inserted exactly as they are, and a
            // null url prints as null inside the quotes.
            return "{\"url\":\"" + url + "\", \"msg\":\"" + msg + "\", \"code\":" + code + "}";
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }

    /**
     * String event names placed under the "event" key. Several document callbacks share one name:
     * reportDocDpCallbackEvent reports the success and error of a page load under the same value
     * and separates them only by code.
     */
    public interface EventName {
        /**
         * 直播文档部分
         */
        //文档控制
        String EVENT_DOC_SET_SCALE_TYPE = "doc_set_scale_type";
        //文档控制
        String EVENT_DOC_SET_FIT_WIDTH = "doc_set_fit_width";
        //历史文档
        String EVENT_DOC_GET_HISTORY_METAINFO = "doc_get_history_metainfo";
        //初始化数据
        String EVENT_DOC_DATA_LOAD = "doc_data_load";
        //初始化数据
        String EVENT_DOC_DATA_REQUEST_RULE = "doc_data_request_rule";
        //初始化数据
        String EVENT_DOC_DATA_SAVE_RULE = "doc_data_save_rule";
        //初始化数据
        String EVENT_DOC_DATA_SAVE_PAGE = "doc_data_save_page";
        //初始化数据
        String EVENT_DOC_DATA_SAVE_GLOBAL_DRAW = "doc_data_save_global_draw";
        //初始化数据
        String EVENT_DOC_DATA_SAVE_DRAW = "doc_data_save_draw";
        //初始化数据
        String EVENT_DOC_DATA_SAVE_ANIM = "doc_data_save_anim";
        //初始化数据
        String EVENT_DOC_DATA_SAVE_BROADCAST = "doc_data_save_broadcast";
        //初始化数据
        String EVENT_DOC_DATA_SAVE_ZOOMS = "doc_data_save_zooms";
        //初始化数据
        String EVENT_DOC_DATA_SAVE_CHAT = "doc_data_save_chat";
        //初始化数据
        String EVENT_DOC_DATA_SAVE_QA = "doc_data_save_qa";
        //初始化数据
        String EVENT_DOC_DATA_SAVE_PRACTICE = "doc_data_save_practice";
        //初始化数据
        String EVENT_DOC_DATA_LOAD_FINISH = "doc_data_load_finish";
        //播放数据
        String EVENT_PLAYER_DATA = "player_data";
        //获取播放地址
        String EVENT_PLAYER_GET_URL = "player_get_url";
        //创建播放器
        String EVENT_PLAYER_CREATE = "player_create";
        //播放器开始播放
        String EVENT_PLAYER_START = "player_start";
        //播放器准备完毕
        String EVENT_PLAYER_PREPARED = "player_prepared";
        //播放器进入重试
        String EVENT_PLAYER_START_RETRY = "player_start_retry";
        //播放器错误回调
        String EVENT_PLAYER_ERROR = "player_error";
        //播放中
        String EVENT_PLAYING = "playing";
        //播放器进入缓冲
        String EVENT_PLAYER_BUFFERING = "player_buffering";
        //播放器结束缓冲
        String EVENT_PLAYER_BUFFER_END = "player_buffer_end";
        //加入直播
        String EVENT_JOIN = "join";
        //同步帧
        String EVENT_PLAYER_SYNC_FRAME = "player_sync_frame";
        //播放
        String EVENT_PLAY = "play";
        //同步帧结束
        String EVENT_PLAYER_SYNC_FRAME_END = "player_sync_frame_end";
        //推流
        String EVENT_PUSHER = "pusher";
        //停止
        String EVENT_PLAYER_STOP = "player_stop";
        //心跳
        String EVENT_HEARTBEAT = "heartbeat";
        //播放器重启
        String EVENT_PLAYER_RESTART = "player_restart";
        //观看时长
        String EVENT_DURATION = "duration";
        //卡顿
        String EVENT_STUCK = "stuck";
        //开始
        String EVENT_START = "start";
        //切换播放地址
        String EVENT_CHANGE_PLAY_URL = "change_play_url";
        //停止
        String EVENT_STOP = "stop";
        //活跃状态变化
        String EVENT_ACTIVE_STATE_CHANGE = "active_state_change";

        //销毁
        String EVENT_DESTROY = "destroy";

        /**
         * 文档部分
         */
        //文档预处理
        String EVENT_DOC_PREPARE = "doc_prepare";
        //WebView初始化
        String EVENT_DOC_LOAD_URL = "doc_load_url";
        //文档初始化成功
        String EVENT_DOC_INIT_SUCCESS = "doc_init_success";
        //文档初始化超时
        String EVENT_DOC_INIT_TIMEOUT = "doc_init_timeout";
        //加载错误
        String EVENT_DOC_WEBVIEW_ERROR = "doc_webview_error";

        //js回调
        String EVENT_DOC_DP_CALLBACK = "doc_dp_callback";
        //js回调
        String EVENT_DOC_DP_CALLBACK_LOAD_IMAGE_PAGE = "doc_dp_callback_load_image_page";
        //js回调
        String EVENT_DOC_DP_CALLBACK_DP_LOAD_COMPLETE = "doc_dp_callback_dp_load_complete";
        //js回调
        String EVENT_DOC_DP_CALLBACK_LOAD_ANIM_PAGE = "doc_dp_callback_load_anim_page";
        //js回调
        String EVENT_DOC_DP_CALLBACK_LOAD_WHITEBOARD_PAGE = "doc_dp_callback_load_whiteboard_page";

        //翻页
        String EVENT_DOC_PAGE_CHANGE = "doc_page_change";
        //动画
        String EVENT_DOC_ANIM_CHANGE = "doc_anim_change";
        //白板翻页
        String EVENT_DOC_FREE_PAGE_CHANGE = "doc_free_page_change";
        //文档清空
        String EVENT_DOC_WINDOW_CLEAR = "doc_window_clear";
        //重新加载dp
        String EVENT_DOC_DP_RELOAD = "doc_dp_reload";
        //重新计算dp
        String EVENT_DOC_DP_RESIZE = "doc_dp_resize";
        //设置背景
        String EVENT_DOC_SET_BACKGROUND = "doc_set_background";
        //设置可滚动
        String EVENT_DOC_SET_SCROLLABLE = "doc_set_scrollable";
    }

    /**
     * Integer result codes placed under the "code" key. Several names share a value: the _OK names
     * other than CODE_CREATED are all 200, and the _ERROR names are all 400. A check against
     * CODE_SAVE_OK or CODE_BROADCAST_OK is therefore a check against 200.
     */
    public interface ResultCode {
        //公用部分
        int CODE_JOIN_OK = 200;
        int CODE_JOIN_ERROR = 400;
        int CODE_BROADCAST_OK = 200;
        int CODE_BROADCAST_ERROR = 400;
        int CODE_DRAW_OK = 200;
        int CODE_DRAW_ERROR = 400;
        int CODE_UNAUTHORIZED = 401;
        int CODE_PAYMENT_REQUIRED = 402;

        //文档加载部分
        int CODE_LOAD_OK = 200;
        int CODE_CREATED = 201;
        int CODE_LOAD_ERROR = 400;
        int CODE_LOAD_UNAUTHORIZED = 401;
        int CODE_LOAD_PAYMENT = 402;

        //保存部分
        int CODE_SAVE_OK = 200;

        //播放部分
        int CODE_PLAY_OK = 200;
        int CODE_PLAY_UNAUTHORIZED = 401;
        int CODE_PLAY_PAYMENT = 402;
    }

    /**
     * Three integer states numbered 0 to 2.
     */
    public interface SaveState {
        int STATE_NONE = 0;
        int STATE_PENDING = 1;
        int STATE_DONE = 2;
    }

    /**
     * Same connectivity test that the player and pusher reports write inline, shared by the
     * document reports. An offline result makes each of them return before any logging.
     */
    private static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext());
    }

    /**
     * Pattern shared by the document reports: network check, a debug line, buildDocParams, then
     * event, code, an et of 0, a JSON data string and tpl. Only the send is guarded. Here the page
     * argument is sent under the data key "scene", together with the URL and the x5 flag.
     */
    public static void reportDocPrepare(int page, String url, int isX5) {
        if (!isNetworkAvailable()) {
            return;
        }
        ELog.d(TAG, "[reportDocPrepare]  [scene=" + page + ", url=" + url + ", x5Enable=" + isX5 + "]");
        HashMap<String, Object> map = buildDocParams();

        map.put("event", EventName.EVENT_DOC_PREPARE);
        map.put("code", ResultCode.CODE_LOAD_OK);
        map.put("et", 0);
        JSONObject data = new JSONObject();
        try {
            // putOpt leaves out a null url, while the ints are always stored. A JSONException is
            // caught here, so the event is still sent with whatever keys were added before the
            // failure.
            data.putOpt("scene", page);
            data.putOpt("url", url);
            data.putOpt("x5", isX5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("data", data.toString());
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the URL loaded into the document view. A null url gives data {}.
     */
    public static void reportDocLoadUrl(String url) {
        if (!isNetworkAvailable()) {
            return;
        }
        ELog.d(TAG, "[reportDocLoadUrl]  [url=" + url + "]  ");
        HashMap<String, Object> map = buildDocParams();

        map.put("event", EventName.EVENT_DOC_LOAD_URL);
        map.put("code", ResultCode.CODE_LOAD_OK);
        map.put("et", 0);
        JSONObject data = new JSONObject();
        try {
            data.putOpt("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("data", data.toString());
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success marker with an empty data object, so data is the string {}.
     */
    public static void reportDocInitSuccess() {
        if (!isNetworkAvailable()) {
            return;
        }
        ELog.d(TAG, "[reportDocInitSuccess]  []  ");
        HashMap<String, Object> map = buildDocParams();

        map.put("event", EventName.EVENT_DOC_INIT_SUCCESS);
        map.put("code", ResultCode.CODE_LOAD_OK);
        map.put("et", 0);
        JSONObject data = new JSONObject();
        map.put("data", data.toString());
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The timeout is reported with code 200, like success. Only the event name doc_init_timeout
     * distinguishes it from reportDocInitSuccess.
     */
    public static void reportDocInitTimeout() {
        if (!isNetworkAvailable()) {
            return;
        }
        ELog.d(TAG, "[reportDocInitTimeOut]  []  ");
        HashMap<String, Object> map = buildDocParams();

        map.put("event", EventName.EVENT_DOC_INIT_TIMEOUT);
        map.put("code", ResultCode.CODE_LOAD_OK);
        map.put("et", 0);
        JSONObject data = new JSONObject();
        map.put("data", data.toString());
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Web view error with code 400. The failing URL, error code and message are sent in data as
     * error_url, error_code and error_msg, and a null URL or message is left out.
     */
    public static void reportDocWebviewError(String url, int errorCode, String errorMsg) {
        if (!isNetworkAvailable()) {
            return;
        }
        ELog.d(TAG, "[reportDocWebviewError]  [errorUrl=" + url + ", errorCode=" + errorCode
                + ", errorMsg=" + errorMsg + "]");
        HashMap<String, Object> map = buildDocParams();

        map.put("event", EventName.EVENT_DOC_WEBVIEW_ERROR);
        map.put("code", ResultCode.CODE_LOAD_ERROR);
        map.put("et", 0);
        JSONObject data = new JSONObject();
        try {
            data.putOpt("error_url", url);
            data.putOpt("error_code", errorCode);
            data.putOpt("error_msg", errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("data", data.toString());
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Generic script-callback report. The code is 200 when isSuccess is true and 400 otherwise,
     * and the method name and args go into data.
     */
    public static void reportDocDpCallback(String methodName, String args, boolean isSuccess) {
        if (!isNetworkAvailable()) {
            return;
        }
        ELog.d(TAG, "[reportDocDpCallback]  [methodName=" + methodName + ", args=" + args + "]");
        HashMap<String, Object> map = buildDocParams();

        map.put("event", EventName.EVENT_DOC_DP_CALLBACK);
        map.put("code", isSuccess ? ResultCode.CODE_LOAD_OK : ResultCode.CODE_LOAD_ERROR);
        map.put("et", 0);
        JSONObject data = new JSONObject();
        try {
            data.putOpt("method", methodName);
            data.putOpt("args", args);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("data", data.toString());
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps known callback names to page-load events: animation to the anim page event, image to
     * the image page event, whiteboard to the whiteboard page event, and dpLoadComplete to its own
     * event. The three error names reuse the matching page event with code 400. Data is always {}.
     */
    public static void reportDocDpCallbackEvent(String methodName) {
        if (!isNetworkAvailable()) {
            return;
        }
        ELog.d(TAG, "[reportDocDpCallbackEvent]  [methodName=" + methodName);
        HashMap<String, Object> map = buildDocParams();
        boolean isSuccess = true;
        // A null methodName throws NullPointerException here, before anything is sent. A name that
        // matches no branch leaves the map without an event key and sends it with code 200.
        if (methodName.equals("animationSliderChange")) {
            map.put("event", EventName.EVENT_DOC_DP_CALLBACK_LOAD_ANIM_PAGE);
        } else if (methodName.equals("dpImageLoadComplete")) {
            map.put("event", EventName.EVENT_DOC_DP_CALLBACK_LOAD_IMAGE_PAGE);
        } else if (methodName.equals("dpwhiteBoardComplete")) {
            map.put("event", EventName.EVENT_DOC_DP_CALLBACK_LOAD_WHITEBOARD_PAGE);
        } else if (methodName.equals("dpImageLoadError")) {
            map.put("event", EventName.EVENT_DOC_DP_CALLBACK_LOAD_IMAGE_PAGE);
            isSuccess = false;
        } else if (methodName.equals("dpwhiteBoardError")) {
            map.put("event", EventName.EVENT_DOC_DP_CALLBACK_LOAD_WHITEBOARD_PAGE);
            isSuccess = false;
        } else if (methodName.equals("dpSliderError")) {
            map.put("event", EventName.EVENT_DOC_DP_CALLBACK_LOAD_ANIM_PAGE);
            isSuccess = false;
        } else if (methodName.equals("dpLoadComplete")) {
            map.put("event", EventName.EVENT_DOC_DP_CALLBACK_DP_LOAD_COMPLETE);
        }
        map.put("code", isSuccess ? ResultCode.CODE_LOAD_OK : ResultCode.CODE_LOAD_ERROR);
        map.put("et", 0);
        JSONObject data = new JSONObject();
        map.put("data", data.toString());
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a document reload with code 200, et 0 and empty data.
     */
    public static void reportDocDpReload() {
        if (!isNetworkAvailable()) {
            return;
        }
        ELog.d(TAG, "[reportDocDpReload]");
        HashMap<String, Object> map = buildDocParams();

        map.put("event", EventName.EVENT_DOC_DP_RELOAD);
        map.put("code", ResultCode.CODE_LOAD_OK);
        map.put("et", 0);
        JSONObject data = new JSONObject();
        map.put("data", data.toString());
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a document resize with code 200, et 0 and empty data.
     */
    public static void reportDocDpResize() {
        if (!isNetworkAvailable()) {
            return;
        }
        ELog.d(TAG, "[reportDocDpResize]");
        HashMap<String, Object> map = buildDocParams();

        map.put("event", EventName.EVENT_DOC_DP_RESIZE);
        map.put("code", ResultCode.CODE_LOAD_OK);
        map.put("et", 0);
        JSONObject data = new JSONObject();
        map.put("data", data.toString());
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the caller's page-change JSON text as a string under data.json, so it is nested as
     * text, not as a parsed object.
     */
    public static void reportDocPageChange(String json) {
        if (!isNetworkAvailable()) {
            return;
        }
        ELog.d(TAG, "[reportDocPageChange]  [json=" + json + "]");
        HashMap<String, Object> map = buildDocParams();

        map.put("event", EventName.EVENT_DOC_PAGE_CHANGE);
        map.put("code", ResultCode.CODE_LOAD_OK);
        map.put("et", 0);
        JSONObject data = new JSONObject();
        try {
            data.putOpt("json", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("data", data.toString());
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same layout as reportDocPageChange under the whiteboard page-change event.
     */
    public static void reportDocFreePageChange(String json) {
        if (!isNetworkAvailable()) {
            return;
        }
        ELog.d(TAG, "[reportDocFreePageChange]  [json=" + json + "]");
        HashMap<String, Object> map = buildDocParams();

        map.put("event", EventName.EVENT_DOC_FREE_PAGE_CHANGE);
        map.put("code", ResultCode.CODE_LOAD_OK);
        map.put("et", 0);
        JSONObject data = new JSONObject();
        try {
            data.putOpt("json", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("data", data.toString());
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same layout as reportDocPageChange under the animation-change event.
     */
    public static void reportDocAnimChange(String json) {
        if (!isNetworkAvailable()) {
            return;
        }
        ELog.d(TAG, "[reportDocAnimChange]  [json=" + json + "]");
        HashMap<String, Object> map = buildDocParams();

        map.put("event", EventName.EVENT_DOC_ANIM_CHANGE);
        map.put("code", ResultCode.CODE_LOAD_OK);
        map.put("et", 0);
        JSONObject data = new JSONObject();
        try {
            data.putOpt("json", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("data", data.toString());
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a window clear with code 200 and empty data.
     */
    public static void reportDocWindowClear() {
        if (!isNetworkAvailable()) {
            return;
        }
        ELog.d(TAG, "[reportDocWindowClear]");
        HashMap<String, Object> map = buildDocParams();

        map.put("event", EventName.EVENT_DOC_WINDOW_CLEAR);
        map.put("code", ResultCode.CODE_LOAD_OK);
        map.put("et", 0);
        JSONObject data = new JSONObject();
        map.put("data", data.toString());
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the background colour text under data.color. A null colour gives data {}.
     */
    public static void reportDocSetBackground(String color) {
        if (!isNetworkAvailable()) {
            return;
        }
        ELog.d(TAG, "[reportDocSetBackground]  [color=" + color + "]");
        HashMap<String, Object> map = buildDocParams();

        map.put("event", EventName.EVENT_DOC_SET_BACKGROUND);
        map.put("code", ResultCode.CODE_LOAD_OK);
        map.put("et", 0);
        JSONObject data = new JSONObject();
        try {
            data.putOpt("color", color);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("data", data.toString());
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The scroll flag is sent as the int the caller passes, so any value, not just 0 or 1, reaches
     * data.scroll_enable.
     */
    public static void reportDocSetScrollable(int isScrollEnable) {
        if (!isNetworkAvailable()) {
            return;
        }
        ELog.d(TAG, "[reportDocSetScrollable]  [scrollEnable=" + isScrollEnable + "]");
        HashMap<String, Object> map = buildDocParams();

        map.put("event", EventName.EVENT_DOC_SET_SCROLLABLE);
        map.put("code", ResultCode.CODE_LOAD_OK);
        map.put("et", 0);
        JSONObject data = new JSONObject();
        try {
            data.putOpt("scroll_enable", isScrollEnable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("data", data.toString());
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the scale type text under data.scale_type, with code 200.
     */
    public static void reportDocSetScaleType(String scaleType) {
        if (!isNetworkAvailable()) {
            return;
        }
        ELog.d(TAG, "[reportDocSetScaleType]  [scaleType=" + scaleType + "]");
        HashMap<String, Object> map = buildDocParams();

        map.put("event", EventName.EVENT_DOC_SET_SCALE_TYPE);
        map.put("code", ResultCode.CODE_LOAD_OK);
        map.put("et", 0);
        JSONObject data = new JSONObject();
        try {
            data.putOpt("scale_type", scaleType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("data", data.toString());
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The fit-width flag is sent unchanged as an int under data.fit_width.
     */
    public static void reportDocSetFitWidth(int isFitWidth) {
        if (!isNetworkAvailable()) {
            return;
        }
        ELog.d(TAG, "[reportDocSetFitWidth]  [fitWidth=" + isFitWidth + "]");
        HashMap<String, Object> map = buildDocParams();

        map.put("event", EventName.EVENT_DOC_SET_FIT_WIDTH);
        map.put("code", ResultCode.CODE_LOAD_OK);
        map.put("et", 0);
        JSONObject data = new JSONObject();
        try {
            data.putOpt("fit_width", isFitWidth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("data", data.toString());
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success is sent twice: as code 200 or 400, and as 1 or 0 under data.success.
     */
    public static void reportDocGetHistoryMetaInfo(boolean isSuccess) {
        if (!isNetworkAvailable()) {
            return;
        }
        ELog.d(TAG, "[reportDocGetHistoryMetaInfo]  [success=" + isSuccess + "]");
        HashMap<String, Object> map = buildDocParams();

        map.put("event", EventName.EVENT_DOC_GET_HISTORY_METAINFO);
        map.put("code", isSuccess ? ResultCode.CODE_LOAD_OK : ResultCode.CODE_LOAD_ERROR);
        map.put("et", 0);
        JSONObject data = new JSONObject();
        try {
            data.putOpt("success", isSuccess ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("data", data.toString());
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the start of a document data load with empty data. It has no cost, so et stays 0.
     */
    public static void reportDocDataLoad() {
        if (!isNetworkAvailable()) {
            return;
        }
        ELog.d(TAG, "[reportDocDataLoad]");
        HashMap<String, Object> map = buildDocParams();

        map.put("event", EventName.EVENT_DOC_DATA_LOAD);
        map.put("code", ResultCode.CODE_LOAD_OK);
        map.put("et", 0);
        JSONObject data = new JSONObject();
        map.put("data", data.toString());
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the HTTP status convention: errorCode 200 gives code 200, while 404, 500 or 0 give 400.
     * The cost goes both into et and into data.
     */
    public static void reportDocDataRequestRule(String url, int errorCode, String errorMsg, long cost) {
        if (!isNetworkAvailable()) {
            return;
        }
        ELog.d(TAG, "[reportDocDataRequestRule]  [url=" + url + ", code=" + errorCode
                + ", msg=" + errorMsg + ", cost=" + cost + "]");
        HashMap<String, Object> map = buildDocParams();

        map.put("event", EventName.EVENT_DOC_DATA_REQUEST_RULE);
        map.put("code", errorCode == 200 ? ResultCode.CODE_LOAD_OK : ResultCode.CODE_LOAD_ERROR);
        map.put("et", cost);
        JSONObject data = new JSONObject();
        try {
            data.putOpt("url", url);
            data.putOpt("code", errorCode);
            data.putOpt("msg", errorMsg);
            data.putOpt("cost", cost);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("data", data.toString());
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses a zero-is-success convention, unlike reportDocDataRequestRule: a code of 0 gives 200,
     * while -1 or 200 give 400.
     */
    public static void reportDocDataSaveRule(int code, String msg, long cost) {
        if (!isNetworkAvailable()) {
            return;
        }
        ELog.d(TAG, "[reportDocDataSaveRule]  [code=" + code + ", msg=" + msg + ", cost=" + cost + "]");
        HashMap<String, Object> map = buildDocParams();

        map.put("event", EventName.EVENT_DOC_DATA_SAVE_RULE);
        map.put("code", code == 0 ? ResultCode.CODE_LOAD_OK : ResultCode.CODE_LOAD_ERROR);
        map.put("et", cost);
        JSONObject data = new JSONObject();
        try {
            data.putOpt("code", code);
            data.putOpt("msg", msg);
            data.putOpt("cost", cost);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("data", data.toString());
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A code of 200 gives 200, anything else gives 400. The failed-item list is passed to putOpt
     * as is, and a null list leaves fail_list out.
     */
    public static void reportDocDataSavePage(int code, String msg, long cost,
            int fileCount, int successCount, ArrayList<FailedItem> failedItemList) {
        if (!isNetworkAvailable()) {
            return;
        }
        ELog.d(TAG, "[reportDocDataSavePage]  [code=" + code + ", msg=" + msg + ", cost=" + cost
                + ", fileCount=" + fileCount + ", successCount=" + successCount + "]");
        HashMap<String, Object> map = buildDocParams();

        map.put("event", EventName.EVENT_DOC_DATA_SAVE_PAGE);
        map.put("code", code == ResultCode.CODE_SAVE_OK ? ResultCode.CODE_LOAD_OK
                : ResultCode.CODE_LOAD_ERROR);
        map.put("et", cost);
        JSONObject data = new JSONObject();
        try {
            data.putOpt("code", code);
            data.putOpt("msg", msg);
            data.putOpt("cost", cost);
            data.putOpt("file_count", fileCount);
            data.putOpt("success_count", successCount);
            data.putOpt("fail_list", failedItemList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("data", data.toString());
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same 200-to-200 rule as the page save, with only a file count and no success count or failed
     * list.
     */
    public static void reportDocDataSaveGlobalDraw(int code, String msg, long cost, int fileCount) {
        if (!isNetworkAvailable()) {
            return;
        }
        ELog.d(TAG, "[reportDocDataSaveGlobalDraw]  [code=" + code + ", msg=" + msg + ", cost=" + cost
                + ", fileCount=" + fileCount + "]");
        HashMap<String, Object> map = buildDocParams();

        map.put("event", EventName.EVENT_DOC_DATA_SAVE_GLOBAL_DRAW);
        map.put("code", code == ResultCode.CODE_SAVE_OK ? ResultCode.CODE_LOAD_OK
                : ResultCode.CODE_LOAD_ERROR);
        map.put("et", cost);
        JSONObject data = new JSONObject();
        try {
            data.putOpt("code", code);
            data.putOpt("msg", msg);
            data.putOpt("cost", cost);
            data.putOpt("file_count", fileCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("data", data.toString());
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success is decided by the counts, not by the code argument. 10 of 10 gives 200, 7 of 10
     * gives 400, and 0 of 0 gives 200. The code is only copied into data.
     */
    public static void reportDocDataSaveDraw(int code, String msg, long cost, int fileCount,
            int successCount, ArrayList<FailedItem> failedItemList) {
        if (!isNetworkAvailable()) {
            return;
        }
        ELog.d(TAG, "[reportDocDataSaveDraw]  [code=" + code + ", msg=" + msg + ", cost=" + cost
                + ", fileCount=" + fileCount + ", successCount=" + successCount + "]");
        HashMap<String, Object> map = buildDocParams();

        map.put("event", EventName.EVENT_DOC_DATA_SAVE_DRAW);
        map.put("code", fileCount == successCount ? ResultCode.CODE_LOAD_OK
                : ResultCode.CODE_LOAD_ERROR);
        map.put("et", cost);
        JSONObject data = new JSONObject();
        try {
            data.putOpt("code", code);
            data.putOpt("msg", msg);
            data.putOpt("cost", cost);
            data.putOpt("file_count", fileCount);
            data.putOpt("success_count", successCount);
            data.putOpt("fail_list", failedItemList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("data", data.toString());
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A code of 200 gives 200, otherwise 400. Its debug line prints the parameter names, not their
     * values.
     */
    public static void reportDocDataSaveAnim(int code, String msg, long cost, int fileCount) {
        if (!isNetworkAvailable()) {
            return;
        }
        ELog.d(TAG, "[reportDocDataSaveAnim]  [code, msg, cost, fileCount]");
        HashMap<String, Object> map = buildDocParams();

        map.put("event", EventName.EVENT_DOC_DATA_SAVE_ANIM);
        map.put("code", code == ResultCode.CODE_SAVE_OK ? ResultCode.CODE_LOAD_OK
                : ResultCode.CODE_LOAD_ERROR);
        map.put("et", cost);
        JSONObject data = new JSONObject();
        try {
            data.putOpt("code", code);
            data.putOpt("msg", msg);
            data.putOpt("cost", cost);
            data.putOpt("file_count", fileCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("data", data.toString());
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compared against CODE_BROADCAST_OK, which is also 200, so the rule matches the other save
     * reports.
     */
    public static void reportDocDataSaveBroadcast(int code, String msg, long cost, int fileCount) {
        if (!isNetworkAvailable()) {
            return;
        }
        ELog.d(TAG, "[reportDocDataSaveBroadcast]  [code=" + code + ", msg=" + msg + ", cost=" + cost
                + ", fileCount=" + fileCount + "]");
        HashMap<String, Object> map = buildDocParams();

        map.put("event", EventName.EVENT_DOC_DATA_SAVE_BROADCAST);
        map.put("code", code == ResultCode.CODE_BROADCAST_OK ? ResultCode.CODE_LOAD_OK
                : ResultCode.CODE_LOAD_ERROR);
        map.put("et", cost);
        JSONObject data = new JSONObject();
        try {
            data.putOpt("code", code);
            data.putOpt("msg", msg);
            data.putOpt("cost", cost);
            data.putOpt("file_count", fileCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("data", data.toString());
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Zoom-data save with the 200-to-200 rule. The counts and cost are placed in data.
     */
    public static void reportDocDataSaveZooms(int code, String msg, long cost, int fileCount) {
        if (!isNetworkAvailable()) {
            return;
        }
        ELog.d(TAG, "[reportDocDataSaveBroadcast]  [code=" + code + ", msg=" + msg + ", cost=" + cost
                + ", fileCount=" + fileCount + "]");
        HashMap<String, Object> map = buildDocParams();

        map.put("event", EventName.EVENT_DOC_DATA_SAVE_ZOOMS);
        map.put("code", code == ResultCode.CODE_SAVE_OK ? ResultCode.CODE_LOAD_OK
                : ResultCode.CODE_LOAD_ERROR);
        map.put("et", cost);
        JSONObject data = new JSONObject();
        try {
            data.putOpt("code", code);
            data.putOpt("msg", msg);
            data.putOpt("cost", cost);
            data.putOpt("file_count", fileCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("data", data.toString());
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chat-data save with the same 200-to-200 code rule and data layout as the other save reports.
     */
    public static void reportDocDataSaveChat(int code, String msg, long cost, int fileCount) {
        if (!isNetworkAvailable()) {
            return;
        }
        ELog.d(TAG, "[reportDocDataSaveChat]  [code=" + code + ", msg=" + msg + ", cost=" + cost
                + ", fileCount=" + fileCount + "]");
        HashMap<String, Object> map = buildDocParams();

        map.put("event", EventName.EVENT_DOC_DATA_SAVE_CHAT);
        map.put("code", code == ResultCode.CODE_SAVE_OK ? ResultCode.CODE_LOAD_OK
                : ResultCode.CODE_LOAD_ERROR);
        map.put("et", cost);
        JSONObject data = new JSONObject();
        try {
            data.putOpt("code", code);
            data.putOpt("msg", msg);
            data.putOpt("cost", cost);
            data.putOpt("file_count", fileCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("data", data.toString());
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Q&A data save with the same 200-to-200 code rule and data layout.
     */
    public static void reportDocDataSaveQa(int code, String msg, long cost, int fileCount) {
        if (!isNetworkAvailable()) {
            return;
        }
        ELog.d(TAG, "[reportDocDataSaveQa]  [code=" + code + ", msg=" + msg + ", cost=" + cost
                + ", fileCount=" + fileCount + "]");
        HashMap<String, Object> map = buildDocParams();

        map.put("event", EventName.EVENT_DOC_DATA_SAVE_QA);
        map.put("code", code == ResultCode.CODE_SAVE_OK ? ResultCode.CODE_LOAD_OK
                : ResultCode.CODE_LOAD_ERROR);
        map.put("et", cost);
        JSONObject data = new JSONObject();
        try {
            data.putOpt("code", code);
            data.putOpt("msg", msg);
            data.putOpt("cost", cost);
            data.putOpt("file_count", fileCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("data", data.toString());
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Practice-data save with the same 200-to-200 code rule and data layout.
     */
    public static void reportDocDataSavePractice(int code, String msg, long cost, int fileCount) {
        if (!isNetworkAvailable()) {
            return;
        }
        ELog.d(TAG, "[reportDocDataSavePractice]  [code=" + code + ", msg=" + msg + ", cost=" + cost
                + ", fileCount=" + fileCount + "]");
        HashMap<String, Object> map = buildDocParams();

        map.put("event", EventName.EVENT_DOC_DATA_SAVE_PRACTICE);
        map.put("code", code == ResultCode.CODE_SAVE_OK ? ResultCode.CODE_LOAD_OK
                : ResultCode.CODE_LOAD_ERROR);
        map.put("et", cost);
        JSONObject data = new JSONObject();
        try {
            data.putOpt("code", code);
            data.putOpt("msg", msg);
            data.putOpt("cost", cost);
            data.putOpt("file_count", fileCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("data", data.toString());
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes a document data load with the zero-is-success rule: 0 gives 200 and any other value
     * gives 400. The total cost goes into et.
     */
    public static void reportDocDataLoadFinish(int code, String msg, long cost) {
        if (!isNetworkAvailable()) {
            return;
        }
        ELog.d(TAG, "[reportDocDataLoadFinish]  [code=" + code + ", msg=" + msg + ", cost=" + cost + "]");
        HashMap<String, Object> map = buildDocParams();

        map.put("event", EventName.EVENT_DOC_DATA_LOAD_FINISH);
        map.put("code", code == 0 ? ResultCode.CODE_LOAD_OK : ResultCode.CODE_LOAD_ERROR);
        map.put("et", cost);
        JSONObject data = new JSONObject();
        try {
            data.putOpt("code", code);
            data.putOpt("msg", msg);
            data.putOpt("cost", cost);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("data", data.toString());
        map.put("tpl", String.valueOf(SPUtil.getInstance().getInt("tpl", 20)));

        try {
            CCLiveLogManager.getInstance().log(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 文档打点的共用参数
    public static String roomId = "";
    /**
     * These public document ids are written by configDocCommonVar, cleared by releaseDocCommonVars
     * and read on every document report. Reports sent between a release and the next config carry
     * empty strings. sceneType here is a String, while the player reports send an int.
     */
    public static String liveId = "";
    public static String sceneType = "";
    public static String sessionId = "";
    public static String appId = "";
    public static String userId = "";

    // 释放共用参数
    public static void releaseDocCommonVars() {
        ELog.d(TAG, "[releaseDocCommonVar]");
        roomId = "";
        liveId = "";
        sceneType = "";
        sessionId = "";
        appId = "";
        userId = "";
    }

    /**
     * Stores the ids read by buildDocParams. The recordId argument is only written to the log. The
     * recordid in document reports comes from the static field set by setRecordId.
     */
    public static void configDocCommonVar(String roomId, String liveId, String recordId,
            String sceneType, String sessionId, String appId, String userId) {
        ELog.d(TAG, "[configDocCommonVar]  [roomId=" + roomId + ", liveId=" + liveId
                + ", recordId=" + recordId + ", sceneType=" + sceneType + ", sessionId=" + sessionId
                + ", appId=" + appId + "]");
        ReportUtils.roomId = roomId;
        ReportUtils.liveId = liveId;
        ReportUtils.sceneType = sceneType;
        ReportUtils.sessionId = sessionId;
        ReportUtils.appId = appId;
        ReportUtils.userId = userId;
    }

    /**
     * Document counterpart of buildBaseParams: a new map holding the base keys plus the static
     * ids. Values are read at call time, so a later configDocCommonVar changes every report built
     * after it.
     */
    private static HashMap<String, Object> buildDocParams() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("appVer", sdkVersion);
        map.put("business", businessId);
        map.put("event_ver", eventVersion);
        map.put("appid", appId);
        map.put("userid", userId);
        map.put("roomid", roomId);
        map.put("scene_type", sceneType);
        map.put("recordid", recordId);
        map.put("sessionid", sessionId);
        return map;
    }

}
