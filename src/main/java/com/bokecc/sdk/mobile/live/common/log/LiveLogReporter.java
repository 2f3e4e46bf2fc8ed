/*
 * Builds telemetry payloads for a live-class session and passes them to CCClassLogManager, with
 * one crash-report path through CCCrashManager. initBaseInfo registers businessId and the
 * per-session identity fields with the log manager. Each report method then builds a fresh
 * HashMap, usually tagged with flag "class", and logs it under a fixed event name with a status
 * code. Failure variants reuse the success event name, send failureCode as the status, and nest
 * the caller's real code and message under responsemsg. The stream methods pick a pull or publish
 * event name from an integer platform type, and the heartbeat reads the socket manager's event
 * counts and has them cleared in its callbacks.
 */
package com.bokecc.sdk.mobile.live.common.log;

import com.bokecc.common.crash.CCCrashManager;
import com.bokecc.common.log.CCClassLogManager;
import com.bokecc.common.log.CCLogRequestCallback;
import com.bokecc.sskt.base.push.CCSocketManager;
import com.bokecc.stream.bean.CCStream;
import com.bokecc.stream.bean.CCStreamQuality;

import java.util.HashMap;

public class LiveLogReporter {
    /**
     * Status values passed to CCClassLogManager.log; report methods here pass successCode for
     * normal events and failureCode for failure variants, whose detailed code travels inside
     * responsemsg instead.
     */
    public static final int successCode = 200;
    public static final int failureCode = 400;
    public static final int badRequestCode = 400;
    public static final int paymentRequiredCode = 402;
    public static final int okCode = 200;
    public static final int createdCode = 201;
    public static final int unauthorizedCode = 401;

    /**
     * Shared by initBaseInfo, which passes it to the log manager's init, and by
     * reportCrashBusinessParams, which sends it as the business field of crash reports.
     */
    private static final String businessId = "3001"; //业务ID
    private static final String heartBeatEvent = "heartBeat"; //事件名称，心跳上报

