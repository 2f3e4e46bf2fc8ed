/*
 * Keeps one process-wide live-room socket session and turns server events into listener callbacks.
 * A caller stores room, template, viewer and listener references through connect, which dials the
 * channel unless the socket is already connected. When the base client reports the socket ready,
 * the session binds its own room-level event handlers and then builds the feature handlers (chat,
 * Q&A, votes and lottery, questionnaires, practice, red packets, room events), passing each the
 * listeners held at that moment. Public request methods forward to those handlers and do nothing
 * until they exist. A per-channel receive counter is seeded by the configuration event and bumped
 * by onReceive.
 */
package com.bokecc.sdk.mobile.live.session;

import android.text.TextUtils;

import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.DigestInfo;
import com.bokecc.sdk.mobile.live.callback.BanChatListener;
import com.bokecc.sdk.mobile.live.callback.ConnectionListener;
import com.bokecc.sdk.mobile.live.callback.DocPageListener;
import com.bokecc.sdk.mobile.live.callback.LiveEventListener;
import com.bokecc.sdk.mobile.live.socket.client.BaseSocketClient;
import com.bokecc.sdk.mobile.live.socket.client.SocketAllEventListener;
import com.bokecc.sdk.mobile.live.questionnaire.PracticeSocketHandler;
import com.bokecc.sdk.mobile.live.questionnaire.QaSocketHandler;
import com.bokecc.sdk.mobile.live.questionnaire.QuestionnaireSocketHandler;
import com.bokecc.sdk.mobile.live.questionnaire.RedPacketListenerBinder;
import com.bokecc.sdk.mobile.live.questionnaire.SocketChatHandler;
import com.bokecc.sdk.mobile.live.questionnaire.SocketEventHandler;
import com.bokecc.sdk.mobile.live.questionnaire.SocketRoomHandler;
import com.bokecc.sdk.mobile.live.listener.QuestionnaireListener;
import com.bokecc.sdk.mobile.live.pojo.PunchAction;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间 Socket 会话
 */
public class LiveSession extends BaseSocketClient {
    /**
     * The holder class is loaded only on the first getInstance call, so the single instance is
     * created lazily, and JVM class initialization builds it exactly once even under concurrent
     * first calls.
     */
    private static class SingletonHolder {
        private static LiveSession instance = new LiveSession();
    }
    public static LiveSession getInstance() {
        return SingletonHolder.instance;
    }
    /**
     * Tag used by the ELog calls in the event handlers and initManagers; connect logs under its
     * own tag.
     */
    private final String logTag = "a";
    /**
     * Main callback target passed to nearly every feature-handler registration in initManagers;
     * set by connect and cleared by release2.
     */
    private DWLiveListener listener;
    /**
     * Only the room-setting and ban-chat broadcast registrations receive this, so it must be set
     * before the socket becomes ready to take part.
     */
    private BanChatListener sessionListener;
    /**
     * Document callbacks; if this is null when initManagers runs, the draw, page-change, animation
     * and doc-operate registrations are skipped entirely.
     */
    private DocPageListener streamListener;
    private TemplateInfo templateInfo;
    private Viewer viewer;
    /**
     * Set by connect and passed to the page-change and questionnaire registrations.
     */
    private boolean replayMode;
    /**
     * Read in initManagers to decide whether the private-chat listener is registered.
     */
    private RoomInfo roomInfo;
    private int sessionType;
    private String token;
    private String roomId;
    private String userId;

    /**
     * Every feature handler below is created only in initManagers; until then each is null and the
     * public methods that use it do nothing.
     */
    private SocketChatHandler chatManager;
    private QaSocketHandler rollCallManager;
    private SocketEventHandler pollManager;
    private QuestionnaireSocketHandler questionnaireManager;
    private PracticeSocketHandler viewerManager;
    private SocketRoomHandler connectionManager;
    /**
     * Receives room events from this class's own handlers, which read the field at event time, and
     * is also captured by several room-handler registrations.
     */
    private LiveEventListener roomListener;
    private RedPacketListenerBinder rewardManager;
    private ConnectionListener connectionListener;
    /**
     * Raw event sink: given to the chat and room handlers when they are built, pushed to them
     * later by setMessageListener, and sent the raw announcement arguments.
     */
    private SocketEventCallback messageListener;

