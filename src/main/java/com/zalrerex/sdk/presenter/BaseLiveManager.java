/*
 * Runs a live room session. initLive posts the init request, and applyInitData spreads its data
 * over this object and static config classes. The socket then connects and postInitSuccess runs; a
 * failure at any step goes to initFail instead. Room messages reach handlers registered in the
 * constructor through onArgs, which posts each message's "args" object to the main thread for the
 * one listener of that kind. Sends go over the socket with an ack (send) or over HTTP
 * (resultObserver). The app's own message listeners are kept in messageListeners so the off
 * methods can remove them.
 */
package com.zalrerex.sdk.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.config.LifeConfig;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.config.StatisticalConfig;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.HtBroadcastListener;
import com.zalrerex.sdk.event.HtDispatchChatMessageListener;
import com.zalrerex.sdk.event.HtDispatchFlowerListener;
import com.zalrerex.sdk.event.HtDispatchNoticeListener;
import com.zalrerex.sdk.event.HtDispatchQuestionListener;
import com.zalrerex.sdk.event.HtDispatchRollAnnounceListener;
import com.zalrerex.sdk.event.HtDispatchRoomMemberNumListener;
import com.zalrerex.sdk.event.HtDispatchSignListener;
import com.zalrerex.sdk.event.HtLotteryListener;
import com.zalrerex.sdk.event.HtMessageListener;
import com.zalrerex.sdk.event.HtVoteListener;
import com.zalrerex.sdk.event.OnChatPrivateMessageListener;
import com.zalrerex.sdk.event.OnDeleteChatMessageListener;
import com.zalrerex.sdk.event.OnMemberJoinListener;
import com.zalrerex.sdk.event.OnMemberLeaveListener;
import com.zalrerex.sdk.event.OnSocketConnectListener;
import com.zalrerex.sdk.http.ApiResult;
import com.zalrerex.sdk.http.ApiService;
import com.zalrerex.sdk.http.BaseObserver;
import com.zalrerex.sdk.model.bean.StreamBean;
import com.zalrerex.sdk.module.BroadcastEntity;
import com.zalrerex.sdk.module.ChatEntity;
import com.zalrerex.sdk.module.CourseInfo;
import com.zalrerex.sdk.module.ModuleConfig;
import com.zalrerex.sdk.module.ModuleConfigHelper;
import com.zalrerex.sdk.module.NoticeEntity;
import com.zalrerex.sdk.module.QuestionEntity;
import com.zalrerex.sdk.module.RollAnnounceEntity;
import com.zalrerex.sdk.module.RoomInfo;
import com.zalrerex.sdk.module.User;
import com.zalrerex.sdk.module.VoteDetailEntity;
import com.zalrerex.sdk.module.VoteEntity;
import com.zalrerex.sdk.module.VotePubEntity;
import com.zalrerex.sdk.rtc.entity.VideoProfile;
import com.zalrerex.sdk.socket.SocketManager;
import com.zalrerex.utils.CurrentPlayTimeCount;
import com.zalrerex.utils.HandlerUtil;

import io.socket.client.Ack;
import io.socket.emitter.Emitter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * A live room's connection: enters the room (init request), then keeps its socket, sends the user's chat,
 * questions, votes and sign-ins, and hands what the room's socket says to the listeners set, on the main thread.
 * What the room does to the video and the whiteboard is the subclass's.
 */
public abstract class BaseLiveManager {
    protected final Context mContext;
    protected final Gson gson = new Gson();
    /**
     * Set by initLive and passed with every HTTP call and socket connect below.
     */
    protected String token;
    /** the next successful init is a reload: the room's popups are not set again */
    public boolean isReload = false;

    /**
     * Filled by applyInitData; roomInfo, courseInfo and stream are null before init and again
     * after reset.
     */
    protected RoomInfo roomInfo;
    protected CourseInfo courseInfo;
    protected ModuleConfig moduleConfig;
    protected ModuleConfigHelper moduleConfigHelper;
    protected LifeConfig lifeConfig;
    protected StreamBean stream;
    /** the class's state: "wait", "start" or "stop" */
    protected String liveStatus = "wait";
    /**
     * -1 means no page is known; set from init data and from each "page:cmd" that carries "p".
     */
    protected int currentPage = -1;
    /**
     * While null, page commands and page history are not drawn, though currentPage still follows
     * "page:cmd".
     */
    protected WhiteboardPresenterImpl whiteboardDispatcher;

