/*
 * Turns classroom activity into calls on the shared CCClassLogManager singleton. Most public
 * methods build a HashMap of parameters, usually tagged flag=class plus a numeric type, and pass
 * it to log with an event name and a success or failure code. Identity is set through setBaseInfo,
 * which first runs setVer to init the manager with BUSINESS_CODE and the SDK version string;
 * setCCCrashManagerInfo hands similar fields to CCCrashManager and triggers a report. Document
 * events share buildDocParams and buildDocParamsArray to turn a document JSON object into a
 * positional paras array. heartLog reads and then clears the event counters held by
 * CCSocketManager, and uploadPushDetect takes user and room identity from CCAtlasClient instead of
 * from parameters.
 */
package com.bokecc.sskt.base.common.log;

import android.text.TextUtils;

import com.bokecc.common.crash.CCCrashManager;
import com.bokecc.common.log.CCClassLogManager;
import com.bokecc.common.log.CCLogRequestCallback;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.bean.PushDetect;
import com.bokecc.sskt.base.push.CCSocketManager;
import com.bokecc.stream.bean.CCStream;
import com.bokecc.stream.bean.CCStreamQuality;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so callers use the class directly and never hold an instance.
 */
public class CCYktLogManager {
    /**
     * Static hook checked at the start of nearly every method through PatchProxy.proxy. When the
     * returned result reports isSupported, the method returns at once, or returns result.result in
     * the two builder methods, and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int OL_DEBUG = 1;
    public static final int OL_OP = 2;
    public static final int OL_INFO = 0;
    /**
     * Result codes passed as the second argument of log. The socket names reuse the same numbers:
     * OL_CODE_SOCKET_connect and OL_CODE_SUC are both 200, OL_CODE_SOCKET_disconnect and
     * OL_CODE_FAIL are both 400, and OL_CODE_SOCKET_reconnect_failed and OL_CODE_FAIL_1 are both
     * 401. A receiver sees only the number, so it cannot tell the members of a pair apart.
     */
    public static final int OL_CODE_SUC = 200;
    public static final int OL_CODE_SOCKET_connect = 200;
    public static final int OL_CODE_SOCKET_reconnect = 201;
    public static final int OL_CODE_FAIL = 400;
    public static final int OL_CODE_SOCKET_disconnect = 400;
    public static final int OL_CODE_FAIL_1 = 401;
    public static final int OL_CODE_SOCKET_reconnect_failed = 401;
    public static final int OL_CODE_SOCKET_reconnecting = 402;
    /**
     * Business identifier used twice: setVer passes it to CCClassLogManager.init, and
     * setCCCrashManagerInfo puts it in the crash parameters. Both channels therefore report under
     * the same code.
     */
    private static final String BUSINESS_CODE = "3001";

    /**
     * Event names passed as the first argument of log. The string values, not the constant names,
     * are what get recorded, so when editing keep every spelling exactly as it is, including the
     * camera entries. Several of these names are sent by more than one method.
     */
    private static final String JOIN_EVENT = "join";
    private static final String START_LIVE_EVENT = "startLive";
    private static final String PUSHER_CONNECT_EVENT = "pusherConnect";
    /**
     * Pairs with ON_OPEN_CAMERA_EVENT in onOpenCameraLog, which picks one of the two from a
     * boolean.
     */
    private static final String ON_CLOSE_CAMERA_EVENT = "onCloseCarema";
    private static final String OPEN_MICROPHONE_EVENT = "openMicrophone";
    private static final String CLOSE_MICROPHONE_EVENT = "closeMicrophone";
    private static final String OPEN_OTHER_MIC_EVENT = "openOtherMic";
    private static final String CLOSE_OTHER_MIC_EVENT = "closeOtherMic";
    private static final String ON_OPEN_MICROPHONE_EVENT = "onOpenMicrophone";
    private static final String ON_CLOSE_MICROPHONE_EVENT = "onCloseMicrophone";
    private static final String AUTH_DRAW_EVENT = "authDraw";
    private static final String CANCEL_AUTH_DRAW_EVENT = "cancelAuthDraw";
    private static final String AUTH_PPT_EVENT = "authPPT";
    private static final String CANCEL_AUTH_PPT_EVENT = "cancelAuthPPT";
    private static final String KICK_OUT_EVENT = "kickOut";
    private static final String BAN_CHAT_EVENT = "banChat";
    private static final String ALLOW_CHAT_EVENT = "allowChat";
    private static final String ON_AUTH_DRAW_EVENT = "onAuthDraw";
    private static final String ON_CANCEL_AUTH_DRAW_EVENT = "onCancelAuthDraw";
    private static final String ON_AUTH_PPT_EVENT = "onAuthPPT";
    private static final String ON_CANCEL_AUTH_PPT_EVENT = "onCancelAuthPPT";
    private static final String ON_BAN_CHAT_EVENT = "onBanChat";
    private static final String ON_ALLOW_CHAT_EVENT = "onAllowChat";
    private static final String ON_KICK_OUT_EVENT = "onKickOut";
    private static final String OPEN_DOC_LIBRARY_EVENT = "openDocLibrary";
    private static final String OPEN_MEDIA_LIBRARY_EVENT = "openMediaLibrary";
    private static final String CLOSE_DOC_LIBRARY_EVENT = "closeDocLibrary";
    private static final String OPEN_DOC_EVENT = "openDoc";
    private static final String OPEN_MEDIA_EVENT = "openMedia";
    private static final String IM_CONNECT_EVENT = "imConnect";
    private static final String STREAM_INIT_EVENT = "streamInit";
    private static final String RTC_CONNECT_EVENT = "rtcConnect";
    private static final String SUB_REMOTE_STREAM_EVENT = "subRemoteStream";
    private static final String REMOVE_REMOTE_STREAM_EVENT = "removeRemoteStream";
    private static final String ZEGO_PULL_EVENT = "zegopull";
    private static final String AGORA_PULL_EVENT = "agoraPull";
    private static final String ALTAS_PULL_EVENT = "altasPull";
    private static final String TRTC_PULL_EVENT = "trtcPull";
    private static final String USER_JOINED_EVENT = "onUserJoined";
    private static final String USER_OFFLINE_EVENT = "onUserOffline";
    private static final String SERVER_DISCONNECTED_EVENT = "serverDisconnected";
    private static final String HEART_BEAT_EVENT = "heartBeat";
    private static final String STOP_LIVE_EVENT = "stopLive";
    private static final String LIVE_START_EVENT = "onLiveStart";
    private static final String LIVE_END_EVENT = "onLiveEnd";
    private static final String USER_LEFT_EVENT = "userLeft";
    private static final String ON_STAGE_EVENT = "onStage";
    private static final String OFF_STAGE_EVENT = "offStage";
    private static final String CREATE_LOCAL_STREAM_EVENT = "createLocalStream";
    private static final String PUBLISH_LOCAL_STREAM_EVENT = "publishLocalStream";
    private static final String OPEN_CAMERA_EVENT = "openCarema";
    private static final String CLOSE_CAMERA_EVENT = "closeCarema";
    private static final String OPEN_OTHER_CAMERA_EVENT = "openOtherCarema";
    private static final String CLOSE_OTHER_CAMERA_EVENT = "closeOtherCarema";
    private static final String ON_OPEN_CAMERA_EVENT = "onOpenCarema";
    private static final String DP_IMAGE_LOAD_COMPLETE_EVENT = "dpImageLoadComplete";
    private static final String DP_WHITE_BOARD_LOAD_EVENT = "dpWhiteBoardLoad";
    private static final String DP_RECEIVER_PAGE_CHANGE_EVENT = "dpReceiverPageChange";
    private static final String DP_RECEIVER_ANIMATION_CHANGE_EVENT = "dpReceiverAnimationChange";
    private static final String DP_ANIMATE_SLIDER_COMPLETE_EVENT = "dpAnimateSliderComplete";
    private static final String DP_ANIMATE_SLIDER_TIME_OUT_EVENT = "dpAnimateSliderTimeOut";
    private static final String DP_ANIMATE_TIME_OUT_EVENT = "dpAnimateTimeOut";
    private static final String H5_LOAD_ERROR_EVENT = "h5LoadError";
    private static final String H5_LOAD_COMPLETE_EVENT = "h5LoadComplete";
    private static final String H5_ANIM_EVENT = "h5Anim";
    private static final String H5_FLIP_EVENT = "h5FILP";
    private static final String H5_MEDIA_HANDLE_EVENT = "h5MediaHandle";
    private static final String ACTION_CLICK_FROM_DPA_EVENT = "actionClickFromDpa";
    private static final String DP_ANIMATE_DOC_LOAD_COMPLETE_EVENT = "dpAnimateDocLoadComplete";
    private static final String DOC_REFRESH_EVENT = "doc_refresh";
    private static final String LOAD_DP_URL_EVENT = "loadDpUrl";
    private static final String LOAD_PAGE_CHANGE_EVENT = "loadPageChange";
    private static final String LOAD_ANIMATION_CHANGE_EVENT = "loadAnimationChange";
    private static final String CREATE_DOC_EVENT = "createDoc";
    private static final String CLOSE_DOC_EVENT = "closeDoc";
    private static final String CLOSE_MEDIA_EVENT = "closeMedia";
    private static final String ON_OPEN_MEDIA_EVENT = "onOpenMedia";
    private static final String ON_OPEN_DOC_EVENT = "onOpenDoc";
    private static final String ON_CLOSE_DOC_EVENT = "onCloseDoc";
    private static final String ON_CLOSE_MEDIA_EVENT = "onCloseMedia";
    private static final String FLIP_EVENT = "flip";
    private static final String ON_FLIP_EVENT = "onFlip";
    private static final String OPEN_ALL_MUTE_EVENT = "openAllMute";
    private static final String CLOSE_ALL_MUTE_EVENT = "closeAllMute";
    private static final String ON_OPEN_ALL_MUTE_EVENT = "onOpenAllMute";
    private static final String ON_CLOSE_ALL_MUTE_EVENT = "onCloseAllMute";
    private static final String CHAT_SILENCE_EVENT = "chatSilence";
    private static final String REVOKE_CHAT_SILENCE_EVENT = "revokeChatSilence";
    private static final String ON_CHAT_SILENCE_EVENT = "onChatSilence";
    private static final String ON_REVOKE_CHAT_SILENCE_EVENT = "onrevokeChatSilence";
    private static final String PERMISSION_EVENT = "permission";
    /**
     * Public event names, unlike the private ones. teacherSwitchPlatform and studentSwitchPlatform
     * send the first two, streamShowLog sends OL_STREAM_SHOW, and updateMicResult sends
     * OL_UpdateMicResult.
     */
    public static final String OL_teacherSwitchPlatform = "teacherSwitchPlatform";
    public static final String OL_studentSwitchPlatform = "studentSwitchPlatform";
    private static final String ON_SCREEN_STREAM_EVENT = "onScreenStream";
    public static final String OL_STREAM_SHOW = "streamShow";
    public static final String OL_UpdateMicResult = "speakResult";
    /**
     * Document loading events. DP_VIEW_EVENT is the one event name that many of the dp and receive
     * methods send. Constants such as DP_LOAD_COMPLETE_EVENT travel inside the paras array as its
     * fourth element, to say which step happened. DP_LOAD_TIME_OUT_EVENT and a few others are sent
     * directly as event names.
     */
    private static final String PPT_LOAD_URL_TIME_OUT_EVENT = "pptLoadUrlTimeOut";
    private static final String PPT_LOAD_URL_EVENT = "pptLoadUrl";
    private static final String DP_VIEW_EVENT = "dpView";
    private static final String DP_LOAD_COMPLETE_EVENT = "dpLoadComplete";
    private static final String DP_LOAD_TIME_OUT_EVENT = "dpLoadTimeOut";
    private static final String DP_LOAD_RETRY_EVENT = "dpLoadRetry";
    private static final String DP_PRE_LOAD_EVENT = "dpPreLoad";
    private static final String DP_ANIMATE_LOAD_COMPLETE_EVENT = "dpAnimateLoadComplete";

