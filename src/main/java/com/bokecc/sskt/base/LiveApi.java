/*
 * A singleton that turns each room, stream, speak, record and token call into a parameter map and
 * sends it through send, the one place where requests are built. send stamps every request with
 * the current time, queues it and returns the call with the caller's callback attached. The room
 * and stream helpers fill the shared parameters that several endpoints reuse.
 */
package com.bokecc.sskt.base;

import com.bokecc.sskt.base.common.network.NetConfig;
import com.bokecc.sskt.base.common.network.OkhttpNet.OKHttpOptions;
import com.bokecc.sskt.base.common.network.net.EasyCall;
import com.bokecc.sskt.base.common.network.net.EasyCallback;
import com.bokecc.sskt.base.common.network.net.EasyOKHttp;

import java.util.HashMap;
import java.util.Map;

/**
 * The room's stream, speak and record calls to the classroom API, each sent to the current base url
 * (NetConfig.BASE_URL follows the area the client switched to) and answered through its EasyCallback.
 */
public final class LiveApi {
    /**
     * Created eagerly with the class; it holds no other state, so all callers share it.
     */
    private static final LiveApi instance = new LiveApi();

    private LiveApi() {
    }

    public static LiveApi getInstance() {
        return instance;
    }

    private EasyCall send(String path, int method, Map<String, Object> params, EasyCallback callback) {
        // The time goes into the given map itself, as milliseconds in text form, replacing any
        // earlier value under that key.
        params.put("time", String.valueOf(System.currentTimeMillis()));
        OKHttpOptions options = new OKHttpOptions.OKHttpOptionsBuilder().url(path).method(method)
                .postType(OKHttpOptions.POST_FROM).params(params).build();
        // A new client per call reads NetConfig.BASE_URL when the request is sent, so a change to
        // it applies to every later request.
        EasyCall call = new EasyOKHttp.Builder().baseUrl(NetConfig.BASE_URL).build().createCall(path, options);
        // The call is queued, and its result reaches the caller only through the callback.
        call.enqueue(callback);
        return call;
    }

    /**
     * The base of most parameter maps: the room and user ids under roomid and userid.
     */
    private static Map<String, Object> room(String roomId, String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        params.put("userid", userId);
        return params;
    }

    /**
     * Adds the stream fields to the room pair, with bitrates as given and stream_time as the
     * caller's long.
     */
    private static Map<String, Object> stream(String roomId, String userId, String streamId, int videoBitrate,
                                              int audioBitrate, long time) {
        Map<String, Object> params = room(roomId, userId);
        params.put("streamid", streamId);
        params.put("video_bitrate", videoBitrate);
        params.put("audio_bitrate", audioBitrate);
        params.put("stream_time", time);
        return params;
    }

    /**
     * Sends a status to BARLEY_RESULT; streamid is sent only when it is not null, so null leaves
     * the key out.
     */
    public EasyCall updateSpeakStatus(String roomId, String userId, int lianmaiStatus, String streamId, EasyCallback callback) {
        Map<String, Object> params = room(roomId, userId);
        params.put("status", lianmaiStatus);
        if (streamId != null) {
            params.put("streamid", streamId);
        }
        return send(NetConfig.BARLEY_RESULT, OKHttpOptions.POST, params, callback);
    }

    /**
     * This String overload goes to a different path, BARLEY_ASSIST_RESULT, and sends targetid and
     * permission in place of status and streamid.
     */
    public EasyCall updateSpeakStatus(String roomId, String userId, String targetId, String permission, EasyCallback callback) {
        Map<String, Object> params = room(roomId, userId);
        params.put("targetid", targetId);
        params.put("permission", permission);
        return send(NetConfig.BARLEY_ASSIST_RESULT, OKHttpOptions.POST, params, callback);
    }

    /**
     * Same fields as reportStreamInfo plus fps; only the path differs, STREAM_ADD here and STAT
     * there.
     */
    public EasyCall reportStreamPublish(String roomId, String userId, String streamId, int videoBitrate, int audioBitrate,
                                        int frameRate, long time, EasyCallback callback) {
        Map<String, Object> params = stream(roomId, userId, streamId, videoBitrate, audioBitrate, time);
        params.put("fps", frameRate);
        return send(NetConfig.STREAM_ADD, OKHttpOptions.POST, params, callback);
    }

    public EasyCall reportStreamInfo(String roomId, String userId, String streamId, int videoBitrate, int audioBitrate,
                                     int frameRate, long time, EasyCallback callback) {
        Map<String, Object> params = stream(roomId, userId, streamId, videoBitrate, audioBitrate, time);
        params.put("fps", frameRate);
        return send(NetConfig.STAT, OKHttpOptions.POST, params, callback);
    }