    /**
     * One listener per kind of room message; a setter replaces the previous one, and null makes
     * those messages go unheard.
     */
    private HtDispatchChatMessageListener chatListener;
    private OnChatPrivateMessageListener chatPrivateListener;
    private OnDeleteChatMessageListener deleteChatListener;
    private HtDispatchQuestionListener questionListener;
    private HtDispatchFlowerListener flowerListener;
    private HtDispatchNoticeListener noticeListener;
    private HtBroadcastListener broadcastListener;
    private HtDispatchRollAnnounceListener announceListener;
    private HtDispatchRoomMemberNumListener memberNumListener;
    private OnMemberJoinListener memberJoinListener;
    private OnMemberLeaveListener memberLeaveListener;
    private HtLotteryListener lotteryListener;
    private HtVoteListener voteListener;
    private HtDispatchSignListener signListener;
    /**
     * Socket listeners the app added, by message name, kept so off can hand the socket the exact
     * objects it registered.
     */
    private final Map<String, List<Emitter.Listener>> messageListeners = new HashMap<>();

    public BaseLiveManager(Context context) {
        this.mContext = context;
        // Handlers go on in the constructor, before initLive connects, so messages after
        // connecting find them in place.
        initSocketListener();
    }

    protected SocketManager socket() {
        return SocketManager.getInstance();
    }

    /** Listens to the room's messages this manager handles. */
    protected void initSocketListener() {
        onArgs("chat:send", args -> {
            // Parsed before the listener check, so a malformed payload throws even with no
            // listener; onArgs catches and logs it.
            ChatEntity chat = gson.fromJson(args.toString(), ChatEntity.class);
            if (chatListener != null) {
                chatListener.receiveChatMessage(chat);
            }
        });
        onArgs("chat:private", args -> {
            if (chatPrivateListener != null) {
                chatPrivateListener.onChatPrivateMessage(gson.fromJson(args.toString(), ChatEntity.class));
            }
        });
        onArgs("chat:delete", args -> {
            if (deleteChatListener != null) {
                deleteChatListener.onDeleteChatMessage(args.optString("id"));
            }
        });
        // One handler serves both asked and replied questions; per QuestionEntity, a reply has
        // replyId set.
        ArgsHandler question = args -> {
            if (questionListener != null) {
                questionListener.receiveQuestion(gson.fromJson(args.toString(), QuestionEntity.class));
            }
        };
        onArgs("question:ask", question);
        onArgs("question:reply", question);
        onArgs("notice", args -> {
            if (noticeListener != null) {
                noticeListener.receiveNotice(gson.fromJson(args.toString(), NoticeEntity.class));
            }
        });
        onArgs("broadcast", args -> {
            if (broadcastListener != null) {
                broadcastListener.receiveBroadcast(gson.fromJson(args.toString(), BroadcastEntity.class));
            }
        });
        onArgs("announce:roll", args -> {
            if (announceListener != null) {
                announceListener.receiveRollAnnounce(gson.fromJson(args.toString(), RollAnnounceEntity.class));
            }
        });
        onArgs("vote:new", args -> {
            if (voteListener != null) {
                voteListener.voteStart(gson.fromJson(args.toString(), VoteEntity.class));
            }
        });
        onArgs("vote:pub", args -> {
            if (voteListener != null) {
                voteListener.voteStop(gson.fromJson(args.toString(), VotePubEntity.class));
            }
        });
        onArgs("member:total", args -> {
            if (memberNumListener != null) {
                // optInt gives 0 when "total" is missing.
                memberNumListener.updateMemberTotal(args.optInt("total"));
            }
        });
        onArgs("member:join", args -> {
            if (memberJoinListener != null) {
                memberJoinListener.onMemberJoin(gson.fromJson(args.toString(), User.class));
            }
        });
        onArgs("member:leave", args -> {
            if (memberLeaveListener != null) {
                memberLeaveListener.onMemberLeave(gson.fromJson(args.toString(), User.class));
            }
        });
        onArgs("sign:new", args -> {
            if (signListener != null) {
                // The listener gets null when "data" is absent or not an object.
                signListener.signStart(args.optJSONObject("data"));
            }
        });
        onArgs("sign:end", args -> {
            if (signListener != null) {
                signListener.signEnd(args.optJSONObject("data"));
            }
        });
        onArgs("flower:send", args -> {
            if (flowerListener != null) {
                // Missing fields arrive as "" and 0.
                flowerListener.onFlower(args.optString("nickname"), args.optInt("total"));
            }
        });
        onArgs("lottery:start", args -> {
            if (lotteryListener != null) {
                lotteryListener.lotteryStart();
            }
        });
        onArgs("lottery:stop", args -> {
            if (lotteryListener != null) {
                // The listener gets the whole args object of the stop message.
                lotteryListener.lotteryStop(args);
            }
        });
        onArgs("page:cmd", args -> {
            // optInt with the current page as fallback keeps it when "p" is missing or not a
            // number.
            currentPage = args.optInt("p", currentPage);
            if (whiteboardDispatcher != null) {
                whiteboardDispatcher.executeCommand(args);
            }
        });
    }