    /**
     * Lifecycle callbacks from the base client are forwarded to connectionListener when one is
     * set; the connect-error, timeout, reconnect-error, error and reconnect-attempt callbacks have
     * empty bodies and report nothing.
     */
    @Override
    public void onConnecting() {
        if (connectionListener != null) {
            connectionListener.onConnecting();
        }
    }

    @Override
    public void onConnectError() {

    }

    @Override
    public void onDisconnect() {
        if (connectionListener != null) {
            connectionListener.onDisconnect();
        }
    }

    @Override
    public void onConnectTimeout() {

    }

    @Override
    public void onReconnect() {
        if (connectionListener != null) {
            connectionListener.onReconnect();
        }
    }

    @Override
    public void onReconnectFailed() {
        if (connectionListener != null) {
            connectionListener.onReconnectFailed();
        }
    }

    @Override
    public void onReconnecting() {
        if (connectionListener != null) {
            connectionListener.onReconnecting();
        }
    }

    @Override
    public void onReconnectError() {
    }

    @Override
    public void onError() {

    }

    @Override
    public void onReconnectAttempt() {

    }

    /**
     * May be set at any time, because each lifecycle callback reads the field only when it fires.
     */
    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    /**
     * This class's own handlers read the field at event time, but the registrations in
     * initManagers are given the value held when the socket became ready.
     */
    public void setRoomListener(LiveEventListener roomListener) {
        this.roomListener = roomListener;
    }

    /**
     * Gates onSocketReady. It starts true, connect sets it true and reconnect sets it false, so a
     * reconnect does not rebind the handlers or rebuild the managers.
     */
    private boolean enabled = true;

    /**
     * Empties the channel counter map. Values are zeroed and then every entry is removed, so
     * nothing is counted until the next configuration event seeds channels again. Called by
     * connect and reconnect before dialling.
     */
    public void registerSocketListeners() {
        for (HashMap.Entry<String, Integer> receiver : receiverCounts.entrySet()) {
            receiver.setValue(0);
        }
        receiverCounts.clear();
    }

    /**
     * Maps channel name to receive count. For example, a configuration listing ["x"] gives {x=0};
     * two onReceive("x") calls give {x=2}, while onReceive("y") changes nothing.
     */
    private HashMap<String, Integer> receiverCounts = new HashMap<>();

    /**
     * Returns the map itself rather than a copy, so callers see later increments and resets, and
     * any change a caller makes alters the counting.
     */
    public HashMap<String, Integer> getReceiverCounts() {
        return receiverCounts;
    }

    /**
     * Returns the url field inherited from the base client.
     */
    public String getChannelName() {
        return url;
    }

    /**
     * Called by the base client with a channel name; only channels already seeded by the
     * configuration event are counted.
     */
    @Override
    public void onReceive(String channel) {
        incrementCount(channel);
    }

    /**
     * Drops the main listener, the document listener, the template and the viewer, but leaves the
     * room info, the other listeners and the already-built handlers in place.
     */
    public void release2() {
        // 释放监听器与房间数据的引用
        if (listener != null) {
            listener = null;
        }
        if (streamListener != null) {
            streamListener = null;
        }
        templateInfo = null;
        viewer = null;
    }

    /**
     * Asks the room handler for the room's teachers; it does nothing before initManagers has run.
     */
    public void startPlayback() {
        if (connectionManager != null) {
            connectionManager.requestRoomTeachers(this);
        }
    }