    public static void streamStartLiveLog(String serviceType, String room, int width, long liveStartTime) {
    }

    public static void streamStartLiveFailLog(String serviceType, String room, int width, int code, String errorMsg, long liveStartTime) {
    }

    /**
     * Sends a heartbeat with stream statistics and the socket message count, with interval
     * recorded as num. The whole body sits in a try block, so any exception while reading the
     * quality object or while sending is printed and swallowed instead of reaching the caller.
     */
    public static void heartLog(long interval, String liveStartTime, boolean isPush, CCStreamQuality streamQuality, String serverDomain) {
        // The boolean is boxed as a Byte of 1 or 0 for the proxy call, as in the other methods
        // that take a boolean. If the proxy reports isSupported, nothing is logged.
        if (PatchProxy.proxy(new Object[]{new Long(interval), liveStartTime, new Byte(isPush ? (byte) 1 : (byte) 0), streamQuality, serverDomain}, null, changeQuickRedirect, true, 735, new Class[]{Long.TYPE, String.class, Boolean.TYPE, CCStreamQuality.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("num", interval);
            params.put("liveStartTime", liveStartTime);

            // Statistics are added only when a quality object is supplied. With null the heartbeat
            // still goes out, but it carries only num, liveStartTime and pusherMsg, and it also
            // lacks flag=class, which is set only inside this block.
            if (streamQuality != null) {
                // isPush selects the direction: a publishing client reports getPktLostRate and a
                // receiving one reports getDownLostRate.
                params.put("lostRate", isPush ? streamQuality.getPktLostRate() : streamQuality.getDownLostRate());
                params.put("delayRate", streamQuality.getRtt());
                params.put("delayRate", isPush ? streamQuality.getTxQuality() : streamQuality.getRxQuality());
                params.put("akbps", streamQuality.getAkbps());
                params.put("vkbps", streamQuality.getVkbps());
                params.put("fps", streamQuality.getFps());
                params.put("afps", streamQuality.getAkbps());

                params.put("flag", "class");
            }

            // pusherMsg nests the push server domain together with whatever
            // CCSocketManager.getEvents returns at the moment of the heartbeat.
            HashMap<String, Object> pushParams = new HashMap<>();
            pushParams.put("serverDomain", serverDomain);
            pushParams.put("msgCount", CCSocketManager.getInstance().getEvents());

            params.put("pusherMsg", pushParams);

            // The heartbeat passes 3 as the fourth argument and adds a callback. Both onSuccess
            // and onFailure call clearAllEventIndex on CCSocketManager, so the clearing happens
            // whether or not the upload succeeded. If that reset is what getEvents reports, each
            // msgCount covers only the time since the previous attempt.
            CCClassLogManager.getInstance().log(HEART_BEAT_EVENT, OL_CODE_SUC, 0, 3, params, new CCLogRequestCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(Object object) {
                    // The anonymous callback has its own changeQuickRedirect and proxy check, so
                    // each of its two methods can be skipped separately from the enclosing method.
                    if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 841, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    CCSocketManager.getInstance().clearAllEventIndex();
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 842, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    CCSocketManager.getInstance().clearAllEventIndex();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores, through CCClassLogManager.setBaseInfo, the identity that later events carry. setVer
     * runs first on every call, so init with the business code and version comes before the base
     * info.
     */
    public static void setBaseInfo(String appId, String role, String roomId, String userId, String userName, int platform, String cdnInfo) {
        if (PatchProxy.proxy(new Object[]{appId, role, roomId, userId, userName, new Integer(platform), cdnInfo}, null, changeQuickRedirect, true, 736, new Class[]{String.class, String.class, String.class, String.class, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }

        setVer();

        HashMap<String, Object> params = new HashMap<>();
        params.put("appid", appId);
        params.put("role", role);
        params.put("roomid", roomId);
        params.put("userid", userId);
        params.put("username", userName);
        // platform goes under the key serviceplatform and cdnInfo under cdn. These lowercase keys
        // match the crash parameters except for roomId, which setCCCrashManagerInfo writes in
        // camel case.
        params.put("serviceplatform", platform);
        params.put("cdn", cdnInfo);
        params.put("flag", "class");

        CCClassLogManager.getInstance().setBaseInfo(params);
    }

    /**
     * Initialises CCClassLogManager with BUSINESS_CODE and a version literal. dpPreLoadUrlLog
     * repeats the same literal, so a version change means editing both places.
     */
    public static void setVer() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 737, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        CCClassLogManager.getInstance().init(BUSINESS_CODE, "6.35.0");
    }

    /**
     * Feeds the same identity to CCCrashManager, adding the business code and a code of
     * OL_CODE_SUC. The parameter order differs from setBaseInfo: roomId comes first and appId
     * second, so a call copied from one method to the other silently swaps those two fields.
     */
    public static void setCCCrashManagerInfo(String roomId, String appId, String role,
                                             String userId, String userName, int platform, String cdnInfo) {
        if (PatchProxy.proxy(new Object[]{roomId, appId, role, userId, userName, new Integer(platform), cdnInfo}, null, changeQuickRedirect, true, 738, new Class[]{String.class, String.class, String.class, String.class, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<Object, Object> crash = new HashMap<>();
        crash.put("business", BUSINESS_CODE);
        crash.put("roomId", roomId);
        crash.put("role", role);
        crash.put("userid", userId);
        crash.put("username", userName);
        crash.put("serviceplatform", platform);
        crash.put("appid", appId);
        crash.put("cdn", cdnInfo);
        crash.put("code", OL_CODE_SUC);
        // The parameters are stored before reportExecute runs, so the report starts with the
        // identity just set.
        CCCrashManager.getInstance().setBusinessParams(crash);
        CCCrashManager.getInstance().reportExecute();
    }

    /**
     * Records a successful room join. joinTime is passed as the third argument of log. appID and
     * sessionID are nested under requestmsg, while uid gets its own top-level key next to type 0.
     */
    public static void joinLog(String appID, String sessionID, int uid, long joinTime) {
        if (PatchProxy.proxy(new Object[]{appID, sessionID, new Integer(uid), new Long(joinTime)}, null, changeQuickRedirect, true, 739, new Class[]{String.class, String.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, Object> requestMsg = new HashMap<>();
        requestMsg.put("appId", appID);
        requestMsg.put("sessionid", sessionID);
        params.put("requestmsg", requestMsg);
        params.put("flag", "class");
        params.put("agorauid", uid);
        params.put("type", 0);
        CCClassLogManager.getInstance().log(JOIN_EVENT, OL_CODE_SUC, joinTime, 4, params);
    }

    /**
     * Failure form of joinLog. It uses the same requestmsg and uid and adds a responsemsg holding
     * the caller's error text and code, logged under JOIN_EVENT as OL_CODE_FAIL. Unlike joinLog it
     * sets no type entry.
     */
    public static void joinFailLog(String appID, String sessionID, int uid, int code, String error, long joinTime) {
        if (PatchProxy.proxy(new Object[]{appID, sessionID, new Integer(uid), new Integer(code), error, new Long(joinTime)}, null, changeQuickRedirect, true, 740, new Class[]{String.class, String.class, Integer.TYPE, Integer.TYPE, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, Object> requestMsg = new HashMap<>();
        requestMsg.put("appId", appID);
        requestMsg.put("sessionid", sessionID);
        params.put("requestmsg", requestMsg);
        HashMap<String, Object> responseMsg = new HashMap<>();
        responseMsg.put("errorMsg", error);
        responseMsg.put("code", code);
        params.put("responsemsg", responseMsg);
        params.put("flag", "class");
        params.put("agorauid", uid);
        CCClassLogManager.getInstance().log(JOIN_EVENT, OL_CODE_FAIL, joinTime, 4, params);
    }


    /**
     * Logs the result of a speak request. The caller's code is used directly as the event's result
     * code, not OL_CODE_SUC or OL_CODE_FAIL, and it is also copied into responsemsg next to error.
     */
    public static void updateMicResult(String roomId, String userId, int streamId, int code, String error, long startTime) {
        if (PatchProxy.proxy(new Object[]{roomId, userId, new Integer(streamId), new Integer(code), error, new Long(startTime)}, null, changeQuickRedirect, true, 741, new Class[]{String.class, String.class, Integer.TYPE, Integer.TYPE, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, Object> requestMsg = new HashMap<>();
        requestMsg.put("roomid", roomId);
        requestMsg.put("userid", userId);
        requestMsg.put("streamid", streamId);
        params.put("requestmsg", requestMsg);
        HashMap<String, Object> responseMsg = new HashMap<>();
        responseMsg.put("errorMsg", error);
        responseMsg.put("code", code);
        params.put("responsemsg", responseMsg);
        params.put("flag", "class");

        // startTime goes in the third argument, as joinTime does in joinLog.
        CCClassLogManager.getInstance().log(OL_UpdateMicResult, code, startTime, 4, params);
    }

    /**
     * Logs a push socket connection event under PUSHER_CONNECT_EVENT, with the caller's code as
     * the result code. imLog below builds the same map for IM_CONNECT_EVENT.
     */
    public static void pusherLog(int code, String socketUrl, String domain, String reason) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), socketUrl, domain, reason}, null, changeQuickRedirect, true, 742, new Class[]{Integer.TYPE, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("socketUrl", socketUrl);
        params.put("domain", domain);
        params.put("flag", "class");
        params.put("type", 0);

        // reason is wrapped in a JSONObject under data. A JSONException is caught and ignored, so
        // the event is still logged, only without data. With a null reason, org.json's put drops
        // the key and data is an empty object.
        try {
            JSONObject json = new JSONObject();
            json.put("reason", reason);
            params.put("data", json);
        } catch (JSONException e) {

        }

        CCClassLogManager.getInstance().log(PUSHER_CONNECT_EVENT, code, 0, 4, params);
    }

    public static void imLog(int code, String socketUrl, String domain, String reason) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), socketUrl, domain, reason}, null, changeQuickRedirect, true, 743, new Class[]{Integer.TYPE, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("socketUrl", socketUrl);
        params.put("domain", domain);
        params.put("flag", "class");
        params.put("type", 0);

        // Same wrapping and same silent JSONException handling as pusherLog.
        try {
            JSONObject json = new JSONObject();
            json.put("reason", reason);
            params.put("data", json);
        } catch (JSONException e) {

        }
        CCClassLogManager.getInstance().log(IM_CONNECT_EVENT, code, 0, 4, params);
    }

    /**
     * Successful stream setup: STREAM_INIT_EVENT with only the flag entry.
     */
    public static void streamInitLog() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 744, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        CCClassLogManager.getInstance().log(STREAM_INIT_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    public static void streamInitFailLog(int code) {
        if (PatchProxy.proxy(new Object[]{new Integer(code)}, null, changeQuickRedirect, true, 745, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The caller's code goes into responsemsg, while the event itself is always logged as
        // OL_CODE_FAIL.
        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, Object> responseMsg = new HashMap<>();
        responseMsg.put("code", code);
        params.put("responsemsg", responseMsg);
        params.put("flag", "class");
        CCClassLogManager.getInstance().log(STREAM_INIT_EVENT, OL_CODE_FAIL, 0, 4, params);
    }

    /**
     * RTC connection success under RTC_CONNECT_EVENT with type 0. streamJoinFailLog below is its
     * failure form.
     */
    public static void streamJoinLog() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 746, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(RTC_CONNECT_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * The two codes go to different places: code1 is stored in responsemsg and code2 becomes the
     * event's result code. For example, code1 = 17 and code2 = 401 log RTC_CONNECT_EVENT with code
     * 401 and responsemsg {code: 17}.
     */
    public static void streamJoinFailLog(int code1, int code2) {
        if (PatchProxy.proxy(new Object[]{new Integer(code1), new Integer(code2)}, null, changeQuickRedirect, true, 747, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, Object> responseMsg = new HashMap<>();
        responseMsg.put("code", code1);
        params.put("responsemsg", responseMsg);
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(RTC_CONNECT_EVENT, code2, 0, 4, params);
    }

    /**
     * Logs a published local stream with its id as a top-level key. The flag entry is set but no
     * type entry.
     */
    public static void streamPublishLog(int type, String streamId) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), streamId}, null, changeQuickRedirect, true, 748, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("streamId", streamId);
        params.put("flag", "class");
        CCClassLogManager.getInstance().log(PUBLISH_LOCAL_STREAM_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    public static void streamPublishFailLog(int type, String streamId, int code, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), streamId, new Integer(code), msg}, null, changeQuickRedirect, true, 749, new Class[]{Integer.TYPE, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // Failure details are flattened into one string under responseMsg instead of a nested map.
        // For example, code 3 and msg "timeout" give "code=3&responsemsg=timeout". A null msg
        // becomes the text null through string concatenation.
        params.put("responseMsg", "code=" + code + "&responsemsg=" + msg);
        params.put("type", 0);
        params.put("streamId", streamId);
        params.put("flag", "class");

        CCClassLogManager.getInstance().log(PUBLISH_LOCAL_STREAM_EVENT, OL_CODE_FAIL, 0, 4, params);
    }

    // 1: inserted audio, 2: inserted video, 3: screen share, otherwise camera
    private static String streamTypeName(int sourceType) {
        // The returned label is appended as the fourth paras element by streamRemoteLog,
        // unstreamRemoteLog and streamRemoteFailLog. It is sent as text, so whatever reads the log
        // has to match these exact strings.
        switch (sourceType) {
            case 3:
                return "屏幕共享流";
            case 1:
                return "插播音频流";
            case 2:
                return "插播视频流";
            default:
                return "摄像头流";
        }
    }

    /**
     * Logs a successful subscription to a remote stream. paras is positional: user id, stream id,
     * nickname, then the stream kind label from streamTypeName. streamId is also repeated as a
     * top-level key.
     */
    public static void streamRemoteLog(int sourceType, String userId, String streamId, String userNickName) {
        if (PatchProxy.proxy(new Object[]{new Integer(sourceType), userId, streamId, userNickName}, null, changeQuickRedirect, true, 750, new Class[]{Integer.TYPE, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("streamId", streamId);
        params.put("flag", "class");
        JSONArray ja = new JSONArray();
        ja.put(userId);
        ja.put(streamId);
        ja.put(userNickName);
        ja.put(streamTypeName(sourceType));
        params.put("paras", ja);

        CCClassLogManager.getInstance().log(SUB_REMOTE_STREAM_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * Logs removal of a remote stream, with isSuc choosing the result code. msg is added as
     * responseMsg only on failure, so a successful removal carries no message even if one is
     * passed.
     */
    public static void unstreamRemoteLog(boolean isSuc, int sourceType, String userId, String streamId, String userNickName, String msg) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSuc ? (byte) 1 : (byte) 0), new Integer(sourceType), userId, streamId, userNickName, msg}, null, changeQuickRedirect, true, 751, new Class[]{Boolean.TYPE, Integer.TYPE, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("streamId", streamId);
        params.put("flag", "class");
        JSONArray ja = new JSONArray();
        ja.put(userId);
        ja.put(streamId);
        ja.put(userNickName);
        ja.put(streamTypeName(sourceType));
        params.put("paras", ja);

        if (!isSuc) {
            params.put("responseMsg", msg);
        }

        CCClassLogManager.getInstance().log(REMOVE_REMOTE_STREAM_EVENT, isSuc ? OL_CODE_SUC : OL_CODE_FAIL, 0, 4, params);
    }

    /**
     * Deprecated, and unlike the methods around it, it makes no PatchProxy check.
     */
    @Deprecated
    public static void streamShowLog(int pullType, String userId, String streamId, String userNickName) {
        // The label starts as the default and the switch may replace it. Cases 1 and 4 each pick
        // their own label, cases 6, 7 and 8 share one, and every other value, including 0, 2, 3, 5
        // and negatives, keeps the default.
        String pullTypeString = ZEGO_PULL_EVENT;
        switch (pullType) {
            case 1:
                pullTypeString = AGORA_PULL_EVENT;
                break;
            case 4:
                pullTypeString = ALTAS_PULL_EVENT;
                break;
            case 6:
            case 7:
            case 8:
                pullTypeString = TRTC_PULL_EVENT;
                break;
        }
        // The chosen label becomes the fourth paras element. The event name is fixed as
        // OL_STREAM_SHOW with OL_CODE_SUC.
        HashMap<String, Object> params = new HashMap<>();
        params.put("streamId", streamId);
        params.put("flag", "class");
        JSONArray ja = new JSONArray();
        ja.put(userId);
        ja.put(streamId);
        ja.put(userNickName);
        ja.put(pullTypeString);
        params.put("paras", ja);

        CCClassLogManager.getInstance().log(OL_STREAM_SHOW, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * Failure form of streamRemoteLog. It has the same positional paras and top-level streamId,
     * plus a nested responsemsg with msg and failCode, and is logged under SUB_REMOTE_STREAM_EVENT
     * as OL_CODE_FAIL.
     */
    public static void streamRemoteFailLog(int sourceType, String userId, String streamId, String userNickName, int failCode, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(sourceType), userId, streamId, userNickName, new Integer(failCode), msg}, null, changeQuickRedirect, true, 752, new Class[]{Integer.TYPE, String.class, String.class, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, Object> responseMsg = new HashMap<>();
        responseMsg.put("errorMsg", msg);
        responseMsg.put("code", failCode);
        params.put("responsemsg", responseMsg);
        params.put("streamId", streamId);
        params.put("flag", "class");
        JSONArray ja = new JSONArray();
        ja.put(userId);
        ja.put(streamId);
        ja.put(userNickName);
        ja.put(streamTypeName(sourceType));
        params.put("paras", ja);

        CCClassLogManager.getInstance().log(SUB_REMOTE_STREAM_EVENT, OL_CODE_FAIL, 0, 4, params);
    }

    /**
     * The CCStream object itself goes into the map under the key CCStream; CCClassLogManager
     * decides how it is turned into log text. The join, join-fail and offline methods differ only
     * in event name and result code.
     */
    public static void streamUserJoinLog(CCStream stream) {
        if (PatchProxy.proxy(new Object[]{stream}, null, changeQuickRedirect, true, 753, new Class[]{CCStream.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("CCStream", stream);

        CCClassLogManager.getInstance().log(USER_JOINED_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    public static void streamUserJoinFailLog(CCStream stream) {
        if (PatchProxy.proxy(new Object[]{stream}, null, changeQuickRedirect, true, 754, new Class[]{CCStream.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("CCStream", stream);

        CCClassLogManager.getInstance().log(USER_JOINED_EVENT, OL_CODE_FAIL, 0, 4, params);
    }

    public static void streamUserOfflineLog(CCStream stream) {
        if (PatchProxy.proxy(new Object[]{stream}, null, changeQuickRedirect, true, 755, new Class[]{CCStream.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("CCStream", stream);

        CCClassLogManager.getInstance().log(USER_OFFLINE_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * Logs a server disconnection under SERVER_DISCONNECTED_EVENT, passing the caller's code
     * through unchanged as the result code.
     */
    public static void streamSocketLog(int code) {
        if (PatchProxy.proxy(new Object[]{new Integer(code)}, null, changeQuickRedirect, true, 756, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");

        CCClassLogManager.getInstance().log(SERVER_DISCONNECTED_EVENT, code, 0, 4, params);
    }

    /**
     * Logs a teacher platform switch with only flag=class and no type entry. studentSwitchPlatform
     * below does the same for the student event.
     */
    public static void teacherSwitchPlatform() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 757, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");

        CCClassLogManager.getInstance().log(OL_teacherSwitchPlatform, OL_CODE_SUC, 0, 4, params);
    }

    public static void studentSwitchPlatform() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 758, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");

        CCClassLogManager.getInstance().log(OL_studentSwitchPlatform, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * isSuc maps to OL_CODE_SUC or OL_CODE_FAIL, and the map carries type 2.
     */
    public static void stopLiveLog(boolean isSuc) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSuc ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 759, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        CCClassLogManager.getInstance().log(STOP_LIVE_EVENT, isSuc ? OL_CODE_SUC : OL_CODE_FAIL, 0, 4, params);
    }

    /**
     * Live start and live end are both logged as OL_CODE_SUC with type 0 and no other data.
     */
    public static void onLiveStartLog() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 760, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);

        CCClassLogManager.getInstance().log(LIVE_START_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    public static void onLiveEndLog() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 761, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);

        CCClassLogManager.getInstance().log(LIVE_END_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * The user leaving is logged with type 2 and no user details, unlike the stage methods below,
     * which add the id and nickname.
     */
    public static void userLeftLog() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 762, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);

        CCClassLogManager.getInstance().log(USER_LEFT_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * paras holds the user id and then the nickname, and isSuc chooses the result code.
     * offStageLog is identical apart from its event name.
     */
    public static void onStageLog(boolean isSuc, String userId, String userNickName) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSuc ? (byte) 1 : (byte) 0), userId, userNickName}, null, changeQuickRedirect, true, 763, new Class[]{Boolean.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        JSONArray ja = new JSONArray();
        ja.put(userId);
        ja.put(userNickName);
        params.put("paras", ja);

        CCClassLogManager.getInstance().log(ON_STAGE_EVENT, isSuc ? OL_CODE_SUC : OL_CODE_FAIL, 0, 4, params);
    }

    public static void offStageLog(boolean isSuc, String userId, String userNickName) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSuc ? (byte) 1 : (byte) 0), userId, userNickName}, null, changeQuickRedirect, true, 764, new Class[]{Boolean.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        JSONArray ja = new JSONArray();
        ja.put(userId);
        ja.put(userNickName);
        params.put("paras", ja);

        CCClassLogManager.getInstance().log(OFF_STAGE_EVENT, isSuc ? OL_CODE_SUC : OL_CODE_FAIL, 0, 4, params);
    }

    /**
     * Local stream creation success with type 0. The failed variant below adds the message.
     */
    public static void createLocalStreamLog() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 765, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(CREATE_LOCAL_STREAM_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    public static void createLocalStreamFailedLog(String message) {
        if (PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 766, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        // The message is stored flat under responseMsg, the same key that unstreamRemoteLog and
        // streamPublishFailLog use for their text.
        params.put("responseMsg", message);
        CCClassLogManager.getInstance().log(CREATE_LOCAL_STREAM_EVENT, OL_CODE_FAIL, 0, 4, params);
    }

    /**
     * Camera events for the local user carry type 2 and no paras. The Other variants below add the
     * target user's id and nickname as paras, in that order.
     */
    public static void openCameraLog() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 767, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        CCClassLogManager.getInstance().log(OPEN_CAMERA_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    public static void closeCameraLog() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 768, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        CCClassLogManager.getInstance().log(CLOSE_CAMERA_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    public static void openOtherCameraLog(String userId, String userNickName) {
        if (PatchProxy.proxy(new Object[]{userId, userNickName}, null, changeQuickRedirect, true, 769, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        JSONArray ja = new JSONArray();
        ja.put(userId);
        ja.put(userNickName);
        params.put("paras", ja);
        CCClassLogManager.getInstance().log(OPEN_OTHER_CAMERA_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    public static void closeOtherCameraLog(String userId, String userNickName) {
        if (PatchProxy.proxy(new Object[]{userId, userNickName}, null, changeQuickRedirect, true, 770, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        JSONArray ja = new JSONArray();
        ja.put(userId);
        ja.put(userNickName);
        params.put("paras", ja);
        CCClassLogManager.getInstance().log(CLOSE_OTHER_CAMERA_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * One method covers both directions: true sends ON_OPEN_CAMERA_EVENT and false sends
     * ON_CLOSE_CAMERA_EVENT, each as OL_CODE_SUC with type 0.
     */
    public static void onOpenCameraLog(boolean openOrClose) {
        if (PatchProxy.proxy(new Object[]{new Byte(openOrClose ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 771, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String event = openOrClose ? ON_OPEN_CAMERA_EVENT : ON_CLOSE_CAMERA_EVENT;
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(event, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * Microphone counterparts of the camera methods above, with the same type values and the same
     * paras layout.
     */
    public static void openMicPhoneLog() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 772, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        CCClassLogManager.getInstance().log(OPEN_MICROPHONE_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    public static void closeMicPhoneLog() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 773, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        CCClassLogManager.getInstance().log(CLOSE_MICROPHONE_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    public static void openOtherMicPhoneLog(String userId, String userNickName) {
        if (PatchProxy.proxy(new Object[]{userId, userNickName}, null, changeQuickRedirect, true, 774, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        JSONArray ja = new JSONArray();
        ja.put(userId);
        ja.put(userNickName);
        params.put("paras", ja);
        CCClassLogManager.getInstance().log(OPEN_OTHER_MIC_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    public static void closeOtherMicPhoneLog(String userId, String userNickName) {
        if (PatchProxy.proxy(new Object[]{userId, userNickName}, null, changeQuickRedirect, true, 775, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        JSONArray ja = new JSONArray();
        ja.put(userId);
        ja.put(userNickName);
        params.put("paras", ja);
        CCClassLogManager.getInstance().log(CLOSE_OTHER_MIC_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * Same boolean choice as onOpenCameraLog, between the microphone open and close events.
     */
    public static void onOpenMicPhoneLog(boolean openOrClose) {
        if (PatchProxy.proxy(new Object[]{new Byte(openOrClose ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 776, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String event = openOrClose ? ON_OPEN_MICROPHONE_EVENT : ON_CLOSE_MICROPHONE_EVENT;
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(event, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * Granting drawing rights to a user. paras is the user id and then the nickname.
     * cancelAuthDrawLog is the same with the cancel event name.
     */
    public static void authDrawLog(String userId, String userNickName) {
        if (PatchProxy.proxy(new Object[]{userId, userNickName}, null, changeQuickRedirect, true, 777, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        JSONArray ja = new JSONArray();
        ja.put(userId);
        ja.put(userNickName);
        params.put("paras", ja);
        CCClassLogManager.getInstance().log(AUTH_DRAW_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    public static void cancelAuthDrawLog(String userId, String userNickName) {
        if (PatchProxy.proxy(new Object[]{userId, userNickName}, null, changeQuickRedirect, true, 778, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        JSONArray ja = new JSONArray();
        ja.put(userId);
        ja.put(userNickName);
        params.put("paras", ja);
        CCClassLogManager.getInstance().log(CANCEL_AUTH_DRAW_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * add picks AUTH_PPT_EVENT when true and CANCEL_AUTH_PPT_EVENT when false, so one method
     * serves both granting and revoking.
     */
    public static void authPPTLog(boolean add, String userId, String userNickName) {
        if (PatchProxy.proxy(new Object[]{new Byte(add ? (byte) 1 : (byte) 0), userId, userNickName}, null, changeQuickRedirect, true, 779, new Class[]{Boolean.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        String event = add ? AUTH_PPT_EVENT : CANCEL_AUTH_PPT_EVENT;
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        JSONArray ja = new JSONArray();
        ja.put(userId);
        ja.put(userNickName);
        params.put("paras", ja);
        CCClassLogManager.getInstance().log(event, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * Kicking out a user: type 2, with paras holding the user id and then the nickname.
     */
    public static void kickOutLog(String userId, String userNickName) {
        if (PatchProxy.proxy(new Object[]{userId, userNickName}, null, changeQuickRedirect, true, 780, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        JSONArray ja = new JSONArray();
        ja.put(userId);
        ja.put(userNickName);
        params.put("paras", ja);
        CCClassLogManager.getInstance().log(KICK_OUT_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * true sends ALLOW_CHAT_EVENT and false sends BAN_CHAT_EVENT. The result code is OL_CODE_SUC
     * either way, so the flag only selects the event name.
     */
    public static void allowChat(boolean is, String userId, String userNickName) {
        if (PatchProxy.proxy(new Object[]{new Byte(is ? (byte) 1 : (byte) 0), userId, userNickName}, null, changeQuickRedirect, true, 781, new Class[]{Boolean.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        String event = is ? ALLOW_CHAT_EVENT : BAN_CHAT_EVENT;
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        JSONArray ja = new JSONArray();
        ja.put(userId);
        ja.put(userNickName);
        params.put("paras", ja);
        CCClassLogManager.getInstance().log(event, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * The handlers from here to onKickOutLog take no arguments. Each logs its event as OL_CODE_SUC
     * with type 0 and names no user.
     */
    public static void onAuthDrawLog() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 782, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(ON_AUTH_DRAW_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    public static void onCancelAuthDrawLog() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 783, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(ON_CANCEL_AUTH_DRAW_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    public static void onAuthPPTLog() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 784, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(ON_AUTH_PPT_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    public static void onCancelAuthPPTLog() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 785, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(ON_CANCEL_AUTH_PPT_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    public static void onBanChatLog() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 786, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(ON_BAN_CHAT_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    public static void onAllowChatLog() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 787, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(ON_ALLOW_CHAT_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    public static void onKickOutLog() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 788, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(ON_KICK_OUT_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * Opening or closing the media or document library logs type 2 with no paras.
     */
    public static void openMediaLibraryLog() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 789, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        CCClassLogManager.getInstance().log(OPEN_MEDIA_LIBRARY_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    public static void openDocLibraryLog() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 790, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        CCClassLogManager.getInstance().log(OPEN_DOC_LIBRARY_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    public static void closeDocLibraryLog() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 791, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        CCClassLogManager.getInstance().log(CLOSE_DOC_LIBRARY_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * paras here is the document and then the nickname, while onOpenDocLog and the media methods
     * put the nickname first. The entries are told apart only by position, so keep each method's
     * order when changing it.
     */
    public static void openDocLog(String doc, String userNickName) {
        if (PatchProxy.proxy(new Object[]{doc, userNickName}, null, changeQuickRedirect, true, 792, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        JSONArray ja = new JSONArray();
        ja.put(doc);
        ja.put(userNickName);
        params.put("paras", ja);
        CCClassLogManager.getInstance().log(OPEN_DOC_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    public static void closeDocLog(String doc, String userNickName) {
        if (PatchProxy.proxy(new Object[]{doc, userNickName}, null, changeQuickRedirect, true, 793, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        JSONArray ja = new JSONArray();
        ja.put(doc);
        ja.put(userNickName);
        params.put("paras", ja);
        CCClassLogManager.getInstance().log(CLOSE_DOC_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * Receiving side of a document being opened: nickname first, then the document, with type 0.
     * onCloseDocLog uses the same layout.
     */
    public static void onOpenDocLog(String userNickName, String doc) {
        if (PatchProxy.proxy(new Object[]{userNickName, doc}, null, changeQuickRedirect, true, 794, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        JSONArray ja = new JSONArray();
        ja.put(userNickName);
        ja.put(doc);
        params.put("paras", ja);
        CCClassLogManager.getInstance().log(ON_OPEN_DOC_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    public static void onCloseDocLog(String userNickName, String doc) {
        if (PatchProxy.proxy(new Object[]{userNickName, doc}, null, changeQuickRedirect, true, 795, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        JSONArray ja = new JSONArray();
        ja.put(userNickName);
        ja.put(doc);
        params.put("paras", ja);
        CCClassLogManager.getInstance().log(ON_CLOSE_DOC_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * The nickname comes first and doc second in paras. openMediaLog and closeMediaLog use type 2,
     * and onCloseMediaLog uses type 0.
     */
    public static void openMediaLog(String userNickName, String doc) {
        if (PatchProxy.proxy(new Object[]{userNickName, doc}, null, changeQuickRedirect, true, 796, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        JSONArray ja = new JSONArray();
        ja.put(userNickName);
        ja.put(doc);
        params.put("paras", ja);
        CCClassLogManager.getInstance().log(OPEN_MEDIA_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    public static void closeMediaLog(String userNickName, String doc) {
        if (PatchProxy.proxy(new Object[]{userNickName, doc}, null, changeQuickRedirect, true, 797, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        JSONArray ja = new JSONArray();
        ja.put(userNickName);
        ja.put(doc);
        params.put("paras", ja);
        CCClassLogManager.getInstance().log(CLOSE_MEDIA_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    public static void onCloseMediaLog(String userNickName, String doc) {
        if (PatchProxy.proxy(new Object[]{userNickName, doc}, null, changeQuickRedirect, true, 798, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        JSONArray ja = new JSONArray();
        ja.put(userNickName);
        ja.put(doc);
        params.put("paras", ja);
        CCClassLogManager.getInstance().log(ON_CLOSE_MEDIA_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * is chooses OPEN_ALL_MUTE_EVENT when true and CLOSE_ALL_MUTE_EVENT when false, with type 2.
     */
    public static void openAllMuteLog(boolean is) {
        if (PatchProxy.proxy(new Object[]{new Byte(is ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 799, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String event = is ? OPEN_ALL_MUTE_EVENT : CLOSE_ALL_MUTE_EVENT;
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        CCClassLogManager.getInstance().log(event, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * A received mute change is logged with type 1 and with 3 as the fourth argument of log,
     * instead of the type 0 and 4 used by most on methods. onChatSilenceLog uses the same pair.
     */
    public static void onOpenAllMuteLog(boolean is) {
        if (PatchProxy.proxy(new Object[]{new Byte(is ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 800, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String event = is ? ON_OPEN_ALL_MUTE_EVENT : ON_CLOSE_ALL_MUTE_EVENT;
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 1);
        CCClassLogManager.getInstance().log(event, OL_CODE_SUC, 0, 3, params);
    }

    /**
     * is chooses CHAT_SILENCE_EVENT or REVOKE_CHAT_SILENCE_EVENT, with type 2.
     */
    public static void chatSilenceLog(boolean is) {
        if (PatchProxy.proxy(new Object[]{new Byte(is ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 801, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String event = is ? CHAT_SILENCE_EVENT : REVOKE_CHAT_SILENCE_EVENT;
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        CCClassLogManager.getInstance().log(event, OL_CODE_SUC, 0, 4, params);
    }

    public static void onChatSilenceLog(boolean is) {
        if (PatchProxy.proxy(new Object[]{new Byte(is ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 802, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String event = is ? ON_CHAT_SILENCE_EVENT : ON_REVOKE_CHAT_SILENCE_EVENT;
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 1);
        CCClassLogManager.getInstance().log(event, OL_CODE_SUC, 0, 3, params);
    }

    /**
     * Reports three permission flags. Any non-zero value counts as granted, negative values
     * included.
     */
    public static void onPermissionLog(int camera, int microphone, int drawAuth) {
        if (PatchProxy.proxy(new Object[]{camera, microphone, drawAuth}, null, changeQuickRedirect, true, 803, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);

        // The else-if chain sets isSuc to false as soon as any of the three values is 0, so the
        // event is OL_CODE_FAIL unless all three are non-zero. For example, camera 1, microphone 0
        // and drawAuth 2 give OL_CODE_FAIL and paras ["YES", "NO", "YES"].
        boolean isSuc = true;
        if (drawAuth == 0) {
            isSuc = false;
        } else if (microphone == 0) {
            isSuc = false;
        } else if (camera == 0) {
            isSuc = false;
        }

        // paras is ordered camera, microphone, drawing, which is the reverse of the order the
        // chain above tests them. Only the final isSuc depends on the chain, so its test order has
        // no effect on the result.
        JSONArray ja = new JSONArray();
        ja.put(camera == 0 ? "NO" : "YES");
        ja.put(microphone == 0 ? "NO" : "YES");
        ja.put(drawAuth == 0 ? "NO" : "YES");
        params.put("paras", ja);

        CCClassLogManager.getInstance().log(PERMISSION_EVENT, isSuc ? OL_CODE_SUC : OL_CODE_FAIL, 0, 4, params);
    }

    /**
     * The caller supplies the event name itself, and it is sent as is, with type 1 and 3 as the
     * fourth argument.
     */
    public static void onLifeRecycleLog(String event) {
        if (PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 804, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 1);

        CCClassLogManager.getInstance().log(event, OL_CODE_SUC, 0, 3, params);
    }

    /**
     * The caller's JSON text is stored unparsed under the key params, which is separate from the
     * paras arrays used elsewhere.
     */
    public static void onScreenStreamLog(String jsonString) {
        if (PatchProxy.proxy(new Object[]{jsonString}, null, changeQuickRedirect, true, 805, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        params.put("params", jsonString);

        CCClassLogManager.getInstance().log(ON_SCREEN_STREAM_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * Same shape as onScreenStreamLog, sent under ON_OPEN_MEDIA_EVENT.
     */
    public static void onOpenMediaLog(String jsonString) {
        if (PatchProxy.proxy(new Object[]{jsonString}, null, changeQuickRedirect, true, 806, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        params.put("params", jsonString);

        CCClassLogManager.getInstance().log(ON_OPEN_MEDIA_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * Builds the positional document array with an empty reason. A successful build therefore has
     * exactly four elements and no reason slot.
     */
    private static JSONArray buildDocParams(String type, JSONObject docData) {
        // When the proxy reports isSupported, its result is returned instead of the array built
        // below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type, docData}, null, changeQuickRedirect, true, 807, new Class[]{String.class, JSONObject.class}, JSONArray.class);
        if (result.isSupported) {
            return (JSONArray) result.result;
        }
        return buildDocParamsArray(type, docData, "");
    }

    /**
     * Turns a document event object into fileName, page, docid and type, in that order, with the
     * reason appended as a fifth element when it is not empty.
     */
    private static JSONArray buildDocParamsArray(String type, JSONObject docData, String reason) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type, docData, reason}, null, changeQuickRedirect, true, 808, new Class[]{String.class, JSONObject.class, String.class}, JSONArray.class);
        if (result.isSupported) {
            return (JSONArray) result.result;
        }
        try {
            JSONArray paras = new JSONArray();
            if (docData != null) {
                // Three shapes are accepted: fields nested under value, fields at the top level,
                // or neither. optJSONObject returns null when value is missing or is not an
                // object, which moves the check on to the flat form. For example, {"value":
                // {"fileName": "a.pdf", "page": 3, "docid": "d1"}} with type dpLoadComplete gives
                // ["a.pdf", "3", "d1", "dpLoadComplete"], because optString turns page into text.
                JSONObject data = docData.optJSONObject("value");

                if (data != null) {
                    paras.put(data.optString("fileName"));
                    paras.put(data.optString("page"));
                    paras.put(data.optString("docid"));
                } else if (docData.has("fileName")) {
                    paras.put(docData.optString("fileName"));
                    paras.put(docData.optString("page"));
                    paras.put(docData.optString("docid"));
                } else {
                    // Placeholders keep the same length and positions when nothing usable is
                    // found. page here is the number 0, whereas the branches above always give
                    // text.
                    paras.put("");
                    paras.put(0);
                    paras.put("");
                }
            } else {
                // A null document gets the same placeholders, so the log still goes out with a
                // four-element array.
                paras.put("");
                paras.put(0);
                paras.put("");
            }

            // type is the fourth element in every branch, placed after the three document fields.
            paras.put(type);

            // TextUtils.isEmpty treats both null and the empty string as empty, so the empty
            // reason from buildDocParams adds nothing.
            if (!TextUtils.isEmpty(reason)) {
                paras.put(reason);
            }
            return paras;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Logs the document viewer URL as the only paras element, under LOAD_DP_URL_EVENT with type 0.
     */
    public static void loadDpUrl(JSONObject object, String dpUrl) {
        if (PatchProxy.proxy(new Object[]{object, dpUrl}, null, changeQuickRedirect, true, 809, new Class[]{JSONObject.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        JSONArray ja = new JSONArray();
        ja.put(dpUrl);
        params.put("paras", ja);

        CCClassLogManager.getInstance().log(LOAD_DP_URL_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * Document load result: DP_VIEW_EVENT is the event, DP_LOAD_COMPLETE_EVENT becomes the fourth
     * paras element, and isSuc picks the code. The dp and receive methods that follow repeat this
     * shape with their own step label. Those without an isSuc parameter log OL_CODE_SUC in every
     * case.
     */
    public static void dpLoadCompleteLog(boolean isSuc, JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSuc ? (byte) 1 : (byte) 0), jsonObject}, null, changeQuickRedirect, true, 810, new Class[]{Boolean.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        params.put("paras", buildDocParams(DP_LOAD_COMPLETE_EVENT, jsonObject));

        CCClassLogManager.getInstance().log(DP_VIEW_EVENT, isSuc ? OL_CODE_SUC : OL_CODE_FAIL, 0, 4, params);
    }

    /**
     * The timeout is logged under its own event name rather than DP_VIEW_EVENT, as OL_CODE_SUC.
     * dpLoadUrlTimeOutLog uses the same event but adds the URL as paras.
     */
    public static void dpLoadTimeOutLog() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 811, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);

        CCClassLogManager.getInstance().log(DP_LOAD_TIME_OUT_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * Document refresh is logged with type 2 and no data.
     */
    public static void docRefresh() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 812, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        CCClassLogManager.getInstance().log(DOC_REFRESH_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * Receipt of a page change is logged with type 0 and no document details.
     * receiveAnimationChangeLog below does the same for animation changes.
     */
    public static void receivePageChangeLog() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 813, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(DP_RECEIVER_PAGE_CHANGE_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    public static void receiveAnimationChangeLog() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 814, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(DP_RECEIVER_ANIMATION_CHANGE_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * Same shape as dpLoadCompleteLog, with DP_ANIMATE_LOAD_COMPLETE_EVENT as the step label.
     */
    public static void dpAnimateLoadCompleteLog(boolean isSuc, JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSuc ? (byte) 1 : (byte) 0), jsonObject}, null, changeQuickRedirect, true, 815, new Class[]{Boolean.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        params.put("paras", buildDocParams(DP_ANIMATE_LOAD_COMPLETE_EVENT, jsonObject));

        CCClassLogManager.getInstance().log(DP_VIEW_EVENT, isSuc ? OL_CODE_SUC : OL_CODE_FAIL, 0, 4, params);
    }

    /**
     * Same shape, with DP_IMAGE_LOAD_COMPLETE_EVENT as the step label.
     */
    public static void dpImageLoadCompleteLog(boolean isSuc, JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSuc ? (byte) 1 : (byte) 0), jsonObject}, null, changeQuickRedirect, true, 816, new Class[]{Boolean.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        params.put("paras", buildDocParams(DP_IMAGE_LOAD_COMPLETE_EVENT, jsonObject));

        CCClassLogManager.getInstance().log(DP_VIEW_EVENT, isSuc ? OL_CODE_SUC : OL_CODE_FAIL, 0, 4, params);
    }

    /**
     * Same shape, with DP_WHITE_BOARD_LOAD_EVENT as the step label.
     */
    public static void dpWhiteBoardLog(boolean isSuc, JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSuc ? (byte) 1 : (byte) 0), jsonObject}, null, changeQuickRedirect, true, 817, new Class[]{Boolean.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        params.put("paras", buildDocParams(DP_WHITE_BOARD_LOAD_EVENT, jsonObject));

        CCClassLogManager.getInstance().log(DP_VIEW_EVENT, isSuc ? OL_CODE_SUC : OL_CODE_FAIL, 0, 4, params);
    }

    /**
     * There is no isSuc here, so slider completion is logged as OL_CODE_SUC.
     */
    public static void dpAnimateSliderCompleteLog(JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, 818, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        params.put("paras", buildDocParams(DP_ANIMATE_SLIDER_COMPLETE_EVENT, jsonObject));

        CCClassLogManager.getInstance().log(DP_VIEW_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * A slider timeout is also logged as OL_CODE_SUC. Only the DP_ANIMATE_SLIDER_TIME_OUT_EVENT
     * label in paras marks it as a timeout.
     */
    public static void dpAnimateSliderTimeOutLog(JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, 819, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        params.put("paras", buildDocParams(DP_ANIMATE_SLIDER_TIME_OUT_EVENT, jsonObject));

        CCClassLogManager.getInstance().log(DP_VIEW_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * Same as the slider timeout, with DP_ANIMATE_TIME_OUT_EVENT as the label.
     */
    public static void receivedpAnimateTimeOutLog(JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, 820, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        params.put("paras", buildDocParams(DP_ANIMATE_TIME_OUT_EVENT, jsonObject));

        CCClassLogManager.getInstance().log(DP_VIEW_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * H5 load errors also go out as OL_CODE_SUC. Only the H5_LOAD_ERROR_EVENT label in paras tells
     * them apart from a completed load.
     */
    public static void receiveh5LoadErrorLog(JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, 821, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        params.put("paras", buildDocParams(H5_LOAD_ERROR_EVENT, jsonObject));

        CCClassLogManager.getInstance().log(DP_VIEW_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * H5 load completion, labelled H5_LOAD_COMPLETE_EVENT.
     */
    public static void receiveh5LoadCompleteLog(JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, 822, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        params.put("paras", buildDocParams(H5_LOAD_COMPLETE_EVENT, jsonObject));

        CCClassLogManager.getInstance().log(DP_VIEW_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * H5 animation step, labelled H5_ANIM_EVENT.
     */
    public static void receiveh5AnimLog(JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, 823, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        params.put("paras", buildDocParams(H5_ANIM_EVENT, jsonObject));

        CCClassLogManager.getInstance().log(DP_VIEW_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * H5 page flip, labelled H5_FLIP_EVENT.
     */
    public static void receiveh5FlipLog(JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, 824, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        params.put("paras", buildDocParams(H5_FLIP_EVENT, jsonObject));

        CCClassLogManager.getInstance().log(DP_VIEW_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * H5 media action, labelled H5_MEDIA_HANDLE_EVENT.
     */
    public static void receiveh5MediaHandleLog(JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, 825, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        params.put("paras", buildDocParams(H5_MEDIA_HANDLE_EVENT, jsonObject));

        CCClassLogManager.getInstance().log(DP_VIEW_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * A click action coming from the document view, labelled ACTION_CLICK_FROM_DPA_EVENT.
     */
    public static void receiveActionClickFromDpaLog(JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, 826, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        params.put("paras", buildDocParams(ACTION_CLICK_FROM_DPA_EVENT, jsonObject));

        CCClassLogManager.getInstance().log(DP_VIEW_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * Unlike the other receive methods this one takes isSuc, so a failed animated document load is
     * logged as OL_CODE_FAIL.
     */
    public static void receivedpAnimateDocLoadCompleteLog(boolean isSuc, JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSuc ? (byte) 1 : (byte) 0), jsonObject}, null, changeQuickRedirect, true, 827, new Class[]{Boolean.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        params.put("paras", buildDocParams(DP_ANIMATE_DOC_LOAD_COMPLETE_EVENT, jsonObject));

        CCClassLogManager.getInstance().log(DP_VIEW_EVENT, isSuc ? OL_CODE_SUC : OL_CODE_FAIL, 0, 4, params);
    }

    /**
     * Page changes read only the nested value object. With null data or no value object, neither
     * docType nor paras is added, and the event is sent with flag and type alone.
     */
    public static void loadDpPageChange(JSONObject data) {
        if (PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 828, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        if (data != null) {
            JSONObject value = data.optJSONObject("value");
            if (value != null) {
                params.put("docType", value.optString("docType"));

                JSONArray paras = new JSONArray();
                paras.put(value.optString("fileName"));
                // page is read with optInt, so it is sent as a number, and as 0 when it is absent
                // or not numeric. buildDocParamsArray sends page as text instead.
                paras.put(value.optInt("page"));
                paras.put(value.optString("docid"));
                params.put("paras", paras);
            }
        }

        CCClassLogManager.getInstance().log(LOAD_PAGE_CHANGE_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * Logs an animation change with only the flag and type entries.
     */
    public static void loadDpAnimationChange(JSONObject data) {
        if (PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 829, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);

        CCClassLogManager.getInstance().log(LOAD_ANIMATION_CHANGE_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * A flip done locally, with type 2; onFlipDocLog below sends the same paras with type 0. paras
     * is the nickname, then headerID as a number, then docid.
     */
    public static void filpDocLog(String nickName, int headerID, String docid) {
        if (PatchProxy.proxy(new Object[]{nickName, new Integer(headerID), docid}, null, changeQuickRedirect, true, 830, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);

        JSONArray paras = new JSONArray();
        paras.put(nickName);
        paras.put(headerID);
        paras.put(docid);
        params.put("paras", paras);

        CCClassLogManager.getInstance().log(FLIP_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    public static void onFlipDocLog(String nickName, int headerID, String docid) {
        if (PatchProxy.proxy(new Object[]{nickName, new Integer(headerID), docid}, null, changeQuickRedirect, true, 831, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);

        JSONArray paras = new JSONArray();
        paras.put(nickName);
        paras.put(headerID);
        paras.put(docid);
        params.put("paras", paras);

        CCClassLogManager.getInstance().log(ON_FLIP_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * Shares DP_LOAD_TIME_OUT_EVENT with dpLoadTimeOutLog; the url in paras is the only difference
     * between them.
     */
    public static void dpLoadUrlTimeOutLog(String url) {
        if (PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 832, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);

        JSONArray paras = new JSONArray();
        paras.put(url);
        params.put("paras", paras);

        CCClassLogManager.getInstance().log(DP_LOAD_TIME_OUT_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * Records a retry of a URL under DP_LOAD_RETRY_EVENT, with the url as the only paras element.
     */
    public static void dpLoadUrlRetryLog(String url) {
        if (PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 833, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);

        JSONArray paras = new JSONArray();
        paras.put(url);
        params.put("paras", paras);

        CCClassLogManager.getInstance().log(DP_LOAD_RETRY_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * paras is the domain, the docid, and then the version literal that setVer also passes to
     * init. isSuc chooses the code.
     */
    public static void dpPreLoadUrlLog(String domain, String docid, boolean isSuc) {
        if (PatchProxy.proxy(new Object[]{domain, docid, new Byte(isSuc ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 834, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);

        JSONArray paras = new JSONArray();
        paras.put(domain);
        paras.put(docid);
        paras.put("6.35.0");
        params.put("paras", paras);

        CCClassLogManager.getInstance().log(DP_PRE_LOAD_EVENT, isSuc ? OL_CODE_SUC : OL_CODE_FAIL, 0, 4, params);
    }

    /**
     * Result of loading the slide URL under PPT_LOAD_URL_EVENT. No URL is attached.
     */
    public static void dpLoadUrlLog(boolean isSuc) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSuc ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 835, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);

        CCClassLogManager.getInstance().log(PPT_LOAD_URL_EVENT, isSuc ? OL_CODE_SUC : OL_CODE_FAIL, 0, 4, params);
    }

    /**
     * General form of the doc view logs. The caller's type becomes the fourth paras element, and
     * event fills the fifth, reason, slot only when it is not empty. For example, event "retry",
     * type "dpLoadComplete" and a document with top-level fileName "a.pdf", page "2" and docid
     * "d1" give ["a.pdf", "2", "d1", "dpLoadComplete", "retry"], logged under DP_VIEW_EVENT.
     */
    public static void dpView(String event, String type, boolean isSuc, JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{event, type, new Byte(isSuc ? (byte) 1 : (byte) 0), jsonObject}, null, changeQuickRedirect, true, 836, new Class[]{String.class, String.class, Boolean.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        params.put("paras", buildDocParamsArray(type, jsonObject, event));

        CCClassLogManager.getInstance().log(DP_VIEW_EVENT, isSuc ? OL_CODE_SUC : OL_CODE_FAIL, 0, 4, params);
    }

    /**
     * Document preview results go under CREATE_DOC_EVENT as OL_CODE_SUC. The complete and error
     * callbacks differ only in the literal label placed fourth in paras.
     */
    public static void previewCompleteCallback(JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, 837, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        params.put("paras", buildDocParams("previewCompleteCallback", jsonObject));

        CCClassLogManager.getInstance().log(CREATE_DOC_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * Error variant of the preview log; previewCompleteCallback above describes the shared shape.
     */
    public static void previewErrorCallback(JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, 838, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        params.put("paras", buildDocParams("previewErrorCallback", jsonObject));

        CCClassLogManager.getInstance().log(CREATE_DOC_EVENT, OL_CODE_SUC, 0, 4, params);
    }

    /**
     * Records a re-entry with the caller's origin under from and type 1. The event name is the
     * literal reenter rather than a constant.
     */
    public static void reenter(String type) {
        if (PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 839, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 1);
        params.put("from", type);

        CCClassLogManager.getInstance().log("reenter", OL_CODE_SUC, 0, 4, params);
    }

    /**
     * Uploads push detection samples in a different format from the other methods. The map carries
     * event, event_ver and identity fields instead of flag and type, and it goes through the
     * one-argument log overload.
     */
    public static void uploadPushDetect(ArrayList<PushDetect> pushDetectList, int type) {
        if (PatchProxy.proxy(new Object[]{pushDetectList, new Integer(type)}, null, changeQuickRedirect, true, 840, new Class[]{ArrayList.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            JSONObject data = new JSONObject();
            // index holds the caller's type, and localTime holds the device clock in milliseconds
            // at the moment of the call.
            data.put("index", type);

            data.put("localTime", System.currentTimeMillis());

            JSONArray pdArray = new JSONArray();
            // Each PushDetect becomes an object with its t and d values, and an empty list gives
            // an empty p array. A null list throws NullPointerException in the loop, which the
            // JSONException handler below does not catch.
            for (PushDetect pd : pushDetectList) {
                JSONObject detect = new JSONObject();
                detect.put("t", pd.getT());
                detect.put("d", pd.getD());
                pdArray.put(detect);
            }
            data.put("p", pdArray);

            HashMap<String, Object> params = new HashMap<>();
            params.put("event", "merge");
            params.put("event_ver", "2.7");
            // Identity is read from the CCAtlasClient singleton at call time, not from
            // setBaseInfo, so it reflects that client's current state.
            params.put("role", CCAtlasClient.getInstance().getInteractBean().getUserRole());
            params.put("username", CCAtlasClient.getInstance().getUserName());
            params.put("userid", CCAtlasClient.getInstance().getUserIdInPusher());
            params.put("roomid", CCAtlasClient.getInstance().getRoomId());
            params.put("appid", CCAtlasClient.getInstance().getAccountId());
            params.put("data", data);

            CCClassLogManager.getInstance().log(params);
        } catch (JSONException e) {
            Tools.log("uploadPushDetect", e.toString());
        }
    }
}