    /** What a room message says, its "args", on the main thread. */
    protected interface ArgsHandler {
        /**
         * Runs on the main thread; an exception it throws is logged by onArgs and goes no further.
         */
        void handle(JSONObject args);
    }

    /**
     * socket.io may pass several objects in one message; each JSONObject with an "args" object is
     * handled on its own, and the rest are skipped silently. E.g. [{"args":{"total":5}}] hands
     * {"total":5} to the handler.
     */
    protected void onArgs(final String event, final ArgsHandler handler) {
        socket().on(event, objects -> {
            for (Object object : objects) {
                if (!(object instanceof JSONObject)) {
                    continue;
                }
                final JSONObject args = ((JSONObject) object).optJSONObject("args");
                if (args == null) {
                    continue;
                }
                // Socket callbacks arrive off the main thread; listeners are only called after
                // posting here.
                HandlerUtil.runOnUiThread(() -> {
                    try {
                        handler.handle(args);
                    } catch (Exception e) {
                        // The log line starts with the event name, e.g. "vote:new: " and the
                        // exception.
                        ZalreRexLogger.e(event + ": " + e);
                    }
                });
            }
        });
    }

    /** Enters the room: the room's data, then its socket. */
    public void initLive(String token) {
        this.token = token;
        // Kept in MtConfig too, for code that reads the token from there.
        MtConfig.token = token;
        Map<String, String> params = new HashMap<>();
        params.put("platform", "android");
        ApiService.initLive(token, params, new BaseObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody body) {
                ApiResult result = ApiResult.parse(body);
                // A failed answer or one without data ends in initFail with the server's msg; the
                // socket is not connected.
                if (!result.ok() || result.data() == null) {
                    initFail(result.msg);
                    return;
                }
                try {
                    // If parsing throws, initFail gets the parse-failure message and the socket is
                    // not connected.
                    applyInitData(result.data());
                } catch (Exception e) {
                    ZalreRexLogger.e("init data: " + e);
                    initFail("数据解析失败");
                    return;
                }
                // "socketPath" falls back to "/socket.io"; a missing "socketUrl" becomes "".
                socket().connect(result.data().optString("socketUrl"), result.data().optString("socketPath", "/socket.io"),
                        BaseLiveManager.this.token);
                try {
                    // Called right after connect is asked, so the socket may not be up yet when it
                    // runs.
                    postInitSuccess();
                } catch (IllegalAccessException e) {
                    // An IllegalAccessException from the subclass turns into initFail with its
                    // message, which may be null.
                    initFail(e.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The failure message is built from the throwable's message, which can be null.
                initFail("网络错误: " + e.getMessage());
            }
        });
    }