    /**
     * No fps here: only the stream helper's fields, sent to STREAM_REMOVE.
     */
    public EasyCall reportSpeakUnpublish(String roomId, String userId, String streamId, int videoBitrate, int audioBitrate,
                                         long time, EasyCallback callback) {
        return send(NetConfig.STREAM_REMOVE, OKHttpOptions.POST,
                stream(roomId, userId, streamId, videoBitrate, audioBitrate, time), callback);
    }

    /**
     * Shares the BARLEY_OFF path with closeSpeak but sends the full stream fields with userid,
     * where closeSpeak sends only roomid and streamid.
     */
    public EasyCall notifySpeakOff(String roomId, String userId, String streamId, int videoBitrate, int audioBitrate,
                                   long time, EasyCallback callback) {
        return send(NetConfig.BARLEY_OFF, OKHttpOptions.POST,
                stream(roomId, userId, streamId, videoBitrate, audioBitrate, time), callback);
    }

    /**
     * Takes userId before roomId, the reverse of room's order; the helper call still puts each
     * under its own key.
     */
    public EasyCall updateTalkerAudio(String userId, String roomId, int level, EasyCallback callback) {
        Map<String, Object> params = room(roomId, userId);
        params.put("level", level);
        return send(NetConfig.AUDIO_SWITCH, OKHttpOptions.POST, params, callback);
    }

    /**
     * A GET with roomid alone, without userid.
     */
    public EasyCall requestLiveId(String roomId, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        return send(NetConfig.ROOM_CONTEXT, OKHttpOptions.GET, params, callback);
    }

    /**
     * Shared by the four record calls, which differ only in path and send liveid alone.
     */
    private EasyCall record(String path, String liveId, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("liveid", liveId);
        return send(path, OKHttpOptions.POST, params, callback);
    }

    public EasyCall startRecord(String liveId, EasyCallback callback) {
        return record(NetConfig.RECORD_START, liveId, callback);
    }

    public EasyCall pauseRecord(String liveId, EasyCallback callback) {
        return record(NetConfig.RECORD_PAUSE, liveId, callback);
    }

    public EasyCall resumeRecord(String liveId, EasyCallback callback) {
        return record(NetConfig.RECORD_RESUME, liveId, callback);
    }

    public EasyCall endRecord(String liveId, EasyCallback callback) {
        return record(NetConfig.RECORD_END, liveId, callback);
    }

    /**
     * Keyed by account_id rather than roomid, and sent as GET.
     */
    public EasyCall requestPlayUrl(String accountId, String userId, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("account_id", accountId);
        params.put("userid", userId);
        return send(NetConfig.CALLBACK_ROOM_PLAY, OKHttpOptions.GET, params, callback);
    }

    /**
     * Role is sent as a number and region as text, each as given.
     */
    public EasyCall requestToken(String roomId, String accountId, String region, int role, String mobile, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        params.put("account_id", accountId);
        params.put("region", region);
        params.put("role", role);
        params.put("mobile", mobile);
        return send(NetConfig.CREATE_TOKEN, OKHttpOptions.POST, params, callback);
    }

    public EasyCall setRegion(String roomId, String accountId, String streamId, int role, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        params.put("account_id", accountId);
        params.put("streamid", streamId);
        params.put("role", role);
        return send(NetConfig.STREAM_REGION, OKHttpOptions.POST, params, callback);
    }

    /**
     * closeSpeak, stopSpeak and revokeSpeak send the same roomid and streamid pair, each to its
     * own path: BARLEY_OFF, TEACHER_ASSIST_DOWN_SPEAK and BARLEY_CANCEL.
     */
    public EasyCall closeSpeak(String streamId, String roomId, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        params.put("streamid", streamId);
        return send(NetConfig.BARLEY_OFF, OKHttpOptions.POST, params, callback);
    }

    public EasyCall stopSpeak(String streamId, String roomId, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        params.put("streamid", streamId);
        return send(NetConfig.TEACHER_ASSIST_DOWN_SPEAK, OKHttpOptions.POST, params, callback);
    }

    public EasyCall revokeSpeak(String streamId, String roomId, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        params.put("streamid", streamId);
        return send(NetConfig.BARLEY_CANCEL, OKHttpOptions.POST, params, callback);
    }

    /**
     * Token and roomid go as GET parameters to ONE_CLICK_CUP.
     */
    public EasyCall getRoomReward(String token, String roomId, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("roomid", roomId);
        return send(NetConfig.ONE_CLICK_CUP, OKHttpOptions.GET, params, callback);
    }
}
