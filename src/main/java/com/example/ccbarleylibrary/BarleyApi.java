/*
 * Sends the "speak" (co-host) requests and room-setting updates for a classroom to a server over
 * HTTP through a single shared EasyOKHttp client. Each request method fills a fresh parameter map,
 * builds options with the endpoint path, creates a call, enqueues it at once with the caller's
 * callback, and returns the call. Callers therefore receive results only through the callback. The
 * one instance is created lazily through the nested Holder class. Its base URL is fixed when that
 * instance is constructed.
 */
package com.example.ccbarleylibrary;

import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.common.network.net.EasyCall;
import com.bokecc.sskt.base.common.network.net.EasyCallback;
import com.bokecc.sskt.base.common.network.net.EasyOKHttp;
import com.bokecc.sskt.base.common.network.OkhttpNet.OKHttpOptions;

import java.util.HashMap;
import java.util.Map;

@Deprecated
@SuppressWarnings({"FieldCanBeLocal", "SameParameterValue"})
public final class BarleyApi {

    // Built once in the constructor and shared by every request method, so all requests use the
    // base URL chosen there.
    private EasyOKHttp client;

    // Uses the CCAtlasClient domain URL when it is non-empty and falls back to Urls.HOST
    // otherwise. The check calls length() on the domain URL, so that value must not be null. The
    // choice is made only once, so a domain URL set after the first getInstance call does not
    // reach this client.
    private BarleyApi() {
        if (CCAtlasClient.getInstance().getDomainUrl().length() != 0) {
            client = new EasyOKHttp.Builder().baseUrl(CCAtlasClient.getInstance().getDomainUrl()).build();
        } else {
            client = new EasyOKHttp.Builder().baseUrl(Urls.HOST).build();
        }
    }

    // The first call triggers initialization of Holder, which runs the private constructor; later
    // calls return that same object.
    static BarleyApi getInstance() {
        return Holder.instance;
    }

    // Each caller passes the same relative path here and as the first argument to createCall.
    private OKHttpOptions buildOptions(String path, Map<String, Object> params) {
        return new OKHttpOptions.OKHttpOptionsBuilder().url(path).params(params).build();
    }