    /**
     * Missing "room", "course" or "moduleConfig" objects parse from "{}" into default objects
     * rather than null. E.g. with no "room", roomInfo has pptDisplay 1 and a null user, so
     * MtConfig.xid is null and StatisticalConfig.xid is "". lifeConfig and stream become null when
     * absent.
     */
    protected void applyInitData(JSONObject data) {
        roomInfo = gson.fromJson(object(data, "room"), RoomInfo.class);
        courseInfo = gson.fromJson(object(data, "course"), CourseInfo.class);
        moduleConfig = gson.fromJson(object(data, "moduleConfig"), ModuleConfig.class);
        moduleConfigHelper = new ModuleConfigHelper(moduleConfig);
        JSONObject life = data.optJSONObject("lifeConfig");
        lifeConfig = life == null ? null : LifeConfig.objectFromData(life.toString());
        JSONObject streamJson = data.optJSONObject("stream");
        stream = streamJson == null ? null : gson.fromJson(streamJson.toString(), StreamBean.class);
        // Absent keys fall back to "wait", page -1 and modeType 3.
        liveStatus = data.optString("liveStatus", "wait");
        currentPage = data.optInt("page", -1);
        // optString with a null fallback leaves the URL null when the key is missing.
        MtConfig.whiteBoradUrl = data.optString("whiteboardUrl", null);
        MtConfig.modeType = data.optInt("modeType", 3);
        StatisticalConfig.modeType = MtConfig.modeType;
        User user = roomInfo == null ? null : roomInfo.getUser();
        MtConfig.xid = user == null ? null : user.getXid();
        StatisticalConfig.xid = MtConfig.xid == null ? "" : MtConfig.xid;
        JSONObject stats = data.optJSONObject("statistics");
        // Without "statistics", pid and rid keep whatever an earlier init set.
        if (stats != null) {
            StatisticalConfig.pid = stats.optString("pid");
            StatisticalConfig.rid = stats.optString("rid");
        }
        JSONArray hosts = data.optJSONArray("hostGroup");
        // A list of lists of strings, e.g. [["a","b"],["c"]]; without "hostGroup", the earlier
        // groups stay in MtConfig and ApiService.
        if (hosts != null) {
            List<List<String>> group = gson.fromJson(hosts.toString(), new TypeToken<List<List<String>>>() {
            }.getType());
            MtConfig.hostGroup = group;
            ApiService.setHostGroup(group);
        }
    }

    /**
     * Returns "{}" when the key is missing or not an object, so Gson always gets a JSON object.
     */
    private static String object(JSONObject data, String key) {
        JSONObject value = data.optJSONObject(key);
        return value == null ? "{}" : value.toString();
    }

    /** The room's data is in and its socket opening. */
    protected abstract void postInitSuccess() throws IllegalAccessException;

    /**
     * Receives the server's msg, the parse-failure message, a network message or an exception
     * message; any of these may be null.
     */
    protected abstract void initFail(String msg);

    /** The class started. */
    public void liveStart() {
        // Only updates the local state; nothing is sent to the room.
        liveStatus = "start";
    }

    /** The class ended. */
    public void liveStop() {
        liveStatus = "stop";
    }

    public String getInitLiveStatus() {
        return liveStatus;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public CourseInfo getCourseInfo() {
        return courseInfo;
    }

    public LifeConfig getLifeConfig() {
        return lifeConfig;
    }

    public ModuleConfig getModuleConfig() {
        return moduleConfig;
    }

    public ModuleConfigHelper getModuleConfigHelper() {
        return moduleConfigHelper;
    }

    public VideoProfile getVideoProfile() {
        // Null before init, after reset, or when the init data had no "stream".
        return stream == null ? null
                : new VideoProfile(stream.getWidth(), stream.getHeight(), stream.getFps(), stream.getBitrate());
    }

    public void setLiveTitle(String title) {
        // A null or empty title is ignored, and so is any call before init.
        if (roomInfo != null && !TextUtils.isEmpty(title)) {
            roomInfo.setTitle(title);
        }
    }

    /** Seconds the user has watched this class. */
    public long getCurrentPlayTotalTime() {
        return CurrentPlayTimeCount.getInstance().getTotalTime();
    }

    /** Sends a message to the room; the callback gets the server's data. */
    public void emit(String cmd, String msg, Callback callback) {
        // Type is null, so the callback gets the answer's raw "data" value (a JSONObject,
        // JSONArray or other JSON value).
        send(cmd, msg, callback, null);
    }

    public void emit(String cmd, JSONObject msg, Callback callback) {
        send(cmd, msg, callback, null);
    }

    public void sendChatMessage(String msg, Callback<ChatEntity> callback) {
        // The chat text is sent as a plain string, not wrapped in an object.
        send("chat:send", msg, callback, ChatEntity.class);
    }

    public void sendChatPrivate(int toXid, String msg, Callback<ChatEntity> callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("toXid", toXid);
            message.put("msg", msg);
        } catch (Exception impossible) {
            throw new IllegalStateException(impossible);
        }
        send("chat:private", message, callback, ChatEntity.class);
    }