    /**
     * Asks the room handler for the room's user count; it does nothing before initManagers has
     * run.
     */
    public void stopPlayback() {
        if (connectionManager != null) {
            connectionManager.requestRoomUserCount(this);
        }
    }

    /**
     * Bound to "authorized"; the payload is ignored and only onAuthorized is fired.
     */
    private final SocketAllEventListener authorizedHandler = new SocketAllEventListener() {

        @Override
        public void call(Object... args) {
            if (roomListener != null) {
                roomListener.onAuthorized();
            }
        }
    };

    /**
     * The containsKey guard matters: without it, get would return null for an unseeded channel and
     * unboxing it to int would throw a NullPointerException.
     */
    private void incrementCount(String channel) {
        if (receiverCounts.containsKey(channel)) {
            // 先获取当前的值，然后加一再放回去
            int currentCount = receiverCounts.get(channel);
            receiverCounts.put(channel, currentCount + 1);
        }
    }

    private final SocketAllEventListener streamStartHandler = new SocketAllEventListener() {
        @Override
        public void call(Object... args) {
            // Reads args[0] directly, so an event with no arguments throws out of this handler.
            Object arg0 = args[0];
            if (arg0 == null) {
                ELog.e(logTag, "onEndStream args is null ");
                return;
            }
            String jsonString = (String) arg0;
            ELog.d(logTag, "onPublishStream  " + jsonString);
            // The listener is still called with null when the payload is empty or fails to parse;
            // only a null argument suppresses the callback.
            DigestInfo info = null;
            if (!TextUtils.isEmpty(jsonString)) {
                try {
                    info = new DigestInfo().parseJsonForStartPusher(new JSONObject(jsonString));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (roomListener != null) {
                roomListener.onStreamStart(info);
            }
        }
    };

    private final SocketAllEventListener streamStopHandler = new SocketAllEventListener() {
        @Override
        public void call(Object... args) {
            // Nothing is parsed unless a room listener is set. The defaults are no tips, a normal
            // end and no seminar prepare mode.
            if (roomListener != null) {
                String tips = "";
                boolean endNormal = true;
                boolean seminarPrepareMode = false;
                try {
                    Object arg0 = args[0];
                    if (arg0 == null) {
                        ELog.e(logTag, "onEndStream args is null ");
                        return;
                    }
                    String jsonString = (String) arg0;
                    if (TextUtils.isEmpty(jsonString)) {
                        ELog.i(logTag, "onEndStream jsonString is null");
                        return;
                    }
                    try {
                        JSONObject rootObj = new JSONObject(jsonString);
                        JSONObject msgObj = rootObj.optJSONObject("msg");
                        if (msgObj != null) {
                            JSONObject tipsObj = msgObj.optJSONObject("tips");
                            if (tipsObj != null) {
                                // The "stu" index selects a tip from the "pool" array and defaults
                                // to 0 when absent. For example, stu=1 with pool ["p","q"] gives
                                // "q"; stu=2 or -1 leaves tips empty.
                                int pos = tipsObj.optInt("stu");
                                JSONArray poolArr = tipsObj.optJSONArray("pool");
                                if (poolArr != null && poolArr.length() > pos && pos != -1) {
                                    tips = poolArr.optString(pos);
                                }
                            }
                            JSONObject extraObj = msgObj.optJSONObject("extra");
                            if (extraObj != null) {
                                // optBoolean returns false when "extra" exists but lacks
                                // "endNormal", so the end is then reported as abnormal.
                                endNormal = extraObj.optBoolean("endNormal");
                            }
                            JSONObject liveObj = msgObj.optJSONObject("live");
                            if (liveObj != null && liveObj.has("seminarPrepareMode")) {
                                seminarPrepareMode = liveObj.optBoolean("seminarPrepareMode");
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed payload, like a null or empty one, returns without calling
                        // onStreamEnd.
                        ELog.e(logTag, String.format("onEndStream %s", e.toString()));
                        return;
                    }
                } catch (Exception e) {
                    // Any other exception, such as a non-string argument, is printed and the
                    // listener is still called with whatever defaults remain.
                    e.printStackTrace();
                }
                roomListener.onStreamEnd(endNormal, tips, seminarPrepareMode);
            }
        }
    };

    /**
     * Bound to "hd-rebroadcast-change-to-sender" and reports onLiveClose; its twin below maps the
     * receiver event to onLiveStop.
     */
    private final SocketAllEventListener rebroadcastSenderHandler = new SocketAllEventListener() {
        @Override
        public void call(Object... args) {
            if (roomListener != null) {
                roomListener.onLiveClose();
            }
        }
    };

    private final SocketAllEventListener rebroadcastReceiverHandler = new SocketAllEventListener() {
        @Override
        public void call(Object... args) {
            if (roomListener != null) {
                roomListener.onLiveStop();
            }
        }
    };

    /**
     * Builds a fresh set of feature handlers and registers their events on this session, passing
     * the current listener, template, viewer and mode values. Because those values are passed at
     * call time, they must be set through connect and the setters before the socket becomes ready.
     */
    private void initManagers() {
        chatManager = new SocketChatHandler(messageListener);
        pollManager = new SocketEventHandler();
        rollCallManager = new QaSocketHandler();
        questionnaireManager = new QuestionnaireSocketHandler();
        viewerManager = new PracticeSocketHandler();
        connectionManager = new SocketRoomHandler(messageListener);
        rewardManager = new RedPacketListenerBinder();
        // Ban and unban stream, kick-out and room-setting registrations also receive roomListener,
        // and the room-setting and ban-chat broadcast registrations receive sessionListener.
        connectionManager.registerUserCountListener(listener, this);
        connectionManager.registerRoomTeacherListener(listener, this);
        connectionManager.registerInformationListener(listener, this);
        connectionManager.registerNotificationListener(listener, this);
        connectionManager.registerBanStreamListener(roomListener, listener, this);
        connectionManager.registerUnbanStreamListener(roomListener, listener, this);
        // Document events are registered only when a document listener already exists; setting one
        // later does not add them.
        if (streamListener != null) {
            connectionManager.registerDrawListener(this, templateInfo, streamListener);
            connectionManager.registerPageChangeListener(this, templateInfo, streamListener, replayMode);
            connectionManager.registerAnimationChangeListener(this, templateInfo, streamListener);
            connectionManager.registerDocOperateListener(this, templateInfo, streamListener);
        }
        connectionManager.registerCoursewareSendListener(listener, this);
        connectionManager.registerKickOutListener(roomListener, listener, this);
        connectionManager.registerBroadcastMsgListener(listener, this);
        connectionManager.registerBroadcastMsgActionListener(listener, this);
        connectionManager.registerSwitchSourceListener(listener, this);
        // sessionListener may be null here if setSessionListener was never called.
        connectionManager.registerRoomSettingListener(roomListener, sessionListener, listener, this);
        connectionManager.registerBanChatBroadcastListener(sessionListener, listener, this);
        connectionManager.registerUserInRemindListener(listener, this);
        connectionManager.registerUserOutRemindListener(listener, this);

        // 以下为问答相关事件监听
        rollCallManager.registerQuestionListener(listener, this, templateInfo);
        rollCallManager.registerPublishQuestionListener(listener, this, templateInfo);
        // Only the answer registration receives the viewer.
        rollCallManager.registerAnswerListener(listener, this, templateInfo, viewer);


        // The chat handler is passed this session, which it uses to listen for chat events.
        chatManager.listenChatMessage(listener, this, templateInfo);
        chatManager.listenChatLogManage(listener, this, templateInfo);
        chatManager.listenCustomMessage(listener, this);
        chatManager.listenPrivateChatSelf(listener, this, templateInfo);
        chatManager.listenSilenceUserChatMessage(listener, this, templateInfo);
        chatManager.listenBanChat(listener, this, templateInfo);
        chatManager.listenUnbanChat(listener, this, templateInfo);
        chatManager.listenBanDeleteChat(listener, this, templateInfo);
        chatManager.listenChatTop(listener, this, templateInfo);
        chatManager.listenChatTopCancel(listener, this, templateInfo);
        // Private-chat messages are listened for only when the room info reports a private-chat
        // value of exactly "1"; with no room info they are not.
        if (roomInfo != null && roomInfo.getPrivateChat().equals("1")) {
            chatManager.listenPrivateChat(listener, this, templateInfo);
            ELog.i(logTag, "private chat is open");
        } else {
            ELog.i(logTag, "private chat is close");
        }
        // 以下为签到、投票与抽奖相关事件监听
        pollManager.registStartRollcallListener(listener, this);
        pollManager.registStartVoteListener(listener, this);
        pollManager.registStopVoteListener(listener, this);
        pollManager.registVoteResultListener(listener, this);
        pollManager.registStartLotteryListener(listener, this);
        pollManager.registStopLotteryListener(listener, this);
        // Winning the lottery is the only vote or lottery registration that receives the viewer.
        pollManager.registWinLotteryListener(listener, this, viewer);
        pollManager.registPrizeSendListener(listener, this);
        pollManager.registLotteryCreateListener(listener, this);
        pollManager.registLotteryCancelListener(listener, this);
        pollManager.registLotteryCompleteListener(listener, this);

        // 以下为问卷相关事件监听
        questionnaireManager.registerQuestionnairePublish(listener, this, replayMode, viewer);
        questionnaireManager.registerQuestionnaireStopListener(listener, this);
        questionnaireManager.registerExternalQuestionnaireListener(listener, this, replayMode, viewer);
        questionnaireManager.registerQuestionnaireStatis(listener, this, replayMode, viewer);

        // 以下为练习相关事件监听
        viewerManager.registerPracticePublishListener(listener, this, viewer);
        viewerManager.registerPracticeStopListener(listener, this);
        viewerManager.registerPracticeCloseListener(listener, this);

        //下列事件为红包监听
        rewardManager.bindRedPacketStart(listener,this);
        rewardManager.bindRedPacketEnd(listener, this);
    }

    /**公告*/
    private final SocketAllEventListener announcementHandler = new SocketAllEventListener() {
        // Bound to "announcement"; a null or empty payload is logged and no listener is called.
        @Override
        public void call(Object... args) {
            Object arg0 = args[0];
            if (arg0 == null) {
                ELog.e(logTag, "onAnnouncement args is null ");
                return;
            }
            String jsonString = (String) arg0;
            if (TextUtils.isEmpty(jsonString)) {
                ELog.i(logTag, "onAnnouncement jsonString is null");
                return;
            }
            boolean removed = false;
            String announcement = "";
            try {
                JSONObject obj = new JSONObject(jsonString);
                // getString throws when "action" is missing, and the catch below then returns
                // without notifying anyone; a "release" without "announcement" fails the same way.
                String action = obj.getString("action");
                // Any action other than "release" is reported as removed with an empty announcement;
                // only "release" carries the announcement text.
                if (!"release".equals(action)) {
                    removed = true;
                    announcement = "";
                } else {
                    announcement = obj.getString("announcement");
                }
            } catch (JSONException e) {
                ELog.e(logTag, String.format("onAnnouncement %s", e.toString()));
                return;
            }
            // The room listener gets the parsed result first, then the raw message listener gets
            // the unparsed original arguments under the "announcement" key.
            if (roomListener != null) {
                roomListener.onAnnouncement(removed, announcement);
            }
            if (messageListener != null) {
                messageListener.onMessage("announcement", args);
            }
        }
    };
    /**打卡开始*/
    private final SocketAllEventListener startPunchHandler = new SocketAllEventListener() {
        // Bound to "start_punch"; each field is copied only when present, so absent ones keep
        // PunchAction's defaults.
        @Override
        public void call(Object... args) {
            Object arg0 = args[0];
            if (arg0 == null) {
                ELog.e(logTag, "onStartPunch args is null ");
                return;
            }
            String jsonString = (String) arg0;
            if (TextUtils.isEmpty(jsonString)) {
                ELog.i(logTag, "onStartPunch jsonString is null");
                return;
            }
            PunchAction action = new PunchAction();
            try {
                JSONObject obj = new JSONObject(jsonString);
                if (obj.has("punchId")) {
                    action.setId(obj.getString("punchId"));
                }
                if (obj.has("expireTime")) {
                    action.setExpireTime(obj.getString("expireTime"));
                }
                if (obj.has("remainDuration")) {
                    // getInt throws on a non-numeric "remainDuration", which drops the whole event
                    // without a callback.
                    action.setRemainDuration(obj.getInt("remainDuration"));
                }
                if (obj.has("tips")) {
                    action.setTips(obj.getString("tips"));
                }
                action.setType(PunchAction.Action.START_PUNCH);
            } catch (JSONException e) {
                ELog.e(logTag, String.format("onStartPunch %s", e.toString()));
                return;
            }
            if (roomListener != null) {
                roomListener.onPunchAction(action);
            }
        }
    };
    /**打卡结束*/
    private final SocketAllEventListener stopPunchHandler = new SocketAllEventListener() {
        // Same parsing as the start handler, except that tips are not read, and the result goes to
        // onPunchEnd with the STOP_PUNCH type.
        @Override
        public void call(Object... args) {
            Object arg0 = args[0];
            if (arg0 == null) {
                ELog.e(logTag, "onStopPunch args is null ");
                return;
            }
            String jsonString = (String) arg0;
            if (TextUtils.isEmpty(jsonString)) {
                ELog.i(logTag, "onStopPunch jsonString is null");
                return;
            }
            PunchAction action = new PunchAction();
            try {
                JSONObject obj = new JSONObject(jsonString);
                if (obj.has("punchId")) {
                    action.setId(obj.getString("punchId"));
                }
                if (obj.has("expireTime")) {
                    action.setExpireTime(obj.getString("expireTime"));
                }
                if (obj.has("remainDuration")) {
                    action.setRemainDuration(obj.getInt("remainDuration"));
                }

                action.setType(PunchAction.Action.STOP_PUNCH);
            } catch (JSONException e) {
                ELog.e(logTag, String.format("onStopPunch %s", e.toString()));
                return;
            }
            if (roomListener != null) {
                roomListener.onPunchEnd(action);
            }
        }
    };
    /**
     * Bound to "configuration"; it rebuilds the set of counted channels from report.receiving,
     * with every count starting at zero.
     */
    private final SocketAllEventListener configurationHandler = new SocketAllEventListener() {
        @Override
        public void call(Object... args) {
            try {
                // A non-string argument throws here and is caught below, leaving the map
                // untouched.
                String jsonString = (String) args[0];
                if (jsonString != null) {
                    // 清空之前的接收者列表
                    receiverCounts.clear();
                    JSONObject configurationJson = new JSONObject(jsonString);
                    JSONObject reportJson = configurationJson.optJSONObject("report");
                    // A missing "report" or "receiving" object throws after the clear, and the
                    // catch then leaves the map empty, so no channel is counted.
                    JSONArray receivingArray = reportJson.optJSONArray("receiving");

                    for (int i = 0; i < receivingArray.length(); i++) {
                        String channel = receivingArray.optString(i);
                        receiverCounts.put(channel, 0); // 初始化每个通道的计数为0
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Bound to "change_nickname"; it uses toString, so a non-string argument is accepted, and an
     * empty name is logged and not reported.
     */
    private final SocketAllEventListener nickNameHandler = new SocketAllEventListener() {
        @Override
        public void call(Object... args) {
            Object arg0 = args[0];
            if (arg0 == null) {
                ELog.e(logTag, "onNickNameChange args is null ");
                return;
            }
            String nickName = arg0.toString();
            if (nickName.length() > 0) {
                if (roomListener != null) {
                    roomListener.onNickNameChanged(nickName);
                }
            } else {
                ELog.e(logTag, "onNickNameChange length is 0");
            }
        }
    };



    @Override
    public void onSocketReady() {
        // After reconnect, enabled is false, so a reconnect does not rebind these handlers or call
        // initManagers again.
        if (!enabled) {
            return;
        }

        // Binds this class's room-level handlers by event name before the feature handlers are
        // built.
        this.on("authorized", authorizedHandler);
        this.on("hd-live-start", streamStartHandler);
        this.on("hd-live-stop", streamStopHandler);
        this.on("hd-rebroadcast-change-to-sender", rebroadcastSenderHandler);
        this.on("hd-rebroadcast-change-to-receiver", rebroadcastReceiverHandler);
        this.on("announcement", announcementHandler);
        this.on("change_nickname", nickNameHandler);
        this.on("start_punch", startPunchHandler);
        this.on("stop_punch", stopPunchHandler);
        this.on("configuration", configurationHandler);

        // Each ready callback with enabled true builds a new set of handlers, replacing the
        // earlier references held in the fields.
        initManagers();
    }

    @Override
    public void onConnect() {
        // Forwards the successful connection to connectionListener, if one is set.
        if (connectionListener != null) {
            connectionListener.onConnect();
        }
    }

    public void connect(String channel, DWLiveListener listener, RoomInfo roomInfo, TemplateInfo templateInfo, Viewer viewer,
                        boolean replayMode, int sessionType, String token, String roomId, String userId) throws Exception {
        // Re-enables onSocketReady and stores every argument before checking the socket, so the
        // fields are updated even when no new connection is made.
        enabled = true;
        this.listener = listener;
        this.templateInfo = templateInfo;
        this.viewer = viewer;
        this.replayMode = replayMode;
        this.roomInfo = roomInfo;
        this.sessionType = sessionType;
        this.token = token;
        this.roomId = roomId;
        this.userId = userId;

        // When the socket is already connected, the method returns without dialling, and the
        // handlers built earlier keep the values they were given.
        if (socket != null && socket.isConnected()) {
            ELog.i("--socket--", "connect is alive");
            return;
        }
        // 重置所有接收者的计数为 0
        this.registerSocketListeners();
        // Calls the base client's connect with the channel, which later leads to onSocketReady.
        connect(channel);
    }

    public void setMessageListener(SocketEventCallback messageListener) {
        // Stores the listener for handlers built later and pushes it to the chat and room handlers
        // that already exist.
        this.messageListener = messageListener;
        if (chatManager != null) {
            chatManager.setMessageListener(messageListener);
        }
        if (connectionManager != null) {
            connectionManager.setMessageListener(messageListener);
        }
    }

    /**
     * Asks the practice handler for practice statistics; it does nothing before initManagers has
     * run.
     */
    public void updateViewer(Viewer viewer, DWLiveListener listener, String templateId) {
        if (viewerManager != null) {
            viewerManager.requestPracticeStatis(viewer, listener, templateId);
        }
    }

    public void reconnect(String channel) throws Exception {
        // Disables onSocketReady, so the reconnection reuses the event bindings and handlers
        // already made; it then clears the channel counts and dials again.
        enabled = false;
        this.registerSocketListeners();
        connect(channel);
    }

    /**
     * Must be set before the socket is ready, because initManagers checks it once to decide on the
     * document registrations.
     */
    public void setStreamListener(DocPageListener streamListener) {
        this.streamListener = streamListener;
    }

    /**
     * Passes the request to the chat handler's sendChatMessage together with this session.
     */
    public void updateChatTemplate(DWLiveListener listener, TemplateInfo templateInfo, String templateId) {
        if (chatManager != null) {
            chatManager.sendChatMessage(listener, this, templateInfo, templateId);
        }
    }

    /**
     * Has no effect on handlers already built, since the value is only passed when initManagers
     * runs.
     */
    public void setSessionListener(BanChatListener sessionListener) {
        this.sessionListener = sessionListener;
    }

    /**
     * Asks the practice handler for the practice ranking.
     */
    public void addViewer(Viewer viewer, DWLiveListener listener, String templateId) {
        if (viewerManager != null) {
            viewerManager.requestPracticeRank(viewer, listener, templateId);
        }
    }

    /**
     * Submits the given practice answers through the practice handler.
     */
    public void addViewerWithList(Viewer viewer, DWLiveListener listener, String templateId, ArrayList<String> papers) {
        if (viewerManager != null) {
            viewerManager.submitPracticeAnswers(viewer, listener, templateId, papers);
        }
    }

    /**
     * Requests practice information for the viewer.
     */
    public void onViewerJoin(DWLiveListener listener, Viewer viewer) {
        if (viewerManager != null) {
            viewerManager.requestPracticeInfo(listener, viewer);
        }
    }

    /**
     * Fetches the questionnaire through the questionnaire handler, using the replay flag supplied
     * here rather than the stored one.
     */
    public void updateQuestionnaire(DWLiveListener listener, boolean replayMode, Viewer viewer) {
        if (questionnaireManager != null) {
            questionnaireManager.fetchQuestionnaire(listener, replayMode, viewer);
        }
    }

    /**
     * Submits a questionnaire, with results reported to the given QuestionnaireListener rather
     * than the main listener.
     */
    public void sendQuestionnaire(QuestionnaireListener listener, Viewer viewer, String packet, boolean replayMode, String additionalParam, String templateId, String id) {
        if (questionnaireManager != null) {

            questionnaireManager.submitQuestionnaire(listener, viewer, packet, replayMode, additionalParam, templateId, id);
        }
    }

    /**
     * Sends a single-choice vote reply through this session.
     */
    public void onPollSelected(int choice) {
        if (pollManager != null) {
            pollManager.replyVote(this, choice);
        }
    }

    /**
     * Sends a multi-choice vote reply built from the given list of choices.
     */
    public void onPollList(ArrayList<Integer> votes) {
        if (pollManager != null) {
            pollManager.replyMultiVote(this, votes);
        }
    }

    /**
     * Answers a roll call with the given user and article ids.
     */
    public void onInteraction(String userId, String articleId) {
        if (pollManager != null) {
            pollManager.answerRollcall(this, userId, articleId);
        }
    }

    /**
     * Sends private chat content to the given receiver through the chat handler.
     */
    public void sendChat(DWLiveListener listener, TemplateInfo templateInfo, Viewer viewer, String content, String receiver) {
        if (chatManager != null) {
            chatManager.sendPrivateChat(listener, this, templateInfo, viewer, content, receiver);
        }
    }

    /**
     * Passes the request to the chat handler's emitChatMessage together with this session.
     */
    public void updateChat(DWLiveListener listener, TemplateInfo templateInfo, String templateId) {
        if (chatManager != null) {
            chatManager.emitChatMessage(listener, this, templateInfo, templateId);
        }
    }
    /**
     * Sends a question with its options through the Q&A handler; a JSONException from that handler
     * reaches the caller.
     */
    public void sendQuestion(DWLiveListener listener, TemplateInfo info, Viewer viewer, String question, List<String> opts) throws JSONException {
        if(rollCallManager!=null){
            rollCallManager.sendQuestion(listener, this, info, viewer, question, opts);
        }
    }

}