    EasyCall requestSpeak(String roomId, String userId, EasyCallback callback) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("roomid", userId);
        maps.put("userid", roomId);
        // Current time in milliseconds, sent as a decimal string.
        maps.put("time", String.valueOf(System.currentTimeMillis()));
        EasyCall call = client.createCall(Urls.BARLEY_REQUEST, buildOptions(Urls.BARLEY_REQUEST, maps));
        // The request runs asynchronously. The call is returned so the caller keeps a handle on
        // the in-flight request.
        call.enqueue(callback);
        return call;
    }

    EasyCall cancelSpeak(String roomId, String userId, EasyCallback callback) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("roomid", userId);
        maps.put("userid", roomId);
        maps.put("time", String.valueOf(System.currentTimeMillis()));
        EasyCall call = client.createCall(Urls.BARLEY_CANCEL, buildOptions(Urls.BARLEY_CANCEL, maps));
        call.enqueue(callback);
        return call;
    }

    EasyCall speakDown(String roomId, String userId, String liveId, EasyCallback callback) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("roomid", userId);
        maps.put("userid", roomId);
        // liveId must not be null, because isEmpty is called on it. An empty liveId leaves the
        // liveid key out, so the request carries only the two ids and the time.
        if(!liveId.isEmpty())
        {
            maps.put("liveid",liveId);
        }
        maps.put("time", String.valueOf(System.currentTimeMillis()));
        EasyCall call = client.createCall(Urls.BARLEY_OFF, buildOptions(Urls.BARLEY_OFF, maps));
        call.enqueue(callback);
        return call;
    }

    EasyCall reportSpeakResult(String roomId, String userId, String result, String streamId, EasyCallback callback) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("roomid", userId);
        maps.put("userid", roomId);
        maps.put("time", String.valueOf(System.currentTimeMillis()));
        maps.put("published", result);
        maps.put("streamid", streamId);
        EasyCall call = client.createCall(Urls.BARLEY_RESULT, buildOptions(Urls.BARLEY_RESULT, maps));
        call.enqueue(callback);
        return call;
    }

    EasyCall certainSpeak(String roomId, String presenterId, String userId, EasyCallback callback) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("roomid", roomId);
        maps.put("presenter", presenterId);
        // Presenter and talker travel under separate keys, so one request names both sides of the
        // speak pairing.
        maps.put("talker", userId);
        maps.put("time", String.valueOf(System.currentTimeMillis()));
        EasyCall call = client.createCall(Urls.BARLEY_CERTAIN, buildOptions(Urls.BARLEY_CERTAIN, maps));
        call.enqueue(callback);
        return call;
    }

    EasyCall inviteSpeak(String roomId, String presenterId, String userId, EasyCallback callback) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("roomid", roomId);
        maps.put("presenter", presenterId);
        maps.put("talker", userId);
        maps.put("time", String.valueOf(System.currentTimeMillis()));
        EasyCall call = client.createCall(Urls.BARLEY_INVITE, buildOptions(Urls.BARLEY_INVITE, maps));
        call.enqueue(callback);
        return call;
    }

    EasyCall acceptSpeak(String roomId, String userId, EasyCallback callback) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("roomid", userId);
        maps.put("userid", roomId);
        maps.put("time", String.valueOf(System.currentTimeMillis()));
        EasyCall call = client.createCall(Urls.BARLEY_ACCEPT, buildOptions(Urls.BARLEY_ACCEPT, maps));
        call.enqueue(callback);
        return call;
    }

    EasyCall lockSpeak(String roomId, String userId, boolean isLock, EasyCallback callback) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("roomid", userId);
        maps.put("userid", roomId);
        // Sent as a Boolean object rather than a string. Unlike the speak requests above, this one
        // has no time parameter.
        maps.put("lock",isLock);
        EasyCall call = client.createCall(Urls.BARLEY_LOCK, buildOptions(Urls.BARLEY_LOCK, maps));
        call.enqueue(callback);
        return call;
    }

    // Uses the same ROOM_SETTING endpoint as updateRoomFollow. The two differ only in sending
    // classtype instead of is_follow.
    EasyCall updateRoomClass(String classtype, String roomId, String userId, EasyCallback callback) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("classtype", classtype);
        maps.put("userid", userId);
        maps.put("live_roomid", roomId);
        EasyCall call = client.createCall(Urls.ROOM_SETTING, buildOptions(Urls.ROOM_SETTING, maps));
        call.enqueue(callback);
        return call;
    }

    EasyCall getSpeakContext(String userId, String roomId,EasyCallback callback) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("roomid", userId);
        maps.put("userid", roomId);
        EasyCall call = client.createCall(Urls.SPEAK_CONTEXT, buildOptions(Urls.SPEAK_CONTEXT, maps));
        call.enqueue(callback);
        return call;
    }

    EasyCall updateRoomFollow(String roomId, String userId, String isFollow, EasyCallback callback) {
        Map<String, Object> maps = new HashMap<>();
        // A null isFollow is replaced by an empty string, so the map always contains an is_follow
        // entry.
        if(isFollow == null) {
            isFollow = "";
        }
        maps.put("is_follow", isFollow);
        maps.put("userid", userId);
        maps.put("live_roomid", roomId);
        EasyCall call = client.createCall(Urls.ROOM_SETTING, buildOptions(Urls.ROOM_SETTING, maps));
        call.enqueue(callback);
        return call;
    }

    // Paths relative to the client's base URL. The speak endpoints are built as API_PREFIX +
    // SPEAK_PREFIX + action, so BARLEY_LOCK becomes "api/user/speak/lock". ROOM_SETTING is a
    // literal path outside API_PREFIX.
    private final class Urls {
        private static final String API_PREFIX = "api/";
        private static final String SPEAK_PREFIX = "user/speak/";
        private static final String ROOM_PREFIX = "room/";
        private static final String HOST = "https://ccapi.csslcloud.net/";

        static final String BARLEY_REQUEST = API_PREFIX + SPEAK_PREFIX + "request";
        static final String BARLEY_OFF = API_PREFIX + SPEAK_PREFIX + "down";
        static final String ROOM_SETTING = "own/api/room/update";
        static final String BARLEY_LOCK = API_PREFIX + SPEAK_PREFIX + "lock";
        static final String SPEAK_CONTEXT = API_PREFIX + ROOM_PREFIX + "speakcontext";

        static final String BARLEY_INVITE = API_PREFIX + SPEAK_PREFIX + "invite";
        static final String BARLEY_CANCEL = API_PREFIX + SPEAK_PREFIX + "cancel";
        static final String BARLEY_ACCEPT = API_PREFIX + SPEAK_PREFIX + "accept";
        static final String BARLEY_CERTAIN = API_PREFIX + SPEAK_PREFIX + "certain";
        static final String BARLEY_RESULT = API_PREFIX + SPEAK_PREFIX + "result";


        private Urls() {

        }
    }

    // Holder idiom: the JVM initializes this class lazily and thread-safely, so exactly one
    // BarleyApi is created, on the first getInstance call.
    private static final class Holder {

        static BarleyApi instance = new BarleyApi();

    }

}