    /** The server answers {code, msg, data}: data as type (JSON when type is null) to success, msg to failed. */
    @SuppressWarnings("unchecked")
    private void send(String cmd, Object message, final Callback callback, final Class<?> type) {
        // The return value says whether emit sent the message; the ack runs only if the server
        // answers.
        boolean sent = socket().emit(cmd, message, new Ack() {
            @Override
            public void call(Object... args) {
                // Only a JSONObject as first ack argument counts as an answer; anything else is
                // treated as none.
                final JSONObject answer = args.length > 0 && args[0] instanceof JSONObject ? (JSONObject) args[0] : null;
                HandlerUtil.runOnUiThread(() -> {
                    if (callback == null) {
                        return;
                    }
                    // A missing code counts as -1. E.g. {"code":0,"data":{...}} succeeds,
                    // {"code":3,"msg":"x"} fails with "x", and no answer fails with "发送失败".
                    if (answer == null || answer.optInt("code", -1) != 0) {
                        callback.failed(answer == null ? "发送失败" : answer.optString("msg", "发送失败"));
                        return;
                    }
                    Object data = answer.opt("data");
                    // A missing "data" gives success(null); otherwise data is parsed into type
                    // through its JSON text.
                    callback.success(type == null || data == null ? data : gson.fromJson(data.toString(), type));
                });
            }
        });
        if (!sent && callback != null) {
            // Posted to the main thread so the failure arrives on the same thread as answers do.
            HandlerUtil.runOnUiThread(() -> callback.failed("未连接到直播间"));
        }
    }

    public void getMemberList(final Callback<List<User>> callback) {
        // Asks with an empty object and no type, then turns the raw data into users; data null
        // gives an empty list.
        send("member:list", new JSONObject(), new Callback<Object>() {
            @Override
            public void success(Object data) {
                List<User> users = data == null ? new ArrayList<User>()
                        : gson.fromJson(data.toString(), new TypeToken<List<User>>() {
                }.getType());
                callback.success(users);
            }

            @Override
            public void failed(String failed) {
                callback.failed(failed);
            }
        }, null);
    }

    public void on(final String cmd, final HtMessageListener listener) {
        // Unlike onArgs, the listener gets each whole JSONObject with the message name, not its
        // "args"; objects of other types are dropped.
        Emitter.Listener emitterListener = objects -> {
            for (Object object : objects) {
                if (object instanceof JSONObject) {
                    HandlerUtil.runOnUiThread(() -> listener.receiveMessage(cmd, (JSONObject) object));
                }
            }
        };
        List<Emitter.Listener> list = messageListeners.get(cmd);
        if (list == null) {
            list = new ArrayList<>();
            messageListeners.put(cmd, list);
        }
        // Recorded so off(cmd) or off() can remove it; off(cmd, listener) cannot match it, as the
        // socket holds this wrapper rather than the listener.
        list.add(emitterListener);
        socket().on(cmd, emitterListener);
    }

    public void on(String cmd, Emitter.Listener listener) {
        List<Emitter.Listener> list = messageListeners.get(cmd);
        if (list == null) {
            list = new ArrayList<>();
            messageListeners.put(cmd, list);
        }
        list.add(listener);
        // Adding the same listener twice registers it twice.
        socket().on(cmd, listener);
    }

    /** Removes the app's listeners of the message. */
    public void off(String cmd) {
        // Only listeners recorded in messageListeners are removed; the handlers from
        // initSocketListener stay on the socket.
        List<Emitter.Listener> list = messageListeners.remove(cmd);
        if (list != null) {
            for (Emitter.Listener listener : list) {
                socket().off(cmd, listener);
            }
        }
    }

    public void off(String cmd, Emitter.Listener listener) {
        List<Emitter.Listener> list = messageListeners.get(cmd);
        if (list != null) {
            // The list may be left empty under its name; the socket is told to drop the listener
            // even if it was never recorded here.
            list.remove(listener);
        }
        socket().off(cmd, listener);
    }

    /** Removes every listener the app added. */
    public void off() {
        // Keys are copied first because off(cmd) removes entries from the map while this loop
        // runs.
        for (String cmd : new ArrayList<>(messageListeners.keySet())) {
            off(cmd);
        }
    }

    public void addOnSocketConnectionListener(OnSocketConnectListener listener) {
        socket().addOnSocketConnectionListener(listener);
    }

    public void removeOnSocketConnectionListener(OnSocketConnectListener listener) {
        socket().removeOnSocketConnectionListener(listener);
    }

    public void clearOnSocketConnectionListener() {
        socket().clearOnSocketConnectionListener();
    }

    public void vote(String vid, String options, final Callback callback) {
        // With a null type, a successful vote calls success(null).
        ApiService.vote(vid, options, token, resultObserver(callback, null));
    }

    public void getVoteDetail(String vid, Callback<VoteDetailEntity> callback) {
        ApiService.getVoteDetail(vid, token, resultObserver(callback, VoteDetailEntity.class));
    }