    /**
     * Several event names serve both outcomes: join, startLive and streamConJoin are each logged
     * by a success method and a failure method, and only the log status code and responsemsg tell
     * them apart.
     */
    private static final String joinEvent = "join"; //事件名称，申请加入频道
    private static final String startLiveEvent = "startLive"; //事件名称，开始直播
    public static final String updateMicResultEvent = "updateMicResult"; //事件名称，连麦更新结果
    private static final String pusherEvent = "pusher"; //事件名称，pusher连接
    private static final String imPusherEvent = "im-pusher"; //事件名称，im-pusher连接
    private static final String streamConJoinEvent = "streamConJoin";// 直播 - 认证加入
    private static final String streamJoinChannelEvent = "streamJoinChannel";// 直播 - 加入频道
    private static final String streamJoinChannelFailEvent = "streamJoinChannelFail";// 直播 - 加入频道 - 失败
    // sdk-callback
    private static final String zegoPublishEvent = "zegoPublish";// sdk - ZEGO - 推流
    private static final String agoraPublishEvent = "agoraPublish";// sdk - AGORA - 推流
    private static final String altasPublishEvent = "altasPublish";// sdk - ALTAS - 推流
    private static final String trtcPublishEvent = "trtcPublish";// sdk - TRTC - 推流
    private static final String zegoPullEvent = "zegopull";// sdk - ZEGO - 拉流
    private static final String agoraPullEvent = "agoraPull";// sdk - AGORA - 拉流
    private static final String altasPullEvent = "altasPull";// sdk - ALTAS - 拉流
    private static final String trtcPullEvent = "trtcPull";// sdk - TRTC - 拉流
    private static final String onUserJoinedEvent = "onUserJoined";// sdk - 用户加入
    private static final String onUserOfflineEvent = "onUserOffline";// sdk - 用户离开
    public static final String teacherSwitchPlatformEvent = "teacherSwitchPlatform";// 老师切换了平台
    public static final String studentSwitchPlatformEvent = "studentSwitchPlatform";// 学生切换了平台
    private static final String serverDisconnectedEvent = "serverDisconnected";// 服务器连接断开
    /**
     * 心跳上报
     */
    public static void reportHeartBeat(long liveTime, String startTime, boolean isTx, CCStreamQuality streamQuality, String domain) {
        // The whole body is wrapped so that any exception while reading quality data or logging is
        // printed and swallowed; a heartbeat never throws to its caller, unlike every other method
        // in this class.
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("num", liveTime);
            map.put("liveStartTime", startTime);
            // Without a quality sample the payload carries only num, liveStartTime and pusherMsg,
            // and no flag key is set.
            if (streamQuality != null) {
                // isTx selects the sending-side figures (packet loss, tx quality) when true and
                // the receiving-side ones (down loss, rx quality) when false; for example
                // isTx=false reports getDownLostRate() as lostRate.
                map.put("lostRate", isTx ? streamQuality.getPktLostRate() : streamQuality.getDownLostRate());
                map.put("delayRate", streamQuality.getRtt());
                map.put("delayRate", isTx ? streamQuality.getTxQuality() : streamQuality.getRxQuality());
                map.put("akbps", streamQuality.getAkbps());
                map.put("vkbps", streamQuality.getVkbps());
                map.put("fps", streamQuality.getFps());
                map.put("afps", streamQuality.getAkbps());
                map.put("flag", "class");
            }
            // pusherMsg nests the socket server domain and the current event counts read from the
            // CCSocketManager singleton.
            HashMap<String, Object> pusherMsg = new HashMap<>();
            pusherMsg.put("serverDomain", domain);
            pusherMsg.put("msgCount", CCSocketManager.getInstance().getEvents());
            map.put("pusherMsg", pusherMsg);
            // Both callbacks clear the socket manager's event indexes, so they are reset after
            // each heartbeat request whether it succeeds or fails. This is also the only log call
            // here that takes a callback and passes 3 rather than 4 as its fourth argument.
            CCClassLogManager.getInstance().log(heartBeatEvent, successCode, 0, 3, map, new CCLogRequestCallback() {
                @Override
                public void onSuccess(Object result) {
                    CCSocketManager.getInstance().clearAllEventIndex();
                }

                @Override
                public void onFailure(int responseCode, String responseContent) {
                    CCSocketManager.getInstance().clearAllEventIndex();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the session identity to the crash manager, then triggers reportExecute;
     * setBusinessParams runs first so the report goes out with these fields. Nothing here is
     * caught.
     */
    public static void reportCrashBusinessParams(String uid, String appId, String role, String userId,
                                                 String name, int device, String cdn) {
        // Keys are lowercase (userid, appid) except roomId, which receives uid; the code is always
        // successCode.
        HashMap<Object, Object> businessParams = new HashMap<>();
        businessParams.put("business", businessId); //业务ID
        businessParams.put("roomId", uid); //房间id
        businessParams.put("role", role); //角色
        businessParams.put("userid", userId); //用户id
        businessParams.put("username", name); //用户名
        businessParams.put("serviceplatform", device); //serviceplatform
        businessParams.put("appid", appId); //客户appid
        businessParams.put("cdn", cdn);//cdn信息
        businessParams.put("code", successCode); //状态码
        CCCrashManager.getInstance().setBusinessParams(businessParams);
        CCCrashManager.getInstance().reportExecute();
    }

    /**
     * status is used both as the log status and as responsemsg.code, so a caller passing 200 logs
     * a success and any other value is logged under that number unchanged.
     */
    public static void reportUpdateMicResult(String appId, String userId, int id, int status, String msg, long runTime) {
        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, Object> requestMsg = new HashMap<>();
        // appId is stored under roomid and id under streamid, as the payload keys stand.
        requestMsg.put("roomid", appId);
        requestMsg.put("userid", userId);
        requestMsg.put("streamid", id);
        map.put("requestmsg", requestMsg);
        HashMap<String, Object> msgMap = new HashMap<>();
        msgMap.put("errorMsg", msg);
        msgMap.put("code", status);
        map.put("responsemsg", msgMap);
        map.put("flag", "class");
        CCClassLogManager.getInstance().log(updateMicResultEvent, status, runTime, 4, map);
    }

    /**
     * Carries no detail beyond flag; the event name alone records the switch.
     */
    public static void reportTeacherSwitchPlatform() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("flag", "class");
        CCClassLogManager.getInstance().log(teacherSwitchPlatformEvent, successCode, 0, 4, map);
    }

    /**
     * platformType is sent under the isRecord key; runTime is passed through to log unchanged.
     */
    public static void reportStartLive(String uid, String userId, int platformType, long runTime) {
        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, Object> requestMsg = new HashMap<>();
        requestMsg.put("roomid", uid);
        requestMsg.put("userid", userId);
        requestMsg.put("isRecord", platformType);
        map.put("requestmsg", requestMsg);
        map.put("flag", "class");
        CCClassLogManager.getInstance().log(startLiveEvent, successCode, runTime, 4, map);
    }

    /**
     * The caller's code becomes the log status directly, with no responsemsg map.
     */
    public static void reportServerDisconnected(int code) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("flag", "class");
        CCClassLogManager.getInstance().log(serverDisconnectedEvent, code, 0, 4, map);
    }

    /**
     * Same payload shape as reportTeacherSwitchPlatform, differing only in event name.
     */
    public static void reportStudentSwitchPlatform() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("flag", "class");
        CCClassLogManager.getInstance().log(studentSwitchPlatformEvent, successCode, 0, 4, map);
    }

    /**
     * Logged under the same startLive event as reportStartLive but with failureCode as status; a
     * failure with code 5 logs status 400 with responsemsg holding errorMsg and code 5.
     */
    public static void reportStartLiveFailure(String appId, String userId, int platformType, int code, String msg,
                                              long runTime) {
        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, Object> requestMsg = new HashMap<>();
        requestMsg.put("roomid", appId);
        requestMsg.put("userid", userId);
        requestMsg.put("isRecord", platformType);
        map.put("requestmsg", requestMsg);
        HashMap<String, Object> msgMap = new HashMap<>();
        msgMap.put("errorMsg", msg);
        msgMap.put("code", code);
        map.put("responsemsg", msgMap);
        map.put("flag", "class");
        CCClassLogManager.getInstance().log(startLiveEvent, failureCode, runTime, 4, map);
    }

    /**
     * 初始化日志上报
     */
    public static void initBaseInfo(String key, String role, String uid, String userId, String name, int device, String cdn) {
        // The only method here that calls init and setBaseInfo; the map it sets holds identity
        // fields the per-event maps do not repeat, such as role, username and cdn.
        CCClassLogManager.getInstance().init(businessId, "6.35.0");
        HashMap<String, Object> baseInfo = new HashMap<>();
        baseInfo.put("appid", key);
        baseInfo.put("role", role);
        baseInfo.put("roomid", uid);
        baseInfo.put("userid", userId);
        baseInfo.put("username", name);
        baseInfo.put("serviceplatform", device);
        baseInfo.put("cdn", cdn);
        baseInfo.put("flag", "class");
        CCClassLogManager.getInstance().setBaseInfo(baseInfo);
    }

    /**
     * The caller's code is the log status; reportImPusher builds the identical payload under a
     * different event name.
     */
    public static void reportPusher(int code, String socketUrl, String domain) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("socketUrl", socketUrl);
        map.put("domain", domain);
        map.put("flag", "class");
        CCClassLogManager.getInstance().log(pusherEvent, code, 0, 4, map);
    }