    public void sendFlower() {
        // No callback, so the answer is ignored.
        ApiService.sendFlower(token, resultObserver(null, null));
    }

    /** The page's commands so far, drawn on the whiteboard. */
    public void getPageCommand(final int pid) {
        ApiService.getCommand(token, pid, new BaseObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody body) {
                ApiResult result = ApiResult.parse(body);
                JSONArray list = result.data() == null ? null : result.data().optJSONArray("list");
                // The page is drawn only when the answer is ok, has a "list" array and a
                // whiteboard dispatcher is set; otherwise nothing happens.
                if (result.ok() && list != null && whiteboardDispatcher != null) {
                    whiteboardDispatcher.executePageCommands(pid, list);
                }
            }
        });
    }

    /** Answers {code, msg, data} to the callback: data as type, or nothing when type is null. */
    @SuppressWarnings("unchecked")
    private BaseObserver<ResponseBody> resultObserver(final Callback callback, final Class<?> type) {
        return new BaseObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody body) {
                // Parsed before the callback check, so a null callback still consumes the body.
                ApiResult result = ApiResult.parse(body);
                if (callback == null) {
                    return;
                }
                if (!result.ok()) {
                    callback.failed(result.msg);
                } else {
                    JSONObject data = result.data();
                    // Unlike send, a null type gives success(null) rather than the raw data.
                    callback.success(type == null || data == null ? null : gson.fromJson(data.toString(), type));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (callback != null) {
                    // The failure message is built from the throwable's message, which may be
                    // null.
                    callback.failed("网络错误: " + e.getMessage());
                }
            }
        };
    }

    /**
     * Every setter below replaces the listener for its kind; null stops delivery of those
     * messages.
     */
    public void setOnDispatchChatListener(HtDispatchChatMessageListener listener) {
        chatListener = listener;
    }

    public void setOnChatPrivateMessageListener(OnChatPrivateMessageListener listener) {
        chatPrivateListener = listener;
    }

    public void setOnDeleteChatMessageListener(OnDeleteChatMessageListener listener) {
        deleteChatListener = listener;
    }

    public void setOnDispatchQuestionListener(HtDispatchQuestionListener listener) {
        questionListener = listener;
    }

    public void setOnDispatchFlowerListener(HtDispatchFlowerListener listener) {
        flowerListener = listener;
    }

    public void setHtDispatchNoticeListener(HtDispatchNoticeListener listener) {
        noticeListener = listener;
    }

    public void setHtBroadcastListener(HtBroadcastListener listener) {
        broadcastListener = listener;
    }

    public void setOnDispatchAnnounceListener(HtDispatchRollAnnounceListener listener) {
        announceListener = listener;
    }

    public void setHtDispatchRoomMemberNumListener(HtDispatchRoomMemberNumListener listener) {
        memberNumListener = listener;
    }

    public void setOnMemberJoinListener(OnMemberJoinListener listener) {
        memberJoinListener = listener;
    }

    public void setOnMemberLeaveListener(OnMemberLeaveListener listener) {
        memberLeaveListener = listener;
    }

    public void setOnDispatchLotteryListener(HtLotteryListener listener) {
        lotteryListener = listener;
    }

    public void setOnDispatchVoteListener(HtVoteListener listener) {
        voteListener = listener;
    }

    public void setHtDispatchSignListener(HtDispatchSignListener listener) {
        signListener = listener;
    }

    /** Leaves the room (closes its socket) and forgets its data; listeners stay for the next init. */
    public void reset() {
        // Disconnects first, then clears room data; moduleConfig, moduleConfigHelper and
        // lifeConfig keep their values until the next init.
        socket().disconnect();
        liveStatus = "wait";
        roomInfo = null;
        courseInfo = null;
        stream = null;
        currentPage = -1;
    }

    public void release() {
        // Does everything reset does, then releases the socket.
        reset();
        socket().release();
        messageListeners.clear();
        // After this, room messages reach no listener until the setters run again.
        chatListener = null;
        chatPrivateListener = null;
        deleteChatListener = null;
        questionListener = null;
        flowerListener = null;
        noticeListener = null;
        broadcastListener = null;
        announceListener = null;
        memberNumListener = null;
        memberJoinListener = null;
        memberLeaveListener = null;
        lotteryListener = null;
        voteListener = null;
        signListener = null;
        whiteboardDispatcher = null;
    }
}