    public static void reportStreamJoinChannel() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("flag", "class");
        CCClassLogManager.getInstance().log(streamJoinChannelEvent, successCode, 0, 4, map);
    }

    /**
     * agoraUid sits at the top level of the payload, beside requestmsg rather than inside it.
     */
    public static void reportJoin(String appId, String sessionId, int agoraUid, long runTime) {
        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, Object> requestMsg = new HashMap<>();
        requestMsg.put("appId", appId);
        requestMsg.put("sessionid", sessionId);
        map.put("requestmsg", requestMsg);
        map.put("flag", "class");
        map.put("agorauid", agoraUid);
        CCClassLogManager.getInstance().log(joinEvent, successCode, runTime,  4, map);
    }

    /**
     * The caller's code map is placed under responsemsg while the log status stays failureCode.
     */
    public static void reportStreamJoinChannelFail(int code) {
        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, Object> requestMsg = new HashMap<>();
        requestMsg.put("code", code);
        map.put("responsemsg", requestMsg);
        map.put("flag", "class");
        CCClassLogManager.getInstance().log(streamJoinChannelFailEvent, failureCode, 0, 4, map);
    }

    /**
     * Maps the platform type to a pull event: 2 gives zegoPullEvent, 4 altasPullEvent, 6, 7 or 8
     * trtcPullEvent, and any other value, including 1, keeps agoraPullEvent; for example 7 logs
     * trtcPull.
     */
    public static void reportPullStart(int streamPlatformType, String streamId) {
        String event = agoraPullEvent;
        if (streamPlatformType == 2) {
            event = zegoPullEvent;
        } else if (streamPlatformType == 4) {
            event = altasPullEvent;
        } else if (streamPlatformType == 6 || streamPlatformType == 7 ||
                streamPlatformType == 8) {
            event = trtcPullEvent;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("streamId", streamId);
        map.put("flag", "class");
        CCClassLogManager.getInstance().log(event, successCode, 0, 4, map);
    }

    public static void reportJoinFailure(String appId, String sessionId, int agoraUid, int code, String msg,
                                         long runTime) {
        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, Object> requestMsg = new HashMap<>();
        requestMsg.put("appId", appId);
        requestMsg.put("sessionid", sessionId);
        map.put("requestmsg", requestMsg);
        HashMap<String, Object> msgMap = new HashMap<>();
        msgMap.put("errorMsg", msg);
        msgMap.put("code", code);
        map.put("responsemsg", msgMap);
        map.put("flag", "class");
        map.put("agorauid", agoraUid);
        CCClassLogManager.getInstance().log(joinEvent, failureCode, runTime, 4, map);
    }

    /**
     * Uses the same type-to-event mapping as reportPullStart, so a start and its failure for one
     * stream share an event name and differ in status and responsemsg.
     */
    public static void reportPullFailure(int streamPlatformType, String streamId, int code, String msg) {
        String event = agoraPullEvent;
        if (streamPlatformType == 2) {
            event = zegoPullEvent;
        } else if (streamPlatformType == 4) {
            event = altasPullEvent;
        } else if (streamPlatformType == 6 || streamPlatformType == 7 ||
                streamPlatformType == 8) {
            event = trtcPullEvent;
        }
        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, Object> msgMap = new HashMap<>();
        msgMap.put("errorMsg", msg);
        msgMap.put("code", code);
        map.put("responsemsg", msgMap);
        map.put("streamId", streamId);
        map.put("flag", "class");
        CCClassLogManager.getInstance().log(event, failureCode, 0, 4, map);
    }

    /**
     * The stream object is put in the map under the CCStream key; turning it into the sent payload
     * is left to the log manager.
     */
    public static void reportUserOffline(CCStream stream) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("flag", "class");
        map.put("CCStream", stream);
        CCClassLogManager.getInstance().log(onUserOfflineEvent, successCode, 0, 4, map);
    }

    /**
     * Same payload as reportPusher; only the event name differs.
     */
    public static void reportImPusher(int code, String socketUrl, String domain) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("socketUrl", socketUrl);
        map.put("domain", domain);
        map.put("flag", "class");
        CCClassLogManager.getInstance().log(imPusherEvent, code, 0, 4, map);
    }

    /**
     * Carries only flag; the failure counterpart below shares this event name.
     */
    public static void reportStreamConJoin() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("flag", "class");
        CCClassLogManager.getInstance().log(streamConJoinEvent, successCode, 0, 4, map);
    }

    /**
     * Only the failureCode status and responsemsg.code distinguish this from reportStreamConJoin.
     */
    public static void reportStreamConJoinFailure(int code) {
        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, Object> msgMap = new HashMap<>();
        msgMap.put("code", code);
        map.put("responsemsg", msgMap);
        map.put("flag", "class");
        CCClassLogManager.getInstance().log(streamConJoinEvent, failureCode, 0, 4, map);
    }

    /**
     * Publish mapping differs from pull: 1 selects agoraPublishEvent while 2 falls through to the
     * default, so both reportPublishStart(2, id) and reportPublishStart(3, id) log zegoPublish.
     */
    public static void reportPublishStart(int streamPlatformType, String streamId) {
        // unmatched platform types fall back to the ZEGO event
        String event = zegoPublishEvent;
        if (streamPlatformType == 1) {
            event = agoraPublishEvent;
        } else if (streamPlatformType == 4) {
            event = altasPublishEvent;
        } else if (streamPlatformType == 6 || streamPlatformType == 7 ||
                streamPlatformType == 8) {
            event = trtcPublishEvent;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("streamId", streamId);
        map.put("flag", "class");
        CCClassLogManager.getInstance().log(event, successCode, 0, 4, map);
    }

    /**
     * Mirrors reportPublishStart's mapping; the caller's code and msg go under responsemsg with
     * failureCode as status.
     */
    public static void reportPublishFailure(int streamPlatformType, String streamId, int code, String msg) {
        // unmatched platform types fall back to the ZEGO event
        String event = zegoPublishEvent;
        if (streamPlatformType == 1) {
            event = agoraPublishEvent;
        } else if (streamPlatformType == 4) {
            event = altasPublishEvent;
        } else if (streamPlatformType == 6 || streamPlatformType == 7 ||
                streamPlatformType == 8) {
            event = trtcPublishEvent;
        }
        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, Object> msgMap = new HashMap<>();
        msgMap.put("errorMsg", msg);
        msgMap.put("code", code);
        map.put("responsemsg", msgMap);
        map.put("streamId", streamId);
        map.put("flag", "class");
        CCClassLogManager.getInstance().log(event, failureCode, 0, 4, map);
    }

    /**
     * Counterpart of reportUserOffline, sending the same payload under the onUserJoined event.
     */
    public static void reportUserJoined(CCStream stream) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("flag", "class");
        map.put("CCStream", stream);
        CCClassLogManager.getInstance().log(onUserJoinedEvent, successCode, 0, 4, map);
    }
}
