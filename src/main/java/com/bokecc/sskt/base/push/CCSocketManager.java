/*
 * Turns the classroom socket connection into typed callbacks and outgoing messages, through one
 * instance shared by the whole process. bindInteractEvent maps each incoming event name to a
 * Listener. Most of these Listeners log args[0] as a string, parse it with ParseUtil or org.json
 * when needed, and pass the result to whichever listener field is set. Two composite events,
 * switch_settings and router, are split further by handleSettingChange and handleRouterMessage.
 * Outgoing methods build JSON payloads and send them with the inherited emit; the whiteboard and
 * page-change senders give the payload to the local doc listener instead while CCAtlasClient
 * reports the room is not live. Ping and pong events drive a background Handler that raises a
 * timeout when no pong follows a ping within three seconds.
 */
package com.bokecc.sskt.base.push;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.bokecc.common.socket.CCBaseSocket;
import com.bokecc.common.socket.CCSocketCallback;
import com.bokecc.common.socket.Listener;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.R;
import com.bokecc.sskt.base.bean.AnswerUser;
import com.bokecc.sskt.base.bean.Ballot;
import com.bokecc.sskt.base.bean.BallotResult;
import com.bokecc.sskt.base.bean.BrainStom;
import com.bokecc.sskt.base.bean.CCCustomBean;
import com.bokecc.sskt.base.bean.CCDiceInfo;
import com.bokecc.sskt.base.bean.CCGroupBean;
import com.bokecc.sskt.base.bean.CCGroupInviteAssistBean;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCQuestionAnswerBean;
import com.bokecc.sskt.base.bean.CCQuestionBean;
import com.bokecc.sskt.base.bean.CCRushAnswerInfo;
import com.bokecc.sskt.base.bean.Count;
import com.bokecc.sskt.base.bean.GroupUserChangeInfo;
import com.bokecc.sskt.base.bean.NamedInfo;
import com.bokecc.sskt.base.bean.NamedResult;
import com.bokecc.sskt.base.bean.PPTRefreshInfo;
import com.bokecc.sskt.base.bean.QuestionUser;
import com.bokecc.sskt.base.bean.SendReward;
import com.bokecc.sskt.base.bean.SetMain;
import com.bokecc.sskt.base.bean.Vote;
import com.bokecc.sskt.base.bean.VoteResult;
import com.bokecc.sskt.base.common.exception.CCSdkException;
import com.bokecc.sskt.base.common.exception.CCSocketException;
import com.bokecc.sskt.base.common.log.CCYktLogManager;
import com.bokecc.sskt.base.common.network.CCQueryGroupRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.util.ParseUtil;
import com.bokecc.sskt.base.doc.DrawBaseBean;
import com.bokecc.sskt.base.doc.DrawTextBean;
import com.bokecc.sskt.base.doc.LinePoint;
import com.bokecc.sskt.base.push.listener.CCAudRemoveListener;
import com.bokecc.sskt.base.push.listener.CCChatSocketListener;
import com.bokecc.sskt.base.push.listener.CCClearRoomListener;
import com.bokecc.sskt.base.push.listener.CCColletionIssueListener;
import com.bokecc.sskt.base.push.listener.CCDocSocketListener;
import com.bokecc.sskt.base.push.listener.CCDomSocketListener;
import com.bokecc.sskt.base.push.listener.CCGroupEventListener;
import com.bokecc.sskt.base.push.listener.CCInteractSocketListener;
import com.bokecc.sskt.base.push.listener.CCLiveSocketListener;
import com.bokecc.sskt.base.push.listener.CCOtherSocketListener;
import com.bokecc.sskt.base.push.listener.CCPPTTriggerListener;
import com.bokecc.sskt.base.push.listener.CCPusherTimeoutListener;
import com.bokecc.sskt.base.push.listener.CCQuestionEventListener;
import com.bokecc.sskt.base.push.listener.CCReenterListener;
import com.bokecc.sskt.base.push.listener.CCRoomClosetListener;
import com.bokecc.sskt.base.push.listener.CCRoomRemindListener;
import com.bokecc.sskt.base.push.listener.CCSWitchOperateSettingListener;
import com.bokecc.sskt.base.push.listener.CCSocketListener;
import com.bokecc.sskt.base.push.listener.CCSwitchLayoutListener;
import com.bokecc.sskt.base.push.listener.CCUserControlListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each listener field below holds one subscriber at a time. Calling a setter replaces the previous
 * subscriber. A null field means events of that kind are still logged but go nowhere, because
 * every dispatch checks for null first.
 */
public class CCSocketManager extends CCBaseSocket {
    /**
     * Every PatchProxy.proxy call in this class passes this static field and a method number. When
     * the returned result reports isSupported, the method returns that result (or returns nothing)
     * and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Event names used with on() and emit(). Several of them are also case labels in
     * handleSettingChange and handleRouterMessage. Java accepts a field as a case label only when
     * it is a final field set from a literal, so removing final or computing one of these values
     * would stop those switches from compiling.
     */
    private final String chatMessageEvent = "chat_message";
    private final String privateChatEvent = "private_chat";
    private final String privateChatSelfEvent = "private_chat_self";
    private final String mediaChatEvent = "media_chat";
    private final String startLiveEvent = "start_live";
    private final String endLiveEvent = "end_live";
    private final String roomUserCountEvent = "room_user_count";
    private final String switchSettingsEvent = "switch_settings";
    private final String ROOM_CONTEXT = "room_context";
    private final String announcementEvent = "announcement";
    private final String kickOutEvent = "kick_out";
    private final String speakContextEvent = "speak_context";
    private final String speakUserContextEvent = "speak_user_context";
    private final String switchUserSettingsEvent = "switch_user_settings";
    private final String warnTeacherSelfDownEvent = "warn_teacher_selfdown";
    private final String deviceFailEvent = "device_fail";
    private final String speakLockEvent = "speak_lock";
    /**
     * The keys from here through allowQuestionEvent are not socket events. They are the names of
     * changed settings that handleSettingChange receives inside one switch_settings message and
     * switches on.
     */
    private final String videoModeEvent = "video_mode";
    private final String allowChatEvent = "allow_chat";
    private final String classTypeEvent = "classtype";
    private final String isFollowEvent = "is_follow";
    private final String allowAudioEvent = "allow_audio";
    private final String allowSpeakEvent = "allow_speak";
    private final String talkerAudioEvent = "talker_audio";
    private final String allowQuestionEvent = "allow_question";
    private final String pageChangeEvent = "page_change";
    private final String animationChangeEvent = "animation_change";
    private final String drawEvent = "draw";
    /**
     * video_scale is matched as a router action in handleRouterMessage, not bound as its own
     * socket event.
     */
    private final String videoScaleEvent = "video_scale";
    private final String roomTimerEvent = "room_timer";
    private final String startRollcallEvent = "start_rollcall";
    private final String rollcallListEvent = "rollcall_list";
    private final String answerRollcallEvent = "answer_rollcall";
    private final String startVoteEvent = "start_vote";
    private final String stopVoteEvent = "stop_vote";
    private final String voteResultEvent = "vote_result";
    private final String replyVoteEvent = "reply_vote";
    /**
     * The brainstorm, vote and reward actions from here down to flowerEvent arrive inside router
     * messages and are matched in handleRouterMessage. The outgoing router senders use the same
     * action names, such as cup, flower and reply_vote.
     */
    private final String sendBrainstomEvent = "send_brainstom";
    private final String endBrainstomEvent = "end_brainstom";
    private final String sendVoteEvent = "send_vote";
    private final String endVoteEvent = "end_vote";
    private final String cupEvent = "cup";
    private final String hammerEvent = "hammer";
    private final String flowerEvent = "flower";
    /**
     * The router event works both ways. It is bound inbound to routerListener, and outbound it
     * carries brainstorm replies, ballots, rewards, media inserts and stream exceptions, each
     * marked by its own type and action fields.
     */
    private final String routerEvent = "router";
    private final String broadcastEvent = "broadcast_msg";
    private final String socketDocEvent = "socket_doc";
    /**
     * The values from avMedia through publishStreamEvent are also router actions resolved in
     * handleRouterMessage. publishStreamEvent is sent by sendPublishStreamExceptionEvent and
     * recognised again on the way in.
     */
    private final String avMediaEvent = "avMedia";
    private final String mediaSyncEvent = "media_sync";
    private final String audioSyncEvent = "audio_sync";
    private final String warmCloseEvent = "warm_close";
    private final String warmOpenEvent = "warm_open";
    private final String rtmpSyncEvent = "rtmp_sync";
    private final String publishMessageEvent = "publish_message";
    private final String updateStatusEvent = "updateStatus";
    private final String switchOnEvent = "switch_on";
    private final String switchOffEvent = "switch_off";
    private final String publishStreamEventKey = "publishStreamEvent";
    private final String raiseHandsEvent = "raise_hands";//举手
    private final String rewardEveryoneEvent = "reward_everyone";
    /**
     * These names are protected static so other code in the package can refer to them without an
     * instance. The values are the same as the private constants above.
     */
    protected final static String switchPlatformEvent = "switch_platform";
    protected final static String switchPlatformToTalkerEvent = "switch_platform_to_talker";//老师切到发言者
    protected final static String domOperateEvent = "dom_operate_message";//dom操作消息
    protected final static String triggerOperateEvent = "trigger_operate_message";//触摸操作信息
    protected final static String switchOperateSettingsEvent = "switch_operate_settings";//操作设置信息

    /**
     * Payload carries operationId, type and status; practiceListener reads all three with opt
     * defaults.
     */
    private static final String practiceEvent = "practice";

    /**
     * Payload carries unSubUserId and subUserId, which are forwarded to
     * interactListener.practiceSub.
     */
    private static final String subToTalkerEvent = "sub_to_talker";//订阅发言人信令

    /**
     * room_group is both received (the status goes to otherListener.roomGroup) and sent by
     * sendRoomGroup with a userId and a status.
     */
    private final String roomGroupEvent = "room_group";
    private final String speakRotateEvent = "speak_rotate";
    private final String diceStatusEvent = "dice_status";
    private final String diceResultEvent = "dice_result";
    /**
     * change_role is sent with from and to roles by sendChangeRole. The incoming version only
     * triggers otherListener.changeRole, without reading the payload.
     */
    private final String changeRoleEvent = "change_role";

    /**
     * audience_user_change has no payload that is read. audience_user_number carries counts under
     * the keys l, m and h.
     */
    private final String audienceUserChangeEvent = "audience_user_change";
    private final String audienceUserNumberEvent = "audience_user_number";
    private final String interactiveChangeEvent = "interactive_change";
    //ping
    private final String pingEvent = "ping";
    //上次ping的时间
    private long lastPingTime = -1;
    //pong
    private final String pongEvent = "pong";
    //user_control刷新信令
    private final String userControlEvent = "user_control";
    private final String configurationEvent = "configuration";

    /**
     * The question, answer and publish_question events are sent by sendQuestion,
     * sendQuestionAnswer and sendQuestionPublic. The incoming versions are unwrapped from their
     * value object before questionListener sees them.
     */
    private final String questionEvent = "question";
    private final String answerEvent = "answer";
    private final String publishQuestionEvent = "publish_question";
    //分组讨论触发事件
    private final String groupTalkEvent = "group_talk";
    //分组讨论创建
    private final String groupCreateEvent = "group_create";
    //分组讨论修改人员
    private final String groupUserChangeEvent = "group_user_change";
    //分组讨论用户加入信令
    private final String groupAddEvent = "group_add";
    //分组讨论用户删除信令
    private final String groupUserRemoveEvent = "group_user_remove";
    //分组讨论用户退出信令
    private final String groupCloseEvent = "group_close";

    /**
     * switch_layout and set_main are both routed to switchLayoutListener, through onSwitchLayout
     * and onSetMainVideo.
     */
    private final String switchLayoutEvent = "switch_layout";
    private final String setMainEvent = "set_main";

    private final String collectIssueEvent = "collect_issue";

    private final String rushAnswerStatusEvent = "rush_answer_status";

    private final String groupInviteAssistEvent = "group_invite_assist";

    /**
     * The room-lifecycle events from here down to reenter each go to a separate single-purpose
     * listener field declared below.
     */
    private final String roomCloseEvent = "room_close";
    private final String roomClosingPromptEvent = "room_closing_prompt";
    private final String clearRoomOnLiveEndEvent = "clear_room_on_live_end";
    private final String audRemoveEvent = "aud_remove"; // 视频下麦
    private final String reenterEvent = "reenter";
    /**
     * Chat events go here. chat_message, private_chat and private_chat_self all end at
     * chatmessagelistener, and media_chat ends at chatimagelistener.
     */
    private CCChatSocketListener chatListener;
    /**
     * The busiest consumer. It receives live start and stop, the room context, kick-out and speak
     * state, most switch_settings changes, and audience counts.
     */
    private CCLiveSocketListener liveListener;
    /**
     * Receives parsed roll-call, vote, reward, dice, practice and raise-hand events. It also
     * receives the brainstorm, ballot and reward router actions.
     */
    private CCInteractSocketListener interactListener;
    /**
     * Receives announcements, broadcasts, group audio and video status, speak rotation,
     * rush-answer and help-request events. It also receives most non-interactive router actions,
     * such as warm-up, media sync and switch on/off.
     */
    private CCOtherSocketListener otherListener;
    private CCSocketListener socketListener;
    private CCDocSocketListener docListener;
    private CCQuestionEventListener questionListener;
    private CCUserControlListener userControlListener;
    /**
     * Besides the timeout callback from pingHandler, this listener is told about reconnects in
     * onReconnect.
     */
    private CCPusherTimeoutListener pusherTimeoutListener;
    private CCGroupEventListener groupListener;
    private CCRoomClosetListener roomClosetListener;
    private CCClearRoomListener clearRoomListener;
    private CCReenterListener reenterListener;
    private CCAudRemoveListener audRemoveListener;
    private CCColletionIssueListener collectionIssueListener;
    private CCDomSocketListener domListener;
    private CCPPTTriggerListener pptTriggerListener;
    private CCSWitchOperateSettingListener switchOperateSettingListener;
    private CCSwitchLayoutListener switchLayoutListener;
    private CCRoomRemindListener roomRemindListener;

    /**
     * The JVM initialises the holder class once, on its first use in getInstance. That first use
     * creates the single instance, and the class initialisation lock keeps concurrent first calls
     * from building two.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static CCSocketManager instance = new CCSocketManager();
    }

    /**
     * Returns the redirect's result when one is supported, and otherwise the holder's instance.
     * Every caller shares the same listener fields and pingHandler.
     */
    public static CCSocketManager getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 1375, new Class[]{}, CCSocketManager.class);
        if (proxyResult.isSupported) {
            return (CCSocketManager) proxyResult.result;
        }
        return SingletonHolder.instance;
    }

    /**
     * ppt触发信令
     * @param listener
     */
    public void setCCPPTTriggerListener(CCPPTTriggerListener listener) {
        // Besides trigger_operate_message, this listener gets copies of page_change and
        // animation_change. pageChangeListener and animationChangeListener call it after
        // docListener.
        pptTriggerListener = listener;
    }

    /**
     * ppt、视频、白板缩放切换接口
     * @param mCCSWitchOperateSettingListener
     */
    public void setCCSWitchOperateSettingListener(CCSWitchOperateSettingListener mCCSWitchOperateSettingListener) {
        // Receives the raw switch_operate_settings JSON string, without parsing; any exception it
        // throws is caught and printed by switchOperateSettingsListener.
        switchOperateSettingListener = mCCSWitchOperateSettingListener;
    }

    /**
     * dom事件推送回调
     *
     * @param listener
     */
    public void setCCDomSocketListener(CCDomSocketListener listener) {
        // Receives the raw dom_operate_message string. Outgoing DOM messages from sendDocOperator,
        // videoOperator and sendVideoToDoc do not come back through this field.
        domListener = listener;
    }

    /**
     * The private and public chat events share chatmessagelistener. A subscriber that needs to
     * tell them apart must read the payload itself.
     */
    public void setChatSocketListener(CCChatSocketListener listener) {
        chatListener = listener;
    }

    /**
     * Settings changes reach this listener already split into separate calls by
     * handleSettingChange, one call per changed key.
     */
    public void setLiveSocketListener(CCLiveSocketListener listener) {
        liveListener = listener;
    }

    /**
     * Page-change and draw senders call this listener directly while the room is not live, so it
     * sees locally built JSON in the same shape it would otherwise receive from the socket.
     */
    public void setDocSocketListener(CCDocSocketListener listener) {
        docListener = listener;
    }

    /**
     * Only the refresh_doc and refresh types of user_control reach this listener. Other types are
     * dropped in userControlEventListener.
     */
    public void setUserControlSocketListener(CCUserControlListener listener) {
        userControlListener = listener;
    }

    /**
     * Some handlers parse only inside the null check, so no parsing happens while this field is
     * null.
     */
    public void setInteractSocketListener(CCInteractSocketListener listener) {
        interactListener = listener;
    }

    public void setOtherSocketListener(CCOtherSocketListener listener) {
        otherListener = listener;
    }

    /**
     * Receives connect, reconnecting, reconnect, disconnect and reconnect-failed notices with the
     * raw data string. The other base-class lifecycle callbacks are empty here.
     */
    public void setSocketListener(CCSocketListener listener) {
        socketListener = listener;
    }

    /**
     * 设置ping超时通知监听
     * @param listener
     */
    public void setCCPingTimeOutListener(CCPusherTimeoutListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 1376, new Class[]{CCPusherTimeoutListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // pingHandler stays null until this runs, so ping and pong events received earlier are
        // only logged. Each call starts a new HandlerThread and points pingHandler at it.
        pusherTimeoutListener = listener;
        startPingTimeoutHandler();
    }

    /**
     * Message codes for pingHandler. A ping posts PING_TIME, a pong posts PONG_TIME, PING_WAIT is
     * a once-a-second deadline check, and TIME_OUT fires the listener.
     */
    public static final int MESSAGE_PING_TIME = 1001;
    public static final int MESSAGE_PONG_TIME = 1002;
    public static final int MESSAGE_TIME_OUT = 1003;
    public static final int MESSAGE_PING_WAIT = 1004;

    /**
     * Receives incoming questions, answers and publish notices. It also receives the
     * allow_question setting from handleSettingChange.
     */
    public void setQuestionEventListener(CCQuestionEventListener listener) {
        questionListener = listener;
    }

    /**
     * Receives both the page_layout value of switch_layout and the SetMain built from set_main.
     */
    public void setSwitchLayoutListener(CCSwitchLayoutListener listener) {
        switchLayoutListener = listener;
    }

    public void setCCColletionIssueListener(CCColletionIssueListener mCCColletionIssueListener) {
        collectionIssueListener = mCCColletionIssueListener;
    }

    /**
     * Receives group create, change, add, remove and close events, plus start and stop from
     * group_talk. A start is reported only after a group query over the network completes.
     */
    public void setGroupEventListener(CCGroupEventListener listener) {
        groupListener = listener;
    }

    /**
     * Called with no arguments on room_close; the payload is only logged.
     */
    public void setCcRoomClosetListener(CCRoomClosetListener listener) {
        roomClosetListener = listener;
    }

    /**
     * Called with no arguments on clear_room_on_live_end.
     */
    public void setClearRoomListener(CCClearRoomListener listener) {
        clearRoomListener = listener;
    }

    /**
     * Receives the userId read from aud_remove, or an empty string when that key is missing.
     */
    public void setCcAudRemoveListener(CCAudRemoveListener listener) {
        audRemoveListener = listener;
    }

    /**
     * Receives the message field of reenter, after the event has been logged through
     * CCYktLogManager.
     */
    public void setCcReenterListener(CCReenterListener listener) {
        reenterListener = listener;
    }

    /**
     * 房间关闭提醒监听
     * @param listener
     */
    public void setCCRoomRemindListener(CCRoomRemindListener listener) {
        // Receives the type and minute strings of room_closing_prompt exactly as read, without
        // converting them to numbers.
        roomRemindListener = listener;
    }
    /**
     * Only the handler thread reads and writes pingDeadline. lastPingTime is written on the socket
     * callback thread before PING_TIME is posted, so the handler reads it after the write.
     */
    private Handler pingHandler;
    private void startPingTimeoutHandler(){
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1377, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // One thread per handler. All four message types are processed one after another on it, so
        // pingDeadline needs no locking.
        HandlerThread handlerThread = new HandlerThread("CCPusherTimeoutHandler");
        handlerThread.start();
        pingHandler = new Handler(handlerThread.getLooper()) {
            //发送的ping的死线，超期则认为断开连接了。
            private long pingDeadline = -1;
            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1438, new Class[]{Message.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.handleMessage(msg);
                // Example: a ping at t=10000 sets the deadline to 13000 and schedules a check for
                // 11000. A pong at 11500 cancels the pending check. Without a pong, the checks at
                // 11000 and 12000 reschedule themselves, and the check at 13000 posts TIME_OUT.
                switch (msg.what) {
                    case MESSAGE_PING_TIME:
                        //ping和pong都在延迟3秒的范围内
                        pingDeadline = lastPingTime + 3000;
                        // The first deadline check runs one second after the ping. It then repeats
                        // every second until a timely pong removes it or the deadline passes.
                        sendEmptyMessageDelayed(MESSAGE_PING_WAIT, 1000);
                        break;
                    case MESSAGE_PONG_TIME:
                        // A pong that arrives after the deadline leaves the pending check in
                        // place, so that check still posts TIME_OUT. A late pong does not cancel
                        // the timeout.
                        if (System.currentTimeMillis() <= pingDeadline) {
                            removeMessages(MESSAGE_PING_WAIT);
                        }
                        break;
                    case MESSAGE_PING_WAIT:
                        // Uses >=, so a check that lands exactly on the deadline already counts as
                        // a timeout.
                        if (System.currentTimeMillis() >= pingDeadline) {
                            sendEmptyMessage(MESSAGE_TIME_OUT);
                        } else {
                            sendEmptyMessageDelayed(MESSAGE_PING_WAIT, 1000);
                        }
                        break;
                    case MESSAGE_TIME_OUT:
                        // TIME_OUT does not reschedule anything. Checking starts again only when
                        // the next ping arrives.
                        if (pusherTimeoutListener != null) {
                            pusherTimeoutListener.pusherTimeout();
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void onConnet(String data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1378, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passes the connect data straight through. Nothing is parsed or stored here.
        if (socketListener != null) {
            socketListener.onConnect(data);
        }
    }

    @Override
    public void onReconnecting(String data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1379, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (socketListener != null) {
            socketListener.onReconnecting(data);
        }
    }

    @Override
    public void onReconnect(String data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1380, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A reconnect is passed to three listeners in a fixed order: the connection listener
        // first, then the document listener, so it can resync, then the timeout listener.
        if (socketListener != null) {
            socketListener.onReconnect(data);
        }
        if(docListener != null) {
            docListener.onReconnect();
        }
        if(pusherTimeoutListener != null) {
            pusherTimeoutListener.reconnect();
        }
    }

    @Override
    public void onDisconnect(String data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1381, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (socketListener != null) {
            socketListener.onDisconnect(data);
        }
    }

    /**
     * The connect-error, reconnect-error, general error, connect-timeout, reconnect-attempt and
     * connecting callbacks are empty here. No listener hears about those states.
     */
    @Override
    public void onConnectError() {
    }

    @Override
    public void onReConnectError() {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onConnectTimeout() {
    }

    @Override
    public void onReconnectFailed(String data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1382, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reconnect failure goes only to socketListener; docListener and pusherTimeoutListener are
        // not told.
        if (socketListener != null) {
            socketListener.onReconnectFailed(data);
        }
    }

    @Override
    public void onReconnectAttempt() {
    }

    @Override
    public void onConnecting() {
    }

    @Override
    public void bindInteractEvent() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1383, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // private_chat_self and private_chat reuse chatMessageListener, so all three chat events
        // reach the same callback. Registering a separate Listener would be needed to keep them
        // apart.
        on(chatMessageEvent, chatMessageListener);
        on(mediaChatEvent, mediaChatListener);
        on(privateChatSelfEvent, chatMessageListener);
        on(privateChatEvent, chatMessageListener);
        on(startLiveEvent, startLiveListener);
        on(endLiveEvent, endLiveListener);
        on(roomUserCountEvent, roomUserCountListener);
        on(announcementEvent, announcementListener);
        on(switchSettingsEvent, switchSettingsListener);
        on(ROOM_CONTEXT, roomContextListener);
        on(kickOutEvent, kickOutListener);
        on(speakContextEvent, speakContextListener);
        on(switchUserSettingsEvent, switchUserSettingsListener);
        on(warnTeacherSelfDownEvent, warnTeacherSelfDownListener);
        on(deviceFailEvent, deviceFailListener);
        on(speakLockEvent, speakLockListener);
        on(pageChangeEvent, pageChangeListener);
        on(animationChangeEvent, animationChangeListener);
        on(drawEvent, drawListener);
        on(roomTimerEvent, roomTimerListener);
        on(startRollcallEvent, startRollcallListener);
        on(rollcallListEvent, rollcallListListener);
        on(answerRollcallEvent, answerRollcallListener);
        on(startVoteEvent, startVoteListener);
        on(stopVoteEvent, stopVoteListener);
        on(voteResultEvent, voteResultListener);
        on(routerEvent, routerListener);
        on(broadcastEvent, broadcastListener);
        // The platform-switch, DOM, raise-hand, reward, trigger and operate-settings events are
        // bound by their protected static or private names. The handlers are the protected
        // Listener fields declared below.
        on(switchPlatformEvent, switchPlatformListener);
        on(switchPlatformToTalkerEvent, switchPlatformToTalkerListener);
        on(domOperateEvent, domOperateListener);
        on(raiseHandsEvent, raiseHandsListener);
        on(rewardEveryoneEvent, rewardEveryoneListener);
        on(triggerOperateEvent, triggerOperateListener);
        on(switchOperateSettingsEvent, switchOperateSettingsListener);
        on(roomGroupEvent, roomGroupListener);
        on(speakRotateEvent, speakRotateListener);
        on(practiceEvent, practiceListener);
        on(subToTalkerEvent, subToTalkerListener);
        on(diceStatusEvent, diceStatusListener);
        on(diceResultEvent, diceResultListener);
        on(changeRoleEvent, changeRoleListener);
        on(audienceUserChangeEvent, audienceUserChangeListener);
        on(audienceUserNumberEvent, audienceUserNumberListener);
        on(interactiveChangeEvent, interactiveChangeListener);
        on(speakUserContextEvent, speakUserContextListener);
        // ping and pong are bound like other events, but their handlers only feed pingHandler.
        // They stay inert until setCCPingTimeOutListener has created it.
        on(pingEvent, pingListener);
        on(pongEvent, pongListener);
        on(userControlEvent, userControlEventListener);
        on(questionEvent, questionMessageListener);
        on(answerEvent, answerListener);
        on(publishQuestionEvent, publishQuestionListener);
        on(switchLayoutEvent, switchLayoutEventListener);
        on(setMainEvent, setMainListener);
        // The group_talk event goes to groupStatusListener. A start there makes an extra HTTP
        // query before the group listener is told.
        on(groupTalkEvent, groupStatusListener);
        on(groupCreateEvent, groupCreateListener);
        on(groupUserChangeEvent, groupUserChangeListener);
        on(groupAddEvent, groupAddListener);
        on(groupUserRemoveEvent, groupUserRemoveListener);
        on(groupCloseEvent, groupCloseListener);
        on(collectIssueEvent, collectIssueListener);
        on(rushAnswerStatusEvent, rushAnswerStatusListener);
        on(groupInviteAssistEvent, groupInviteAssistListener);
        on(roomCloseEvent, roomCloseListener);
        on(roomClosingPromptEvent, roomClosingPromptListener);
        on(clearRoomOnLiveEndEvent, clearRoomOnLiveEndListener);
        on(audRemoveEvent, audRemoveEventListener);
        // configuration is not among the names bound here.
        on(reenterEvent, reenterEventListener);
    }


    protected Listener chatMessageListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1449, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            // Like the other handlers, this one assumes args[0] is the String payload. The log
            // line casts it before the null check on the listener.
            Tools.log("--socket--", "chat_message ----" + (String) args[0]);
            if (chatListener != null) {
                // The raw payload is forwarded unparsed. Parsing the chat message is left to the
                // listener.
                chatListener.chatmessagelistener((String) args[0]);
            }
        }
    };

    protected Listener mediaChatListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1460, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "media_chat ->" + (String) args[0]);
            if (chatListener != null) {
                // Image messages go through a separate callback from text chat, even though both
                // share chatListener.
                chatListener.chatimagelistener((String) args[0]);
            }
        }
    };

    protected Listener startLiveListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1471, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "publish_stream ->" + (String) args[0]);
            if (liveListener != null) {
                String msg = (String) args[0];
                // The start payload is passed on raw. Unlike end_live, no live-state check is made
                // first.
                liveListener.startlivelistener(msg);
            }
        }
    };

    protected Listener endLiveListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1482, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "end_stream ->" + (String) args[0]);
            if (liveListener != null) {
                // A stop is forwarded only while CCAtlasClient still reports the room as live. An
                // end_live received when the room is not live is logged and dropped.
                if(CCAtlasClient.getInstance().isRoomLive()) {
                    liveListener.stoplistener((String) args[0]);
                }
            }
        }
    };

    protected Listener roomUserCountListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1493, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            try {
                String msg = (String) args[0];
                // Parses before checking the listener. A JSONException from ParseUtil is printed
                // and nothing is delivered.
                Count count = ParseUtil.parseUserCount(msg);
                if (liveListener != null)
                    liveListener.roomusercountlistener(count);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    protected Listener switchSettingsListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1506, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "switch_settings ->" + (String) args[0]);
            // switch_settings may list several changed keys at once. handleSettingChange turns
            // them into one callback each.
            handleSettingChange((String) args[0]);
        }
    };

    protected Listener roomContextListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1507, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "room_context ->" + (String) args[0]);
            if (liveListener != null)
                liveListener.RoomContextListener((String) args[0]);
        }
    };

    protected Listener kickOutListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1508, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "kick_out ->" + (String) args[0]);
            if (liveListener != null)
                liveListener.KickOutListener((String) args[0]);
        }
    };

    protected Listener announcementListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1457, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "announcement ->" + (String) args[0]);
            if (otherListener != null)
                otherListener.AnnouncementListener((String) args[0]);
        }
    };

    protected Listener speakContextListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1439, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "speak_context ->" + (String) args[0]);
            if (liveListener != null)
                liveListener.speakContextListener((String) args[0]);
        }
    };

    protected Listener switchUserSettingsListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1440, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "switch_user_settings ->" + (String) args[0]);
            if (liveListener != null)
                liveListener.usersettinglistener((String) args[0]);
        }
    };

    protected Listener speakLockListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1441, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "speak_lock ->" + (String) args[0]);
            if (liveListener != null)
                liveListener.locklistener((String) args[0]);
        }
    };

    protected Listener deviceFailListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1442, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "device_fail ->" + (String) args[0]);
            if (liveListener != null)
                liveListener.devicefaillistener((String) args[0]);
        }
    };

    protected Listener warnTeacherSelfDownListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1443, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "warn_teacher_selfdown ->" + (String) args[0]);
            // The teacher-down payload is logged but not passed on. teatcherdownlistener takes no
            // arguments.
            if (liveListener != null)
                liveListener.teatcherdownlistener();
        }
    };

    protected Listener pageChangeListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1444, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("socket_doc -- page_change ->");
            if (docListener != null) {
                // The page change is delivered twice, first to the document listener and then to
                // the PPT trigger listener. Each gets the same raw string.
                docListener.PageChangeListener((String) args[0]);
            }
            if(pptTriggerListener != null) {
                pptTriggerListener.PageChangeListener((String) args[0]);
            }
        }
    };

    protected Listener animationChangeListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1445, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("socket_doc -- animation_change ->" + (String) args[0]);
            // The animation step goes to docListener first and pptTriggerListener second, just
            // like page changes.
            if (docListener != null)
                docListener.PPtAnimationListener((String) args[0]);
            if(pptTriggerListener != null) {
                pptTriggerListener.PPtAnimationListener((String) args[0]);
            }
        }
    };

    protected Listener drawListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1446, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("socket_doc draw ->" + args[0]);
            if (docListener != null)
                docListener.drawlistenerlistener((String) args[0]);
        }
    };

    protected Listener startRollcallListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1447, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "start_rollcall ->" + (String) args[0]);
            try {
                String msg = (String) args[0];
                if (interactListener != null) {
                    // Parsing happens only when interactListener is set, so a malformed payload is
                    // never noticed while nobody listens.
                    NamedInfo namedInfo = ParseUtil.parseNamedInfo(msg);
                    interactListener.StartRollCallListener(namedInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    protected Listener rollcallListListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1448, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "rollcall_list ->" + (String) args[0]);
            NamedResult namedResult = null;
            try {
                // This handler parses before checking interactListener, the opposite of
                // start_rollcall. A parse failure is printed whether or not a listener exists.
                namedResult = ParseUtil.parseNamedResult((String) args[0]);
                if (interactListener != null) {
                    interactListener.RollCallListListener(namedResult);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    protected Listener answerRollcallListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1450, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "answer_rollcall ->" + (String) args[0]);
            try {
                // The catch covers any Exception, not only JSONException, so a failure inside
                // ParseUtil.parseUserId is printed rather than passed up to the socket layer.
                String uid = ParseUtil.parseUserId((String) args[0]);
                if (interactListener != null)
                    interactListener.AnswerRollCallListener(uid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    protected Listener roomTimerListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1451, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "room_timer ->" + (String) args[0]);
            try {
                if (interactListener != null) {
                    // parseRoomTimer returns a long array. It is passed on unchanged; its layout
                    // is defined by ParseUtil.
                    long[] times = ParseUtil.parseRoomTimer((String) args[0]);
                    interactListener.roomtimerlistener(times);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    protected Listener startVoteListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1452, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "start_vote ->" + (String) args[0]);
            try {
                // In this class the vote events map to answer callbacks: start_vote goes to
                // startanswerlistener, stop_vote to stopanswerlister and vote_result to
                // answerresultlistener.
                Vote vote = ParseUtil.parseVote((String) args[0]);
                if (interactListener != null)
                    interactListener.startanswerlistener(vote);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    protected Listener stopVoteListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1453, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "stop_vote ->" + (String) args[0]);
            try {
                // Only the vote id is taken from the stop message and passed on.
                String id = ParseUtil.parseVoteId((String) args[0]);
                if (interactListener != null)
                    interactListener.stopanswerlister(id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    protected Listener voteResultListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1454, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "vote_result ->" + (String) args[0]);
            try {
                VoteResult voteResult = ParseUtil.parseVoteResult((String) args[0]);
                if (interactListener != null)
                    interactListener.answerresultlistener(voteResult);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    protected Listener routerListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1455, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "router ->" + (String) args[0]);
            // The router payload carries its own action field and is dispatched further in
            // handleRouterMessage.
            handleRouterMessage((String) args[0]);
        }
    };

    protected Listener broadcastListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1456, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "roombroadcast ->" + (String) args[0]);
            // The broadcast payload is forwarded raw to otherListener.
            if (otherListener != null)
                otherListener.roombroadcastlistener((String) args[0]);
        }
    };

    /**
     * 教师切换到终端
     */
    protected Listener switchPlatformListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1458, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "mSwitchPlatformListener ->" + (String) args[0]);
            try {
                // optString yields an empty string for a missing id or time, so the callback still
                // fires with empty values.
                JSONObject jsonObject = new JSONObject((String) args[0]);
                String id = jsonObject.optString("id");
                String time = jsonObject.optString("time");
                if (liveListener != null)
                    liveListener.onTeacherSwitchPlatform(id, time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 老师切到发言者
     */
    protected Listener switchPlatformToTalkerListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1459, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "mTalkerSwitchPlatformListener ->" + (String) args[0]);
            // Switching to a talker carries no parsed data. The payload is only logged.
            if (liveListener != null)
                liveListener.onTalkerSwitchPlatform();
        }
    };

    /**
     * dom操作消息回调
     */
    protected Listener domOperateListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1461, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "mDomOperateMessageListener ->" + (String) args[0]);
            if (domListener != null)
                domListener.onDomOperateMessage((String) args[0]);
        }
    };

    protected Listener raiseHandsListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1462, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "mRaiseHandsListener ->" + (String) args[0]);
            try {
                if (interactListener != null) {
                    JSONObject jsonObject = new JSONObject((String) args[0]);
                    // Passes only hand_user_id. The value is empty when that key is missing.
                    interactListener.raiseHands(jsonObject.optString("hand_user_id"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    protected Listener rewardEveryoneListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1463, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "mRewardEveryoneListener ->" + (String) args[0]);
            try {
                if (interactListener != null) {
                    // parseRewardDatas returns a list, which goes to cups. The single-reward
                    // router actions go to cup, hammer and flower instead.
                    List<SendReward> mList = ParseUtil.parseRewardDatas((String) args[0]);
                    interactListener.cups(mList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 触摸操作回调接口
     */
    protected Listener triggerOperateListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1464, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "mTriggerOperateMessageListener ->" + (String) args[0]);
            try {
                if (pptTriggerListener != null) {
                    // The trigger payload is passed raw. Any runtime exception from the listener
                    // is caught here and printed.
                    pptTriggerListener.onCCPPTTriggerListener((String) args[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    protected Listener practiceListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1465, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            // Checks args for null, which most other handlers do not. Missing type and status
            // fields become 0 because optInt falls back to 0.
            if (args != null) {
                String data = (String) args[0];
                Tools.log("--socket--", "mPracticeListener ->" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String operationId = jsonObject.optString("operationId");
                    int type = jsonObject.optInt("type");
                    int status = jsonObject.optInt("status");
                    if (interactListener != null) {
                        interactListener.practice(type, operationId, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    protected Listener subToTalkerListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1466, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "mSubToTalkerListener ->");
            if (args != null) {
                String data = (String) args[0];
                Tools.log("--socket--", "mPracticeListener ->" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Both ids come from optString, so a missing key reaches practiceSub as an
                    // empty string.
                    String unsubId = jsonObject.optString("unSubUserId");
                    String subId = jsonObject.optString("subUserId");
                    if (interactListener != null) {
                        interactListener.practiceSub(unsubId, subId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    protected Listener switchOperateSettingsListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1467, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "mSwitchOperateSettingListener ->" + (String) args[0]);
            try {
                if (switchOperateSettingListener != null) {
                    switchOperateSettingListener.onSWitchOperateSetting((String) args[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 实时课堂分组音视频触发信令
     */
    protected Listener roomGroupListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1468, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "mRoomGroupListener ->" + (String) args[0]);
            try {
                if (otherListener != null) {
                    JSONObject jsonObject = new JSONObject((String) args[0]);
                    // A missing status field reaches roomGroup as 0.
                    otherListener.roomGroup(jsonObject.optInt("status"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    protected Listener speakRotateListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1469, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "mSpeakRotateListener ->" + (String) args[0]);
            try {
                if (otherListener != null) {
                    JSONObject jsonObject = new JSONObject((String) args[0]);
                    // As with room_group, a missing status reaches speakRotate as 0.
                    otherListener.speakRotate(jsonObject.optInt("status"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * 实时课堂投色子触发信令
     */
    protected Listener diceStatusListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1470, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            try {
                Tools.log("--socket--", "mDiceStatusListener ->" + (String) args[0]);
                if (interactListener != null) {
                    JSONObject jsonObject = new JSONObject((String) args[0]);
                    // Builds a fresh CCDiceInfo with status, activity id, type and user name. The
                    // result point is set only by dice_result.
                    CCDiceInfo ccDiceInfo = new CCDiceInfo();
                    ccDiceInfo.setStatus(jsonObject.optInt("status"));
                    ccDiceInfo.setActivityId(jsonObject.optString("activityId"));
                    ccDiceInfo.setType(jsonObject.optInt("type"));
                    ccDiceInfo.setUsername(jsonObject.optString("userName"));
                    interactListener.onDiceStart(ccDiceInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 实时课堂投色子结果信令
     */
    protected Listener diceResultListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1472, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            try {
                Tools.log("--socket--", "mDiceStatusListener ->" + (String) args[0]);
                if (interactListener != null) {
                    JSONObject jsonObject = new JSONObject((String) args[0]);
                    CCDiceInfo ccDiceInfo = new CCDiceInfo();
                    // The result object carries only dicePoint and userName. Its other fields keep
                    // whatever defaults CCDiceInfo has.
                    ccDiceInfo.setDicePoint(jsonObject.optInt("dicePoint"));
                    ccDiceInfo.setUsername(jsonObject.optString("userName"));
                    interactListener.onDiceResult(ccDiceInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * 切换角色
     */
    protected Listener changeRoleListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1473, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            try {
                Tools.log("--socket--", "mChangeRoleListener");
                if (otherListener != null) {
                    // Role changes are reported with no data. The receiver must query the new role
                    // itself.
                    otherListener.changeRole();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 听课用户变化推送
     */
    protected Listener audienceUserChangeListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1474, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            try {
                Tools.log("--socket--", "mAudienceUserChangeListener ----");
                if (liveListener != null) {
                    // Signals only that the audience list changed. No user data is read from the
                    // event.
                    liveListener.audienceUserChange();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 听课用户数量
     */
    protected Listener audienceUserNumberListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1475, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            try {
                Tools.log("--socket--", "mAudienceUserNumberListener ----" + (String) args[0]);
                String msg = (String) args[0];
                if (msg != null) {
                    if (liveListener != null) {
                        JSONObject jsonObject = new JSONObject(msg);
                        // l, m and h hold the low, middle and high audience counts. A missing key
                        // counts as 0, so {"l":3} gives counts 3, 0 and 0.
                        int audienceLowNum = jsonObject.optInt("l");
                        int audienceMiddleNum = jsonObject.optInt("m");
                        int audienceHeightNum = jsonObject.optInt("h");
                        Count count = new Count();
                        count.setAuLow(audienceLowNum);
                        count.setAuMiddle(audienceMiddleNum);
                        count.setAuHigh(audienceHeightNum);
                        liveListener.audienceUserNumber(count);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 操作互动角色切换
     */
    protected Listener interactiveChangeListener = new Listener() {
        @Override
        public void call(Object... args) {

            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1476, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            try {
                Tools.log("--socket--", "mInteractiveChangeListener ----" + (String) args[0]);
                String msg = (String) args[0];
                if (msg != null) {
                    if (liveListener != null) {
                        JSONObject jsonObject = new JSONObject(msg);
                        int type = jsonObject.optInt("type");
                        // type 0 calls changeToTalk and type 1 calls changeToAuLow; any other
                        // value calls neither. optInt returns 0 when type is missing, so a payload
                        // without it is treated as changeToTalk.
                        if (type == 0) {
                            liveListener.changeToTalk();
                        } else if (type == 1) {
                            liveListener.changeToAuLow();
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 上麦对象变更
     */
    protected Listener speakUserContextListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1477, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "mSpeakUserListener ->" + (String) args[0]);
            if (liveListener != null) {
                liveListener.speakUserContextListener((String) args[0]);
            }
        }
    };

    protected Listener pingListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1478, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            // The timestamp is stored before PING_TIME is posted, so the handler computes its
            // deadline from this ping and not the previous one.
            lastPingTime = System.currentTimeMillis();
            if (pingHandler != null) {
                pingHandler.sendEmptyMessage(MESSAGE_PING_TIME);
            }
            Tools.log("--socket--", "mPingListener ->ping");
        }
    };

    protected Listener pongListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1479, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            if (pingHandler != null) {
                // A pong only posts PONG_TIME; whether it arrived in time is decided on the
                // handler thread against pingDeadline.
                pingHandler.sendEmptyMessage(MESSAGE_PONG_TIME);
            }
            Tools.log("--socket--", "mPongListener ->pong");
        }
    };
    /**
     * 布局切换，读取page_layout
     */
    protected Listener switchLayoutEventListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1480, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            try {
                Tools.log("--socket--", "switchLayoutListener ->" + (String) args[0]);
                String msg = (String) args[0];
                if (!TextUtils.isEmpty(msg)) {
                    JSONObject jsonObject = new JSONObject(msg);
                    // page_layout is passed as an int with no mapping. A missing key gives 0.
                    int isPPTMain = jsonObject.optInt("page_layout");
                    if (switchLayoutListener != null) {
                        switchLayoutListener.onSwitchLayout(isPPTMain);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 设置主视频
     */
    protected Listener setMainListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1481, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            try {
                Tools.log("--socket--", "mSetMainVideoListener ->" + (String) args[0]);
                String msg = (String) args[0];
                if (!TextUtils.isEmpty(msg)) {
                    // SetMain is built from the whole raw string. An empty or null payload is
                    // skipped before construction.
                    SetMain setMainVideo = new SetMain(msg);
                    if (switchLayoutListener != null) {
                        switchLayoutListener.onSetMainVideo(setMainVideo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    protected Listener collectIssueListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1483, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            try {
                Tools.log("--socket--", "mCollectionIssueListener ->" + (String) args[0]);
                if (liveListener != null) {
                    // collect_issue goes to liveListener.onCollectionIssue with no data.
                    liveListener.onCollectionIssue();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    protected Listener rushAnswerStatusListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1484, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            try {
                Tools.log("--socket--", "mRushAnswerStatusListener ->" + (String) args[0]);
                if (otherListener != null) {
                    JSONObject jsonObject = new JSONObject((String) args[0]);
                    // CCRushAnswerInfo reads its own fields from the parsed object. A constructor
                    // failure is caught and printed.
                    CCRushAnswerInfo info = new CCRushAnswerInfo(jsonObject);
                    otherListener.onRushAnswerListener(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    protected Listener groupInviteAssistListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1485, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            try {
                Tools.log("--socket--", "mGroupInviteAssistListener ->" + (String) args[0]);
                if (otherListener != null) {
                    JSONObject jsonObject = new JSONObject((String) args[0]);
                    // The help request is built as a CCGroupInviteAssistBean from the payload and
                    // delivered through onGroupRequetHelp.
                    CCGroupInviteAssistBean info = new CCGroupInviteAssistBean(jsonObject);
                    otherListener.onGroupRequetHelp(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    protected Listener userControlEventListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1486, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            try {
                Tools.log("--socket--", "mUSerControlListener ->" + (String) args[0]);
                String msg = (String) args[0];
                if (!TextUtils.isEmpty(msg)) {
                    JSONObject jsonObject = new JSONObject(msg);
                    // All six fields use optString, so missing keys become empty strings. Only the
                    // type decides what happens next.
                    PPTRefreshInfo info = new PPTRefreshInfo();
                    info.setType(jsonObject.optString("type"));
                    info.setUserId(jsonObject.optString("userId"));
                    info.setUserName(jsonObject.optString("userName"));
                    info.setOperatorId(jsonObject.optString("operatorId"));
                    info.setOperatorName(jsonObject.optString("operatorName"));
                    info.setUserControlId(jsonObject.optString("userControlId"));
                    if (!TextUtils.isEmpty(info.getType())) {
                        // refresh_doc calls refreshPPT and refresh calls refreshRoom. Any other
                        // type, or an empty one, is dropped without a callback.
                        switch (info.getType()) {
                            case "refresh_doc":
                                if (userControlListener != null) {
                                    userControlListener.refreshPPT(info);
                                }
                                break;
                            case "refresh":
                                if (userControlListener != null) {
                                    userControlListener.refreshRoom(info);
                                }
                                break;
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    protected Listener questionMessageListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1487, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            try {
                Tools.log("--socket--", "mQuestionListener ->" + (String) args[0]);
                if (questionListener != null) {
                    if (args[0] != null && !TextUtils.isEmpty((String) args[0])) {
                        // The question fields sit inside the nested value object, not at the top
                        // level of the payload.
                        JSONObject contentJson = new JSONObject((String) args[0]).optJSONObject("value");
                        CCQuestionBean questionBean = new CCQuestionBean();
                        questionBean.setTime(contentJson.optString("triggerTime"));
                        questionBean.setId(contentJson.optString("id"));
                        questionBean.setContent(contentJson.optString("content"));
                        QuestionUser questionUser = new QuestionUser();
                        questionUser.setId(contentJson.optString("userId"));
                        questionUser.setName(contentJson.optString("userName"));
                        questionUser.setAvatar(contentJson.optString("userAvatar"));
                        questionUser.setGroupId(contentJson.optString("groupId"));
                        // The asking user's id, name, avatar and group id are copied into a
                        // QuestionUser attached to the bean.
                        questionBean.setQuestionUser(questionUser);
                        questionListener.receiverQuestionAskBean(questionBean);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    protected Listener answerListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1488, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            try {
                Tools.log("--socket--", "mQuestionAnswerListener ->" + (String) args[0]);
                if (questionListener != null) {
                    // As for questions, the answer data is read from value. A missing value object
                    // makes the field reads throw; the catch prints the error and nothing is
                    // delivered.
                    JSONObject contentJson = new JSONObject((String) args[0]).optJSONObject("value");
                    CCQuestionAnswerBean answerBean = new CCQuestionAnswerBean();
                    answerBean.setQuestionId(contentJson.optString("questionId"));
                    answerBean.setContent(contentJson.optString("content"));
                    // isPrivate is read as an int and defaults to 0 when missing.
                    answerBean.setIsPrivate(contentJson.optInt("isPrivate"));
                    answerBean.setTime(contentJson.optString("triggerTime"));
                    AnswerUser answerUser = new AnswerUser();
                    answerUser.setId(contentJson.optString("userId"));
                    answerUser.setName(contentJson.optString("userName"));
                    answerBean.setAnswerUser(answerUser);
                    questionListener.receiverQuestionAnswerBean(answerBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    protected Listener publishQuestionListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1489, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "mPublishQuestionListener ->" + (String) args[0]);
            try {
                if (questionListener != null) {
                    if (args[0] != null && !TextUtils.isEmpty((String) args[0])) {
                        JSONObject jsonObject = new JSONObject((String) args[0]);
                        JSONObject contentJson = jsonObject.optJSONObject("value");
                        // Only the question id is taken from value and passed on as the publish
                        // notice.
                        String questionId = contentJson.optString("questionId");
                        questionListener.reciverQuestionPublish(questionId);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 订阅直播间指定事件
     */
    private HashMap<String, Integer> configurationMap = new HashMap<>();
    private Listener configurationListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1490, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "mConfigurationListener ->" + (String) args[0]);
            try {
                String msg = (String) args[0];
                if (msg != null) {
                    configurationMap.clear();
                    JSONObject jsonObject = new JSONObject(msg);
                    JSONArray jsonArray = jsonObject.optJSONObject("report").optJSONArray("receiving");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String value = jsonArray.optString(i);
                        configurationMap.put(value, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    //分组讨论信令create
    private Listener groupCreateListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1491, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "mGroupCreateListener ->" + (String) args[0]);
            try {
                String msg = (String) args[0];
                if (msg != null) {
                    JSONObject jsonObject = new JSONObject(msg);
                    String result = jsonObject.optString("result");
                    // Only a result of exactly "success" is reported. Any other result, or a
                    // missing one, which optString turns into "", is ignored.
                    if (result.equals("success")) {
                        int groupCount = jsonObject.optInt("groupCount");
                        int groupType = jsonObject.optInt("groupType");
                        String groupId = jsonObject.optString("groupId");
                        if (groupListener != null) {
                            groupListener.onGroupCreate(groupCount, groupType, groupId);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //分组讨论信令user change
    private Listener groupUserChangeListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1492, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "mGroupUserChangeListener ->" + (String) args[0]);
            try {
                String msg = (String) args[0];
                if (msg != null) {
                    JSONObject jsonObject = new JSONObject(msg);
                    // groupId is read as an int here, while group_create reads it as a string.
                    int groupId = jsonObject.optInt("groupId");
                    JSONArray jsonArray = jsonObject.optJSONArray("changeUsers");
                    ArrayList<GroupUserChangeInfo> groupUserChangeList = new ArrayList<>();
                    // Each element of changeUsers becomes a GroupUserChangeInfo in order. If the
                    // array is missing, the length call throws, the catch prints it, and no
                    // callback fires.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        GroupUserChangeInfo groupUserChangeInfo = new GroupUserChangeInfo(jsonArray.optJSONObject(i));
                        groupUserChangeList.add(groupUserChangeInfo);
                    }
                    if (groupListener != null) {
                        groupListener.onGroupChangedUsers(groupId, groupUserChangeList);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //分组讨论信令user add
    private Listener groupAddListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1494, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "mGroupAddListener ->" + (String) args[0]);
            try {
                String msg = (String) args[0];
                if (msg != null) {
                    JSONObject jsonObject = new JSONObject(msg);
                    // The callback takes the group id first and then the count, the reverse of the
                    // order in which they are read.
                    int groupCount = jsonObject.optInt("groupCount");
                    int groupId = jsonObject.optInt("groupId");
                    if (groupListener != null) {
                        groupListener.onGroupAdd(groupId, groupCount);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //分组讨论信令user remove
    private Listener groupUserRemoveListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1495, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "mGroupUserRemoveListener ->" + (String) args[0]);
            try {
                String msg = (String) args[0];
                if (msg != null) {
                    JSONObject jsonObject = new JSONObject(msg);
                    // Both group numbers are ints defaulting to 0. userId is an empty string when
                    // missing.
                    int groupNo = jsonObject.optInt("groupNo");
                    int groupId = jsonObject.optInt("groupId");
                    String userId = jsonObject.optString("userId");
                    if (groupListener != null) {
                        groupListener.onGroupUserRemove(groupId, groupNo, userId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //分组讨论信令user close
    private Listener groupCloseListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1496, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "mGroupCloseListener ->" + (String) args[0]);
            try {
                String msg = (String) args[0];
                if (msg != null) {
                    JSONObject jsonObject = new JSONObject(msg);
                    // The close notice carries only the group id, which defaults to 0.
                    int groupId = jsonObject.optInt("groupId");
                    if (groupListener != null) {
                        groupListener.onGroupClose(groupId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Listener groupStatusListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1497, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "mGroupStatusListener ->" + (String) args[0]);
            if (groupListener != null) {
                try {
                    String msg = (String) args[0];
                    if (!TextUtils.isEmpty(msg)) {
                        JSONObject jsonObject = new JSONObject(msg);
                        String type = jsonObject.optString("type");
                        // groupType is final so the anonymous request callback can use it after
                        // the HTTP query returns. The stop branch uses it too.
                        final int groupType = jsonObject.optInt("groupType");
                        if (type != null) {
                            if (type.equals("start")) {
                                // A start is not reported straight away. The group layout is first
                                // fetched for the current room id, and onstart fires only from the
                                // success callback.
                                new CCQueryGroupRequest(CCAtlasClient.getInstance().getRoomId(), new CCRequestCallback() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        handleGroupQueried((CCGroupBean) o);
                                    }

                                    public void handleGroupQueried(CCGroupBean bean) {
                                        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 1498, new Class[]{CCGroupBean.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        // The bean may be null. groupType is then not recorded,
                                        // but onstart is still called with null.
                                        if(bean != null) {
                                            bean.setGroupType(groupType);
                                        }
                                        if (groupListener != null)
                                            groupListener.onstart(bean);
                                    }

                                    @Override
                                    public void onFailure(int errorCode, String errorMessage) {
                                        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMessage}, this, changeQuickRedirect, false, 1499, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        // A failed query is only logged, so the group listener
                                        // never sees this start.
                                        Tools.log("--socket--", "mGroupStatusListener -> query group error  " + errorCode + "  " + errorMessage);
                                    }
                                });

                            } else if (type.equals("stop")) {
                                // Stop needs no query and is reported at once with the groupType
                                // from the payload.
                                groupListener.onStop(groupType);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private Listener roomCloseListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1500, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            Tools.log("--socket--", "mRoomCLoseListener ->" + (String) args[0]);
            try {
                if (roomClosetListener != null) {
                    // The close payload is only logged. onClose takes no arguments.
                    roomClosetListener.onClose();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // 房间关闭提醒
    protected Listener roomClosingPromptListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1501, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }

            try {

                String data = (String) args[0];

                Tools.log("--socket--", "mRoomClosingPromptListener ->" + data);

                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = new JSONObject(data);
                    // type and minute are forwarded as strings. A missing minute reaches onRemind
                    // as an empty string, not 0.
                    String type = jsonObject.optString("type");
                    String minuteStr = jsonObject.optString("minute");
                    if (roomRemindListener != null) {
                        roomRemindListener.onRemind(type, minuteStr);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    protected Listener clearRoomOnLiveEndListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1502, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            try {
                Tools.log("--socket--", "mClearRoomOnLiveEnd ->" + (String) args[0]);
                if (clearRoomListener != null) {
                    // The clear notice has no data; the payload is only logged.
                    clearRoomListener.onCLear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    protected Listener reenterEventListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1503, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            try {
                String data = (String) args[0];
                Tools.log("--socket--", "mReenter ->" + data);
                if(!TextUtils.isEmpty(data)) {
                    JSONObject json = new JSONObject(data);
                    String message = json.optString("message");
                    json.optString("delayMs");
                    // The reenter log entry is written with the source "pusher" before the
                    // listener is told, and it is written even when no listener is set.
                    CCYktLogManager.reenter("pusher");
                    if(reenterListener != null) {
                        reenterListener.reenter(message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    protected Listener audRemoveEventListener = new Listener() {
        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1504, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            try {
                String data = (String) args[0];
                Tools.log("--socket--", "mAudRemove ->" + data);
                if(!TextUtils.isEmpty(data)) {
                    JSONObject json = new JSONObject(data);
                    // userId is read with optString and is empty when missing; remove is called
                    // either way.
                    String userId = json.optString("userId");
                    if(audRemoveListener != null) {
                        audRemoveListener.remove(userId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 解析sokcet推出的设置内容改变的通知
     */
    private void handleSettingChange(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1384, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Two parses of the same message: one lists which setting keys changed, the other
            // reads the full setting values. The loop reads each changed key's value from the
            // second result.
            ArrayList<String> changes = ParseUtil.parseChangeAction(msg);
            CCInteractBean changeData = ParseUtil.parseSetting(msg);
            for (String action : changes) {

                // Example: a message that lists both allow_chat and video_mode produces onGag and
                // then onUpdate, in the order of the change list.
                switch (action) {
                    case videoModeEvent:
                        if (liveListener != null) {
                            liveListener.onUpdate(changeData.getMediaMode());
                        }
                        break;
                    case allowChatEvent:
                        if (liveListener != null) {
                            // The chat-silence log entry is written only inside the liveListener
                            // check, so it is skipped while no live listener is set.
                            liveListener.onGag(changeData.isAollowChat());
                            // 是否被禁言log
                            CCYktLogManager.onChatSilenceLog(changeData
                                    .isAollowChat());
                        }
                        break;
                    case classTypeEvent:
                        if (liveListener != null) {
                            liveListener.onUpdateLianmaiMode(changeData.getLianmaiMode());
                        }
                        break;
                    case isFollowEvent:
                        if (liveListener != null) {
                            liveListener.onFollow(changeData.getFollowId());
                        }
                        break;
                    case allowAudioEvent:
                        if (liveListener != null) {
                            liveListener.onAllowAudio(changeData.isAllAllowAudio());
                        }
                        break;
                    case allowSpeakEvent:
                        // allow_speak calls onAllowKickOut with no value taken from the setting
                        // data.
                        if (liveListener != null) {
                            liveListener.onAllowKickOut();
                        }
                        break;
                    case talkerAudioEvent:
                        if (liveListener != null) {
                            liveListener.OnTalkerAudioStatus(changeData.getTalkerOpenAudio());
                        }
                        // talker_audio also refreshes the subscribe state below
                    case "allow_subscribe":
                        if (liveListener != null) {
                            // The subscribe state is skipped for role 0. The talker_audio
                            // fall-through above is filtered by the same check.
                            if (CCAtlasClient.getInstance().getRole() != 0) {
                                liveListener.onAllowSubscribe(changeData.getAllowSubscribe());
                            }
                        }
                        break;
                    case allowQuestionEvent:
                        if (questionListener != null) {
                            questionListener.receiveAllowQuestion(changeData.isAllow_question());
                        }
                        break;
                    // Bitrate and template changes, and any key without a case, are accepted
                    // without any callback.
                    case "publisher_bitrate":
                    case "talker_bitrate":
                    case "templatetype":
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析router内容
     */
    private void handleRouterMessage(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1385, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            JSONObject jsonRouter = new JSONObject(msg);
            // The action comes from ParseUtil.parseRouterAction. When it is router itself, the
            // real action is read from operate.
            String action = ParseUtil.parseRouterAction(msg);
            if (action.equals(routerEvent)) {
                action = jsonRouter.getString("operate");
            }
            // video_sync is a wrapper: the specific action is read from its type field, for
            // example media_sync or rtmp_sync. getString throws when type is missing, and the
            // catch prints the error.
            if (action.equals("video_sync")) {
                action = jsonRouter.getString("type");
            }
            // An action with no matching case is dropped with no callback and no log.
            switch (action) {
                case rtmpSyncEvent:
                    if (otherListener != null)
                        otherListener.rtmp_sync(true);
                    break;
                case warmOpenEvent:
                    // The warm-up callbacks receive the action name itself, warm_open or
                    // warm_close, not data from the message.
                    if (otherListener != null)
                        otherListener.warmOpen(action);
                    break;
                case warmCloseEvent:
                    if (otherListener != null)
                        otherListener.warmClose(action);
                    break;
                case videoScaleEvent:
                    // For video_scale the scale type and stream id come from the top level of the
                    // router message.
                    String videoScaleType = jsonRouter.optString("type");
                    String streamid = jsonRouter.optString("streamid");
                    if (liveListener != null)
                        liveListener.videoScale(streamid, videoScaleType);
                    break;
                case sendBrainstomEvent:
                    BrainStom brainStom = ParseUtil.parseBrainStomData(msg);
                    if (interactListener != null)
                        interactListener.sendBrainstom(brainStom);
                    break;
                case endBrainstomEvent:
                    // Ending a brainstorm needs data.id. A missing data object or id throws
                    // JSONException, which is printed, and nothing is delivered.
                    String endBrainstomId = jsonRouter.getJSONObject("data").getString("id");
                    if (interactListener != null)
                        interactListener.endBrainstom(endBrainstomId);
                    break;
                case sendVoteEvent:
                    Ballot ballot = ParseUtil.parseBallotData(msg);
                    if (interactListener != null)
                        interactListener.sendVote(ballot);
                    break;
                case endVoteEvent:
                    BallotResult ballotResult = ParseUtil.parseBallotResultData(msg);
                    if (interactListener != null)
                        interactListener.endVote(ballotResult);
                    break;
                case cupEvent:
                    // cup, hammer and flower share parseRewardData and differ only in which
                    // interactListener method receives the result.
                    SendReward send = ParseUtil.parseRewardData(msg);
                    if (interactListener != null)
                        interactListener.cup(send);
                    break;
                case hammerEvent:
                    SendReward send2 = ParseUtil.parseRewardData(msg);
                    if (interactListener != null)
                        interactListener.hammer(send2);
                    break;
                case flowerEvent:
                    SendReward send3 = ParseUtil.parseRewardData(msg);
                    if (interactListener != null) {
                        interactListener.flower(send3);
                    }
                    break;
                case publishMessageEvent:
                    // data is read as a string and parsed again, so the publish_message data must
                    // be a JSON object in string form or already an object.
                    JSONObject jsonObject = new JSONObject(jsonRouter.getString("data"));
                    if (otherListener != null) {
                        otherListener.publishMessage(jsonObject);
                    }
                    break;
                case mediaSyncEvent:
                    if (otherListener != null) {
                        // Media and audio sync receive the whole router object and not an
                        // extracted data part.
                        otherListener.mediaSync(jsonRouter);
                    }
                    break;
                case audioSyncEvent:
                    if (otherListener != null) {
                        otherListener.audioSync(jsonRouter);
                    }
                    break;
                case updateStatusEvent:
                    CCCustomBean bean = ParseUtil.parseCustomData(msg);
                    if (otherListener != null) {
                        otherListener.information(bean);
                    }
                    break;
                case switchOnEvent:
                    if (otherListener != null) {
                        otherListener.switchOn();
                    }
                    break;
                case switchOffEvent:
                    if (otherListener != null) {
                        otherListener.switchOff();
                    }
                    break;
                case publishStreamEventKey:
                    JSONObject dataJSONObject = jsonRouter.getJSONObject("data");

                    String streamId = null;
                    // isNull is true for a missing key or a JSON null. Either one leaves the id
                    // null, and the callback needs both ids.
                    if (!dataJSONObject.isNull("streamid")) {
                        streamId = dataJSONObject.getString("streamid");
                    }
                    String userId = null;
                    if (!dataJSONObject.isNull("userid")) {
                        userId = dataJSONObject.getString("userid");
                    }
                    if (userId != null && streamId != null) {
                        if (otherListener != null) {
                            otherListener.publishStreamEvent(userId, streamId);
                        }
                    }
                    break;
                case avMediaEvent:
                    // The avMedia message is reshaped: the router's id becomes timeId, and type
                    // and handler are copied. type and handler are required, because getString
                    // throws when either is missing.
                    JSONObject msgJson = new JSONObject();
                    msgJson.put("timeId", jsonRouter.optString("id"));
                    msgJson.put("type", jsonRouter.getString("type"));
                    msgJson.put("handler", jsonRouter.getString("handler"));
                    // When msg is missing or the literal string "null", msg is put with a null
                    // value, which in Android's org.json removes the key, so the forwarded object
                    // has no msg. Otherwise msg must be an object, or getJSONObject throws.
                    if (!jsonRouter.has("msg")) {
                        msgJson.put("msg", null);
                    } else if (jsonRouter.getString("msg").equals("null")) {
                        msgJson.put("msg", null);
                    } else {
                        msgJson.put("msg", jsonRouter.getJSONObject("msg"));
                    }
                    if (otherListener != null) {
                        otherListener.avMedia(msgJson);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void incrementEventCount(String eventName) {
        if (PatchProxy.proxy(new Object[]{eventName}, this, changeQuickRedirect, false, 1386, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (configurationMap.containsKey(eventName)) {
            int i = configurationMap.get(eventName);
            configurationMap.put(eventName, i + 1);
        }
    }

    /**
     * Returns the map itself, not a copy, so callers see and can change the live counts.
     */
    public HashMap<String, Integer> getEvents() {
        return configurationMap;
    }

    public void clearAllEventIndex() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1387, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Every value is set to 0 and the map is then emptied, so it holds no keys afterwards.
        for (Map.Entry<String, Integer> entry : configurationMap.entrySet()) {
            entry.setValue(0);
        }
        configurationMap.clear();
    }

    /**
     * 开关音频，客户端设置
     *
     * @param enable true:打开音频；false:关闭音频
     * @param userId
     */
    public boolean sockettoggleAudio(boolean enable, String userId) {
        // The boolean is passed to the redirect as a Byte of 1 or 0. When a redirect handles the
        // call, its Boolean becomes the return value.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), userId}, this, changeQuickRedirect, false, 1388, new Class[]{boolean.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        try {
            JSONObject data = new JSONObject();
            // Sends switch_user_settings with changed set to allow_audio for the given user. true
            // is returned once the payload is built and emitted.
            data.put("changed", "allow_audio");
            sendUserSetting(data, enable, userId);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 开关视频，客户端设置
     *
     * @param enable true:打开视频；false:关闭视频
     */
    public boolean sockettoggleVideo(boolean enable, String userId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), userId}, this, changeQuickRedirect, false, 1389, new Class[]{boolean.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        try {
            JSONObject data = new JSONObject();
            // Same shape as the audio toggle, with changed set to allow_video and no role field.
            data.put("changed", "allow_video");
            sendUserSetting(data, enable, userId);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 画笔授权
     *
     * @param enable true：授权；false:取消授权
     */
    public boolean switchAuthDraw(boolean enable, String userId, String role) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), userId, role}, this, changeQuickRedirect, false, 1390, new Class[]{boolean.class, String.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        try {
            JSONObject data = new JSONObject();
            // Draw authorisation also sends the target's role. The role is stored as given,
            // without a check.
            data.put("changed", "allow_draw");
            data.put("role", role);
            sendUserSetting(data, enable, userId);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置其他人为其他教师
     *
     * @param enable true：设置为其他教师；false:取消设置
     */
    public boolean SetupTeacher(boolean enable, String userId, String role) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), userId, role}, this, changeQuickRedirect, false, 1391, new Class[]{boolean.class, String.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        try {
            JSONObject data = new JSONObject();
            // Assistant promotion uses changed set to allow_assistant, with the role included,
            // sent through the same user-settings path.
            data.put("changed", "allow_assistant");
            data.put("role", role);
            sendUserSetting(data, enable, userId);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 学生上台
     *
     * @param enable true:同意上台；false:停止上台
     */
    public boolean handup(boolean enable, String userId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), userId}, this, changeQuickRedirect, false, 1392, new Class[]{boolean.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        try {
            JSONObject data = new JSONObject();
            // Taking a student on stage, or off it, is the hand_up setting; false removes them.
            data.put("changed", "hand_up");
            sendUserSetting(data, enable, userId);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 禁言设置单一用户
     *
     * @param enable true:禁言该用户；false:解除禁言该用户
     */
    public boolean gagOne(boolean enable, String userId, String role) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), userId, role}, this, changeQuickRedirect, false, 1393, new Class[]{boolean.class, String.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        try {
            JSONObject data = new JSONObject();
            // Per-user chat silencing is sent as allow_chat, the same key handleSettingChange
            // receives room-wide. Here the payload targets one userId.
            data.put("changed", "allow_chat");
            data.put("role", role);
            sendUserSetting(data, enable, userId);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置单一用户的触发权限
     *
     * @param enable true:允许；false:禁止
     */
    public boolean tiggerOne(boolean enable, String userId, String role) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), userId, role}, this, changeQuickRedirect, false, 1394, new Class[]{boolean.class, String.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        try {
            JSONObject data = new JSONObject();
            // Trigger permission for one user is sent as allow_trigger with the role attached.
            data.put("changed", "allow_trigger");
            data.put("role", role);
            sendUserSetting(data, enable, userId);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fills in userId, a message id and the value as a string, then emits switch_user_settings.
     * Example: enable true for user u1 in live L as pusher user p at time 1700 gives value "true"
     * and msgid "L_p_1700".
     */
    private void sendUserSetting(JSONObject data, boolean enable, String userId) throws JSONException {
        if (PatchProxy.proxy(new Object[]{data, new Byte(enable ? (byte) 1 : (byte) 0), userId}, this, changeQuickRedirect, false, 1395, new Class[]{JSONObject.class, boolean.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The caller's data already holds changed, and sometimes role. This method adds the fields
        // shared by every user setting.
        data.put("userId", userId);
        data.put("msgid", CCAtlasClient.getInstance().getInteractBean().getLiveId() + "_"
                + CCAtlasClient.getInstance().getUserIdInPusher() + "_"
                + System.currentTimeMillis());
        data.put("value", String.valueOf(enable));
        Tools.log(data.toString());
        emit("switch_user_settings", data.toString());
    }

    /**
     * Unlike the boolean toggles, the value is sent exactly as the caller gives it, so any string
     * value or key can be used.
     */
    public void updateUserSetting(String userId, String key, String value) {
        if (PatchProxy.proxy(new Object[]{userId, key, value}, this, changeQuickRedirect, false, 1396, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("changed", key);
            data.put("userId", userId);
            data.put("msgid", buildMsgId());
            data.put("value", value);
            Tools.log("updateUserSetting", data.toString());
            emit("switch_user_settings", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The id is live id, pusher user id and epoch milliseconds joined by underscores. Two calls in
     * the same millisecond give the same id.
     */
    private String buildMsgId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1397, new Class[]{}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return CCAtlasClient.getInstance().getInteractBean().getLiveId() + "_"
                + CCAtlasClient.getInstance().getUserIdInPusher() + "_"
                + System.currentTimeMillis();
    }

    /**
     * 发送聊天文本信息
     *
     * @param msg 文本信息
     */
    public void socketsendMsg(String msg) throws CCSocketException {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1398, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty text is rejected before anything is sent.
        if (TextUtils.isEmpty(msg)) {
            throw new CCSocketException(Tools.getString(R.string.cc_error_send_null_msg));
        }

        // Text longer than 300 characters throws. Exactly 300 is still sent, and 301 is rejected.
        if (msg.length() > 300) {
            throw new CCSocketException(Tools.getString(R.string.cc_error_msg_full));
        }


        // The text is emitted as the whole payload, with no JSON wrapper.
        emit("chat_message", msg);
        Tools.log("--socket--", "send chat message [ " + msg + " ]");

    }

    /**
     * Applies the same empty and 300-character rules as public chat, then wraps the text with
     * sender and recipient details.
     */
    public void socketPrivateSendMsg(String msg, String userrole, String fromuserid,
                                     String fromusername, String tousername, String touserid) throws CCSocketException, JSONException {
        if (PatchProxy.proxy(new Object[]{msg, userrole, fromuserid, fromusername, tousername, touserid}, this, changeQuickRedirect, false, 1399, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            throw new CCSocketException(Tools.getString(R.string.cc_error_send_null_msg));
        }

        if (msg.length() > 300) {
            throw new CCSocketException(Tools.getString(R.string.cc_error_msg_full));
        }
        JSONObject jsonPrivate = new JSONObject();
        jsonPrivate.put("userrole", userrole);
        jsonPrivate.put("fromuserid", fromuserid);
        jsonPrivate.put("fromusername", fromusername);
        jsonPrivate.put("touserid", touserid);
        jsonPrivate.put("tousername", tousername);
        jsonPrivate.put("msg", msg);

        Date date = new Date();
        // The time field is the device's local hour and minute, for example "14:05". It carries no
        // date or seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String time = sdf.format(date);
        jsonPrivate.put("time", time);

        emit(privateChatEvent, jsonPrivate.toString());
        Tools.log("--socket--", "send private chat message [ " + jsonPrivate.toString() + " ]");
    }

    /**
     * 发送图片信息
     *
     * @param pic 图片链接
     */
    public void socketsendPic(String pic) throws CCSdkException, JSONException {
        if (PatchProxy.proxy(new Object[]{pic}, this, changeQuickRedirect, false, 1400, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty link is rejected with CCSdkException, not CCSocketException. No length limit
        // applies.
        if (TextUtils.isEmpty(pic)) {
            throw new CCSdkException(Tools.getString(R.string.cc_error_send_null_msg));
        }
        JSONObject obj = new JSONObject();
        obj.put("type", "img");
        obj.put("content", pic);

        emit(mediaChatEvent, obj.toString());
        Tools.log("--socket--", "send chat pic [ " + pic + " ]");
    }

    /**
     * 获取房间人数
     */
    public void getRoomCount() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1401, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Sends room_user_count with no payload. The answer is expected back through
        // roomUserCountListener.
        emit(roomUserCountEvent);
    }

    /**
     * 踢出用户
     */
    public boolean kickOut(String userId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 1402, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("userId", userId);
            // The kick request carries only the target userId. true means the message was emitted,
            // not that the kick happened.
            emit(kickOutEvent, data.toString());
            Tools.log("--socket--", "KICK_OUT: " + data.toString());
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 开始点名
     *
     * @param publisherId
     * @param duration
     */
    public boolean startNamed(String publisherId, long duration) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{publisherId, new Long(duration)}, this, changeQuickRedirect, false, 1403, new Class[]{String.class, long.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("publisherId", publisherId);
            // The roll-call id is the current epoch time in milliseconds, so two roll calls
            // started in the same millisecond get the same id.
            data.put("rollcallId", new Date().getTime());
            data.put("duration", duration);
            emit(startRollcallEvent, data.toString());
            Tools.log("--socket--", "START_ROLL_CALL: " + data.toString());
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Answers a roll call with the publisher and roll-call ids from the start message, plus this
     * user's id and name.
     */
    public boolean studentNamed(String publisherId, String rollcallId, String userId, String userName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{publisherId, rollcallId, userId, userName}, this, changeQuickRedirect, false, 1404, new Class[]{String.class, String.class, String.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("publisherId", publisherId);
            data.put("rollcallId", rollcallId);
            data.put("userId", userId);
            data.put("userName", userName);
            emit(answerRollcallEvent, data.toString());
            Tools.log("--socket--", "ANSWER_ROLL_CALL: " + data.toString());
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 文档翻页
     */
    public boolean socketdocPageChange(String docid, String fileName,
                                       int totalPage, String url, boolean useSDK, int page, int mode,
                                       int width, int height, String percentTime, int step, int docType) {
        // The full page-change form: it includes the animation step and docType. The two overloads
        // below differ in step, cdnUrl and default sizes.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{docid, fileName, new Integer(totalPage), url, new Byte(useSDK ? (byte) 1 : (byte) 0), new Integer(page), new Integer(mode),
                new Integer(width), new Integer(height), percentTime, new Integer(step), new Integer(docType)}, this, changeQuickRedirect, false, 1405, new Class[]{String.class, String.class, int.class, String.class, boolean.class, int.class, int.class, int.class, int.class, String.class, int.class, int.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("pusherSendTime", System.currentTimeMillis());
            json.put("action", pageChangeEvent);

            JSONObject data = new JSONObject();
            data.put("docid", docid);
            data.put("fileName", fileName);
            data.put("totalPage", totalPage);
            String liveid = CCAtlasClient.getInstance().getInteractBean().getLiveId();
            data.put("liveid", liveid);
            data.put("url", url);
            data.put("useSDK", useSDK);
            data.put("mode", mode);
            data.put("page", page);
            data.put("width", width);
            data.put("height", height);
            data.put("step", step);
            data.put("userid", CCAtlasClient.getInstance().getUserIdInPusher());
            data.put("docType", docType);

            String msgid = liveid + "_"
                    + CCAtlasClient.getInstance().getUserIdInPusher() + "_"
                    + System.currentTimeMillis();
            data.put("msgid", msgid);
            json.put("value", data);
            // percentTime is an epoch time in milliseconds. time is the whole seconds since then,
            // for example now 1000500 and percentTime 1000000 give 0. A non-numeric value throws
            // inside the try, and false is returned.
            json.put("time", (System.currentTimeMillis() - Long.valueOf(percentTime)) / 1000);

            // While the room is live the page change is emitted and also reported with code 201.
            // Otherwise it is only passed to docListener, so the local view updates without
            // sending anything.
            if (CCAtlasClient.getInstance().isRoomLive()) {
                Tools.log("--socket--", "isliving, pusher send PAGE_CHANGE: ");
                emit(pageChangeEvent, json.toString());
                // The report reuses the live, pusher-user and time pattern as its own id, plus the
                // document, page, mode and step of this change.
                CCAtlasClient.getInstance().pptReport(liveid + "_"
                        + CCAtlasClient.getInstance().getUserIdInPusher() + "_"
                        + System.currentTimeMillis(), docid, fileName, page, mode, step, CCAtlasClient.getInstance().getRoomId(), "201", "");
            } else {
                if (docListener != null) {
                    Tools.log("--socket--", "no start live, pusher send PAGE_CHANGE: ");
                    docListener.PageChangeListener(json.toString());
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * dom 事件上报
     */
    public void socketHandleEventData(String data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1406, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {

            // data must be a JSON object string. It is parsed once to read docId and again below
            // to be embedded as the event's data.
            JSONObject json = new JSONObject(data);
            String liveid = CCAtlasClient.getInstance().getInteractBean().getLiveId();
            String userid = CCAtlasClient.getInstance().getUserIdInPusher();

            String docId = json.optString("docId");
            JSONObject obj = new JSONObject();
            obj.put("action", domOperateEvent);
            JSONObject value = new JSONObject();
            // The rid is the docId plus "_h5Event", for example "d1_h5Event". A missing docId
            // gives "_h5Event".
            value.put("rid", docId + "_" + "h5Event");
            value.put("type", "h5EventDone");
            value.put("liveid", liveid);
            value.put("recordid", "dataFromAndroid");
            value.put("operation", "h5EventDone");
            value.put("viewerid", userid);
            value.put("data", new JSONObject(data));
            value.put("msgid", liveid + "_"
                    + userid + "_"
                    + System.currentTimeMillis());
            obj.put("value", value);
            // time is the value of getLiveTime, put as a string, not converted to seconds.
            obj.put("time", CCAtlasClient.getInstance().getLiveTime());
            obj.put("message_from", "android");
            emit(domOperateEvent, obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 文档翻页
     *
     * @param cdnUrl docType为5时使用的地址
     */
    public boolean socketdocPageChange(String docid, String fileName,
                                       int totalPage, String url, boolean useSDK, int page, int mode,
                                       int width, int height, String percentTime, int docType, String cdnUrl) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{docid, fileName, new Integer(totalPage), url, new Byte(useSDK ? (byte) 1 : (byte) 0), new Integer(page), new Integer(mode),
                new Integer(width), new Integer(height), percentTime, new Integer(docType), cdnUrl}, this, changeQuickRedirect, false, 1407, new Class[]{String.class, String.class, int.class, String.class, boolean.class, int.class, int.class, int.class, int.class, String.class, int.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("pusherSendTime", System.currentTimeMillis());
            json.put("action", pageChangeEvent);

            JSONObject data = new JSONObject();
            data.put("docid", docid);
            data.put("fileName", fileName);
            data.put("totalPage", totalPage);
            String liveid = CCAtlasClient.getInstance().getInteractBean().getLiveId();
            data.put("liveid", liveid);
            // For docType 5 the CDN address replaces url and the page is sent one higher, so page
            // 0 goes out as 1. The report below still receives the caller's page.
            if (docType == 5) {
                data.put("url", cdnUrl);
                data.put("page", page + 1);
            } else {
                data.put("url", url);
                data.put("page", page);
            }
            data.put("useSDK", useSDK);
            data.put("mode", mode);
            // Zero dimensions are replaced by 1600 by 900; any other values pass unchanged.
            data.put("width", width != 0 ? width : 1600);
            data.put("height", height != 0 ? height : 900);
            data.put("docType", docType);

            String msgid = liveid + "_"
                    + CCAtlasClient.getInstance().getUserIdInPusher() + "_"
                    + System.currentTimeMillis();
            data.put("msgid", msgid);

            json.put("value", data);
            json.put("time", (System.currentTimeMillis() - Long.valueOf(percentTime)) / 1000);

            if (CCAtlasClient.getInstance().isRoomLive()) {
                Tools.log("--socket--", "isliving, pusher send PAGE_CHANGE: ");
                emit(pageChangeEvent, json.toString());
                // This overload has no step argument and reports step -1.
                CCAtlasClient.getInstance().pptReport(liveid + "_"
                        + CCAtlasClient.getInstance().getUserIdInPusher() + "_"
                        + System.currentTimeMillis(), docid, fileName, page, mode, -1, CCAtlasClient.getInstance().getRoomId(), "201", "");
            } else {
                if (docListener != null) {
                    Tools.log("--socket--", "no start live, pusher send PAGE_CHANGE: ");
                    docListener.PageChangeListener(json.toString());
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 文档翻页
     */
    public boolean socketdocPageChange(String docid, String fileName,
                                       int totalPage, String url, boolean useSDK, int page, int mode,
                                       int width, int height, String percentTime) {

        // The shortest overload: no step and no docType fields are sent, and the report uses step
        // -1.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{docid, fileName, new Integer(totalPage), url, new Byte(useSDK ? (byte) 1 : (byte) 0), new Integer(
                page), new Integer(mode), new Integer(width), new Integer(height), percentTime}, this, changeQuickRedirect, false, 1408, new Class[]{String.class, String.class, int.class, String.class, boolean.class, int.class, int.class, int.class, int.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("pusherSendTime", System.currentTimeMillis());
            json.put("action", pageChangeEvent);

            JSONObject data = new JSONObject();
            data.put("docid", docid);
            data.put("fileName", fileName);
            data.put("totalPage", totalPage);
            String liveid = CCAtlasClient.getInstance().getInteractBean().getLiveId();
            data.put("liveid", liveid);
            data.put("url", url);
            data.put("useSDK", useSDK);
            data.put("mode", mode);
            data.put("page", page);
            data.put("width", width);
            data.put("height", height);
            data.put("userid", CCAtlasClient.getInstance().getUserIdInPusher());

            String msgid = liveid + "_"
                    + CCAtlasClient.getInstance().getUserIdInPusher() + "_"
                    + System.currentTimeMillis();
            data.put("msgid", msgid);

            json.put("value", data);
            json.put("time", (System.currentTimeMillis() - Long.valueOf(percentTime)) / 1000);

            if (CCAtlasClient.getInstance().isRoomLive()) {
                Tools.log("--socket--", "isliving, pusher send PAGE_CHANGE: ");
                emit(pageChangeEvent, json.toString());
                CCAtlasClient.getInstance().pptReport(liveid + "_"
                        + CCAtlasClient.getInstance().getUserIdInPusher() + "_"
                        + System.currentTimeMillis(), docid, fileName, page, mode, -1, CCAtlasClient.getInstance().getRoomId(), "201", "");
            } else {
                if (docListener != null) {
                    Tools.log("--socket--", "no start live, pusher send PAGE_CHANGE: ");
                    docListener.PageChangeListener(json.toString());
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 推送文档的动画效果
     *
     * @param step
     * @param page
     * @param docid
     * @param percentTime
     * @return
     * @throws JSONException
     */
    public JSONObject pptAnimationChange(String docid, String docName, int step, int page, long percentTime, boolean shoudSendLog, int docType) throws JSONException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{docid, docName, new Integer(step), new Integer(page), new Long(percentTime), new Byte(shoudSendLog ? (byte) 1 : (byte) 0), new Integer(docType)}, this, changeQuickRedirect, false, 1409, new Class[]{String.class, String.class, int.class, int.class, long.class, boolean.class, int.class}, JSONObject.class);
        if (proxyResult.isSupported) {
            return (JSONObject) proxyResult.result;
        }
        // Builds and returns the animation message for any value of shoudSendLog. The flag decides
        // only whether it is emitted.
        JSONObject json = new JSONObject();
        json.put("action", animationChangeEvent);
        json.put("pusherSendTime", System.currentTimeMillis());
        JSONObject value = new JSONObject();
        value.put("docid", docid);
        value.put("step", step);
        value.put("page", page);
        value.put("docType", docType);
        value.put("docName", docName);
        value.put("userid", CCAtlasClient.getInstance().getUserIdInPusher());
        value.put("liveid", CCAtlasClient.getInstance().getInteractBean().getLiveId());
        String msgid = CCAtlasClient.getInstance().getInteractBean().getLiveId() + "_"
                + CCAtlasClient.getInstance().getUserIdInPusher() + "_"
                + System.currentTimeMillis();
        value.put("msgid", msgid);
        json.put("value", value);
        json.put("time", percentTime);
        // The report below runs whether or not the message is emitted.
        if (shoudSendLog) {
            emit(animationChangeEvent, json.toString());
        }
        Tools.log("--socket--", "ANIMATION_CHANGE: " + json.toString());
        // Animation steps are reported with mode 2 and code 202, unlike page changes, which use
        // the caller's mode and code 201.
        CCAtlasClient.getInstance().pptReport(CCAtlasClient.getInstance().getInteractBean().getLiveId() + "_"
                + CCAtlasClient.getInstance().getUserIdInPusher() + "_"
                + System.currentTimeMillis(), docid, docName, page, 2, step, CCAtlasClient.getInstance().getRoomId(), "202", "");
        return json;
    }

    /**
     * 推送文档的动画效果
     *
     * @param step
     * @param page
     * @param docid
     * @param percentTime
     * @return
     * @throws JSONException
     */
    public JSONObject pptAnimationChange(String docid, String docName, int step, int page, long percentTime, boolean shoudSendLog) throws JSONException {

        // The same as the overload above but without the docType and docName fields in value;
        // docName is still used in the report.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{docid, docName, new Integer(step), new Integer(page), new Long(percentTime), new Byte(shoudSendLog ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1410, new Class[]{String.class, String.class, int.class, int.class, long.class, boolean.class}, JSONObject.class);
        if (proxyResult.isSupported) {
            return (JSONObject) proxyResult.result;
        }
        JSONObject json = new JSONObject();
        json.put("action", animationChangeEvent);
        json.put("pusherSendTime", System.currentTimeMillis());
        JSONObject value = new JSONObject();
        value.put("docid", docid);
        value.put("step", step);
        value.put("page", page);
        value.put("userid", CCAtlasClient.getInstance().getUserIdInPusher());
        value.put("liveid", CCAtlasClient.getInstance().getInteractBean().getLiveId());
        String msgid = CCAtlasClient.getInstance().getInteractBean().getLiveId() + "_"
                + CCAtlasClient.getInstance().getUserIdInPusher() + "_"
                + System.currentTimeMillis();
        value.put("msgid", msgid);
        json.put("value", value);
        json.put("time", percentTime);
        if (shoudSendLog) {
            emit(animationChangeEvent, json.toString());
        }
        Tools.log("--socket--", "ANIMATION_CHANGE: " + json.toString());
        CCAtlasClient.getInstance().pptReport(CCAtlasClient.getInstance().getInteractBean().getLiveId() + "_"
                + CCAtlasClient.getInstance().getUserIdInPusher() + "_"
                + System.currentTimeMillis(), docid, docName, page, 2, step, CCAtlasClient.getInstance().getRoomId(), "202", "");
        return json;
    }

    /**
     * 通知后台老师下麦
     *
     * @param uid
     * @throws JSONException
     */
    public void teacherDown(String uid) throws JSONException {
        if (PatchProxy.proxy(new Object[]{uid}, this, changeQuickRedirect, false, 1411, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Sends warn_teacher_selfdown with only the teacher id. Incoming copies go to
        // teatcherdownlistener without their payload.
        JSONObject data = new JSONObject();
        data.put("teacherId", uid);
        emit(warnTeacherSelfDownEvent, data.toString());
        Tools.log("--socket--", "TEACHER_DOWN: " + data.toString());
    }

    /**
     * 投票 视频会话
     */
    public boolean socketsendVoteSelected(String voteId, String publisherId, String userName, boolean isSingle, ArrayList<Integer> selectedItemId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{voteId, publisherId, userName, new Byte(isSingle ? (byte) 1 : (byte) 0), selectedItemId}, this, changeQuickRedirect, false, 1412, new Class[]{String.class, String.class, String.class, boolean.class, ArrayList.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("voteId", voteId);
            data.put("publisherId", publisherId);
            data.put("userName", userName);
            data.put("uid", CCAtlasClient.getInstance().getUserIdInPusher());
            // A single-choice vote sends only the first selected id. The list must not be empty:
            // get(0) on an empty list throws IndexOutOfBoundsException, which the JSONException
            // catch does not catch.
            if (isSingle) {
                data.put("voteOption", selectedItemId.get(0));
            } else {
                JSONArray array = new JSONArray();
                // For multiple choice the ids go into a JSON array in list order.
                for (int i = 0; i < selectedItemId.size(); i++) {
                    array.put(i, selectedItemId.get(i));
                }
                data.put("voteOption", array);
            }
            emit(replyVoteEvent, data.toString());
            Tools.log("--socket--", "REPLY_VOTE: " + data.toString());
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 发消息 画线
     */
    public void line(String viewername, String viewerid, String fileName, int page, String docid, int imgWidth, int imgHeight, String color, double size, ArrayList<LinePoint> points, final String currentDrawId, String percentTime) throws JSONException {
        if (PatchProxy.proxy(new Object[]{viewername, viewerid, fileName, new Integer(page), docid, new Integer(imgWidth), new Integer(imgHeight), color, new Double(size), points, currentDrawId, percentTime}, this, changeQuickRedirect, false, 1413, new Class[]{String.class, String.class, String.class, int.class, String.class, int.class, int.class, String.class, double.class, ArrayList.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The freehand-stroke form: fixed type 2 and alpha 1, with no stroke-type argument. The
        // overload below takes a pusherType.
        JSONObject json = new JSONObject();
        json.put("action", "draw");
        // time is added only for a non-blank percentTime; otherwise the message has no time field.
        if (percentTime != null) {
            try {
                if (percentTime.trim().length() != 0)
                    json.put("time", (System.currentTimeMillis() - Long.valueOf(percentTime)) / 1000);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        JSONObject value = new JSONObject();
        JSONObject data = new JSONObject();
        JSONArray draw = new JSONArray();
        data.put("alpha", 1);
        data.put("color", color);
        data.put("viewername", viewername);
        data.put("viewerid", viewerid);
        data.put("drawid", currentDrawId);
        data.put("docid", docid);
        try {

            // Each LinePoint becomes an {x, y} object in order. An exception while reading the
            // points is printed, and the stroke is still sent with the points gathered so far.
            for (LinePoint p : points) {
                JSONObject obj = new JSONObject();
                obj.put("x", p.x);
                obj.put("y", p.y);
                draw.put(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        data.put("draw", draw);
        data.put("height", imgHeight);
        data.put("name", fileName);
        data.put("page", page);
        try {
            data.put("thickness", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        data.put("type", 2);
        data.put("width", imgWidth);
        value.put("fileName", fileName);
        value.put("page", page);
        value.put("data", data);
        json.put("value", value);
        String temp = json.toString();

        // Sent only while the room is live. Otherwise the same JSON goes straight to docListener,
        // so local drawing still shows.
        if (CCAtlasClient.getInstance().isRoomLive()) {
            Tools.log("--socket--", "is living DRAW-line: " + temp);
            emit(drawEvent, json.toString());
        } else {
            Tools.log("--socket--", "not start live DRAW-line: " + temp);
            if (docListener != null) {
                docListener.drawlistenerlistener(temp);
            }
        }
    }

    public void sendDocOperator(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1414, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Tools.log("--socket--", "send_doc_msg: sendDocOperator" + msg);
        emit(domOperateEvent, msg);
    }

    /**
     * Builds a DOM operation that places a video window, nesting position and property inside data
     * and data inside value, then emits it on dom_operate_message.
     */
    public void videoOperator(double left, double top, double width, double height, int zIndex, String uid, String camerastreamid, String role, int display, String rid, String type, String recordid, String operation) {

        if (PatchProxy.proxy(new Object[]{new Double(left), new Double(top), new Double(width), new Double(height), new Integer(zIndex), uid, camerastreamid, role, new Integer(display), rid, type, recordid, operation}, this, changeQuickRedirect, false, 1415, new Class[]{double.class, double.class, double.class, double.class, int.class, String.class, String.class, String.class, int.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        try {

            JSONObject position = new JSONObject();
            position.put("left", left);
            position.put("top", top);
            position.put("width", width);
            position.put("height", height);
            position.put("zIndex", zIndex);

            JSONObject property = new JSONObject();
            property.put("uid", uid);
            property.put("streamid", camerastreamid);
            property.put("role", role);

            JSONObject data = new JSONObject();
            data.put("display", display);
            data.put("position", position);
            data.put("property", property);

            JSONObject value = new JSONObject();
            value.put("rid", rid);
            value.put("type", type);
            value.put("liveid", CCAtlasClient.getInstance().getInteractBean().getLiveId());
            value.put("recordid", recordid);
            value.put("operation", operation);
            value.put("data", data);

            JSONObject data1 = new JSONObject();
            data1.put("action", domOperateEvent);
            // The live time is parsed as a long. If it is not numeric, or any other step fails,
            // the empty catch ends the method before emit, with nothing logged.
            data1.put("time", Long.parseLong(CCAtlasClient.getInstance().getLiveTime()));
            data1.put("value", value);
            data1.put("message_from", CCAtlasClient.getInstance().getUserIdInPusher());
            emit(domOperateEvent, data1.toString());
        } catch (Exception e) {
        }
    }

    /**
     * 发消息 画线
     */
    public void line(int pusherType, String viewername, String viewerid, String fileName, int page, String docid, int imgWidth, int imgHeight, String color, double size, ArrayList<LinePoint> points, final String currentDrawId, String percentTime) throws JSONException {
        if (PatchProxy.proxy(new Object[]{new Integer(pusherType), viewername, viewerid, fileName, new Integer(page), docid, new Integer(imgWidth), new Integer(imgHeight), color, new Double(size), points, currentDrawId, percentTime}, this, changeQuickRedirect, false, 1416, new Class[]{int.class, String.class, String.class, String.class, int.class, String.class, int.class, int.class, String.class, double.class, ArrayList.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject json = new JSONObject();
        json.put("action", "draw");
        if (percentTime != null) {
            try {
                if (percentTime.trim().length() != 0)
                    json.put("time", (System.currentTimeMillis() - Long.valueOf(percentTime)) / 1000);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        JSONObject value = new JSONObject();
        JSONObject data = new JSONObject();
        JSONArray draw = new JSONArray();
        // Stroke type 13 is sent half transparent as the string "0.5", and every other type as
        // "1". The no-type overload above sends the number 1.
        data.put("alpha", pusherType == 13 ? "0.5" : "1");
        data.put("color", color);
        data.put("viewername", viewername);
        data.put("viewerid", viewerid);
        data.put("drawid", currentDrawId);
        data.put("docid", docid);
        try {

            for (LinePoint p : points) {
                JSONObject obj = new JSONObject();
                obj.put("x", p.x);
                obj.put("y", p.y);
                draw.put(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        data.put("draw", draw);
        data.put("height", imgHeight);
        data.put("name", fileName);
        data.put("page", page);
        try {
            data.put("thickness", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // type carries the caller's pusherType, so this one overload serves any stroke kind that
        // has a point list.
        data.put("type", pusherType);
        data.put("width", imgWidth);
        value.put("fileName", fileName);
        value.put("page", page);
        value.put("data", data);
        json.put("value", value);
        String temp = json.toString();

        if (CCAtlasClient.getInstance().isRoomLive()) {
            Tools.log("--socket--", "is living DRAW-line: " + temp);
            emit(drawEvent, json.toString());
        } else {
            Tools.log("--socket--", "not start live DRAW-line: " + temp);
            if (docListener != null) {
                docListener.drawlistenerlistener(temp);
            }
        }
    }


    /**
     * 发送画线数据
     *
     * @param baseDraw
     * @param viewername
     * @param viewerid
     * @param percentTime
     */
    public void sendDrawData(DrawBaseBean baseDraw, String viewername,
                             String viewerid, String percentTime) throws JSONException {
        if (PatchProxy.proxy(new Object[]{baseDraw, viewername, viewerid, percentTime}, this, changeQuickRedirect, false, 1417, new Class[]{DrawBaseBean.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject json = new JSONObject();
        json.put("action", "draw");
        if (percentTime != null) {
            try {
                if (percentTime.trim().length() != 0)
                    json.put("time", (System.currentTimeMillis() - Long.valueOf(percentTime)) / 1000);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        JSONObject value = new JSONObject();
        JSONObject data = new JSONObject();
        // The stroke type read here sets both the alpha and whether a text object is added.
        int currentType = baseDraw.getPusherType();
        String alpha = currentType == 13 ? "0.5" : "1";
        String currentColor = baseDraw.getCurrentColor();
        data.put("alpha", alpha);
        data.put("color", currentColor);
        data.put("viewername", viewername);
        data.put("viewerid", viewerid);
        data.put("drawid", baseDraw.getCurrentDrawId());
        data.put("docid", baseDraw.getCurrentDocId());
        // Type 5 is text. baseDraw must then really be a DrawTextBean, or the cast throws
        // ClassCastException. Other types send no draw field at all.
        if (currentType == 5) {
            DrawTextBean drawTextBean = (DrawTextBean) baseDraw;
            JSONObject obj = new JSONObject();
            obj.put("x", drawTextBean.getX());
            obj.put("y", drawTextBean.getY());
            obj.put("label", drawTextBean.getLabel());
            // ppt_width is the text box width divided by 1.33 and truncated, for example 1330
            // becomes 1000, while width keeps the original value.
            obj.put("ppt_width", (int) (drawTextBean.getPpt_width() / 1.33));
            obj.put("ppt_height", drawTextBean.getPpt_Height());
            obj.put("width", drawTextBean.getPpt_width());
            obj.put("height", drawTextBean.getPpt_Height());
            obj.put("size", drawTextBean.getTextSize());
            data.put("draw", obj);
        }
        data.put("height", baseDraw.getDrawHeight());
        data.put("name", baseDraw.getCurrentFileName());
        data.put("page", baseDraw.getCurrentPage());
        try {
            data.put("thickness", baseDraw.getCurrentSize());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        data.put("type", currentType);
        data.put("width", baseDraw.getDrawWidth());
        value.put("fileName", baseDraw.getCurrentFileName());
        value.put("page", baseDraw.getCurrentPage());
        value.put("data", data);
        json.put("value", value);

        String temp = json.toString();

        if (CCAtlasClient.getInstance().isRoomLive()) {
            Tools.log("--socket--", "is living DRAW-data: " + temp);
            emit(drawEvent, json.toString());
        } else {
            Tools.log("--socket--", "not start live DRAW-data: " + temp);
            if (docListener != null) {
                docListener.drawlistenerlistener(temp);
            }
        }
    }

    /**
     * eraser 橡皮
     *
     * @param viewername
     * @param viewerid
     * @param fileName
     * @param page
     * @param docid
     * @param imgWidth
     * @param imgHeight
     * @param color
     * @param size
     * @param points
     * @param currentDrawId
     * @param percentTime
     * @throws JSONException
     */
    public void eraser(String viewername, String viewerid, String fileName,
                       int page, String docid, int imgWidth, int imgHeight, String color, double size,
                       ArrayList<LinePoint> points, final String currentDrawId, String percentTime) throws JSONException {
        if (PatchProxy.proxy(new Object[]{viewername, viewerid, fileName, new Integer(page), docid, new Integer(imgWidth), new Integer(imgHeight), color, new Double(size), points, currentDrawId, percentTime}, this, changeQuickRedirect, false, 1418, new Class[]{String.class, String.class, String.class, int.class, String.class, int.class, int.class, String.class, double.class, ArrayList.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject json = new JSONObject();  //根节点对象
        json.put("action", "draw");

        // Unlike line, percentTime is not checked. A null or non-numeric value makes Long.valueOf
        // throw NumberFormatException out of the method.
        json.put("time", (System.currentTimeMillis() - Long.valueOf(percentTime)) / 1000);

        JSONObject value = new JSONObject();  //设置value节点
        JSONObject data = new JSONObject();  //设置data节点
        JSONArray draw = new JSONArray();  //设置draw节点，并创建一个集合来装draw节点下的数据

        data.put("alpha", 1);  //设置字节点的属性
        data.put("color", color);  //设置字节点的属性
        data.put("viewername", viewername);
        data.put("viewerid", viewerid);
        data.put("drawid", currentDrawId);
        data.put("docid", docid);
        for (LinePoint p : points) {
            JSONObject obj = new JSONObject();
            obj.put("x", p.x);
            obj.put("y", p.y);
            draw.put(obj);
        }

        data.put("draw", draw);

        data.put("height", imgHeight);
        data.put("name", fileName);
        data.put("page", page);

        try {
            data.put("thickness", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Type 10 marks the stroke as an eraser path; it otherwise has the same shape as a line
        // with alpha 1.
        data.put("type", 10);
        data.put("width", imgWidth);
        value.put("fileName", fileName);
        value.put("page", page);

        value.put("data", data);
        json.put("value", value);

        String temp = json.toString();

        if (CCAtlasClient.getInstance().isRoomLive()) {
            Tools.log("--socket--", "is living DRAW-eraser: " + temp);
            emit(drawEvent, json.toString());
        } else {
            Tools.log("--socket--", "not start live DRAW-eraser: " + temp);
            if (docListener != null) {
                docListener.drawlistenerlistener(temp);
            }
        }
    }

    /**
     * 画笔回撤操作
     *
     * @param viewername
     * @param fileName
     * @param page
     * @param docid
     * @param currentDrawId
     * @param percentTime
     */
    public void undo(String viewername, String fileName, int page, String docid, final String currentDrawId, String percentTime) throws JSONException {
        if (PatchProxy.proxy(new Object[]{viewername, fileName, new Integer(page), docid, currentDrawId, percentTime}, this, changeQuickRedirect, false, 1419, new Class[]{String.class, String.class, int.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject json = new JSONObject();
        json.put("action", "draw");

        // Also requires a numeric percentTime; no null or blank guard applies.
        json.put("time", (System.currentTimeMillis() - Long.valueOf(percentTime)) / 1000);

        JSONObject value = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("drawid", currentDrawId);
        data.put("docid", docid);
        data.put("page", page);
        // Type 9 asks receivers to undo the stroke named by drawid. No points, colour or size are
        // sent.
        data.put("type", 9);
        value.put("fileName", fileName);
        value.put("page", page);
        value.put("data", data);
        json.put("value", value);
        String temp = json.toString();

        if (CCAtlasClient.getInstance().isRoomLive()) {
            Tools.log("--socket--", "is living DRAW-undo: " + temp);
            emit(drawEvent, temp);
        } else {
            Tools.log("--socket--", "not start live DRAW-undo: " + temp);
            if (docListener != null) {
                docListener.drawlistenerlistener(temp);
            }
        }
    }

    /**
     * 清空画板
     *
     * @param viewername
     * @param fileName
     * @param page
     * @param docid
     * @param currentDrawId
     * @param percentTime
     * @throws JSONException
     */
    public void clear(String viewername, String fileName, int page, String docid, final String currentDrawId, String percentTime) throws JSONException {
        if (PatchProxy.proxy(new Object[]{viewername, fileName, new Integer(page), docid, currentDrawId, percentTime}, this, changeQuickRedirect, false, 1420, new Class[]{String.class, String.class, int.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject json = new JSONObject();
        json.put("action", "draw");
        // Blank percentTime leaves out time, but a null one throws NullPointerException at trim.
        if (percentTime.trim().length() != 0)
            json.put("time", (System.currentTimeMillis() - Long.valueOf(percentTime)) / 1000);

        JSONObject value = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("drawid", currentDrawId);
        data.put("docid", docid);
        data.put("page", page);
        // Type 0 clears the page; drawid, docid and page identify the target.
        data.put("type", 0);
        value.put("fileName", fileName);
        value.put("page", page);
        value.put("data", data);
        json.put("value", value);

        String temp = json.toString();
        if (CCAtlasClient.getInstance().isRoomLive()) {
            Tools.log("--socket--", "is living DRAW-clear:" + temp);
            emit(drawEvent, json.toString());
        } else {
            Tools.log("--socket--", "not start live DRAW-clear:" + json.toString());
            if (docListener != null) {
                docListener.drawlistenerlistener(temp);
            }
        }
    }

    /**
     * 创建发送脑图实体
     *
     * @param id          回答id
     * @param userId      用户id
     * @param reply       回复内容
     * @param userName    用户名字
     * @param drainsorm   脑图id
     * @param percentTime 发送时间
     */
    public boolean socketsendBrainStomData(String id, String userId,
                                           String reply, String userName, String drainsorm, String percentTime) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{id, userId, reply, userName, drainsorm, percentTime}, this, changeQuickRedirect, false, 1421, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        try {
            JSONObject value = new JSONObject();
            value.put("id", id);
            value.put("uid", userId);
            value.put("title", drainsorm);
            value.put("uname", userName);
            value.put("reply", reply);
            // Elapsed seconds since percentTime. A non-numeric percentTime throws
            // NumberFormatException, which the JSONException catch does not catch.
            long time = (System.currentTimeMillis() - Long.valueOf(percentTime)) / 1000;
            JSONObject data = new JSONObject();
            data.put("type", "brainstom");
            data.put("action", "reply_brainstom");
            data.put("time", time);
            data.put("data", value);
            emit(routerEvent, data.toString());
            Tools.log("--socket--", "ROUTER-socketsendBrainStomData:" + data.toString());
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean sendCupData(String toUserId, String toUserName, String title) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{toUserId, toUserName, title}, this, changeQuickRedirect, false, 1422, new Class[]{String.class, String.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        try {
            JSONObject data = new JSONObject();
            JSONArray array = new JSONArray();
            // The id is the device's Build.SERIAL, so repeated rewards from one device share the
            // same id.
            data.put("id", Build.SERIAL);
            data.put("uid", toUserId);
            data.put("uname", toUserName);
            data.put("sender", title);
            // Reward time is absolute epoch seconds, not seconds since a start time as in the
            // ballot and brainstorm senders.
            long time = System.currentTimeMillis() / 1000;
            JSONObject value = new JSONObject();
            value.put("type", "reward");
            value.put("action", "cup");
            value.put("time", time);
            value.put("data", data);
            emit(routerEvent, value.toString());
            Tools.log("--socket--", "ROUTER-sendCupData:" + value.toString());
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean sendFlowerData(String toUserId, String toUserName, String title) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{toUserId, toUserName, title}, this, changeQuickRedirect, false, 1423, new Class[]{String.class, String.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        try {
            JSONObject data = new JSONObject();
            JSONArray array = new JSONArray();
            data.put("id", Build.SERIAL);
            data.put("uid", toUserId);
            data.put("uname", toUserName);
            data.put("sender", title);
            long time = System.currentTimeMillis() / 1000;
            JSONObject value = new JSONObject();
            value.put("type", "reward");
            // Identical to sendCupData except the action is flower.
            value.put("action", "flower");
            value.put("time", time);
            value.put("data", data);
            emit(routerEvent, value.toString());
            Tools.log("--socket--", "ROUTER-sendFlowerData:" + value.toString());
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean sendBallotData(String id, String code, ArrayList<Integer> selectedItemId, String username, String title, String percentTime) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{id, code, selectedItemId, username, title, percentTime}, this, changeQuickRedirect, false, 1424, new Class[]{String.class, String.class, ArrayList.class, String.class, String.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        try {
            JSONObject value = new JSONObject();
            JSONArray array = new JSONArray();
            value.put("id", id);
            value.put("uid", code);
            value.put("title", title);
            value.put("uname", username);
            // Every selected id is sent in order as choices. An empty list sends an empty array.
            for (int i = 0; i < selectedItemId.size(); i++) {
                array.put(i, selectedItemId.get(i));
            }
            value.put("choices", array);
            long time = (System.currentTimeMillis() - Long.valueOf(percentTime)) / 1000;
            JSONObject data = new JSONObject();
            data.put("type", "vote");
            data.put("action", "reply_vote");
            data.put("time", time);
            data.put("data", value);
            emit(routerEvent, data.toString());
            Tools.log("--socket--", "ROUTER-sendBallotData:" + data.toString());
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * pusher媒体故障
     *
     * @param streamId
     * @param userId
     */
    public void sendPublishStreamExceptionEvent(String streamId, String userId) {
        if (PatchProxy.proxy(new Object[]{streamId, userId}, this, changeQuickRedirect, false, 1425, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            JSONObject jsonRoot = new JSONObject();
            // type and action are both publishStreamEvent. handleRouterMessage then reads
            // data.streamid and data.userid from this same layout.
            jsonRoot.put("type", publishStreamEventKey);
            jsonRoot.put("action", publishStreamEventKey);

            JSONObject jsonData = new JSONObject();
            jsonData.put("streamid", streamId);
            jsonData.put("userid", userId);

            jsonRoot.put("data", jsonData);

            emit(routerEvent, jsonRoot.toString());

            Tools.log("--socket--", "ROUTER-sendPublishStreamExceptionEvent:" + jsonRoot.toString());

        } catch (Exception e) {
            e.printStackTrace();

            Tools.log("--socket--", "ROUTER-sendPublishStreamExceptionEvent:" + e.toString());
        }
    }

    /**
     * pusher 消息发送
     *
     * @param jsonData
     */
    public void sendPublishMessage(JSONObject jsonData) {
        if (PatchProxy.proxy(new Object[]{jsonData}, this, changeQuickRedirect, false, 1426, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            JSONObject jsonRoot = new JSONObject();
            // Wraps the caller's object as data. The inbound publish_message case parses that data
            // back into a JSONObject.
            jsonRoot.put("type", publishMessageEvent);
            jsonRoot.put("action", publishMessageEvent);

            jsonRoot.put("data", jsonData);

            emit(routerEvent, jsonRoot.toString());

            Tools.log("--socket--", "ROUTER-sendPublishMessage:" + jsonRoot.toString());

        } catch (Exception e) {
            e.printStackTrace();

            Tools.log("--socket--", "ROUTER-sendPublishMessage:" + e.toString());
        }
    }

    /**
     * 老师切换到终端
     *
     * @param id
     * @param userId
     * @param roomId
     * @param time
     */
    public boolean sendSwitchPlatform(String id, String userId, String roomId, String time) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{id, userId, roomId, time}, this, changeQuickRedirect, false, 1427, new Class[]{String.class, String.class, String.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("user_id", userId);
            jsonObject.put("room_id", roomId);
            jsonObject.put("time", time);
            // Sent on the switch_platform_to_talker event. The incoming copy of that event calls
            // onTalkerSwitchPlatform with no data.
            emit(switchPlatformToTalkerEvent, jsonObject.toString());
            Tools.log("--socket--", "sendSwitchPlatform" + jsonObject.toString());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void sendDocPPTTrigger(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1428, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Tools.log("--socket--", "send_doc_msg: sendDocPPTTrigger" + msg);
        // The trigger message is emitted raw, with no JSON wrapper.
        emit(triggerOperateEvent, msg);
    }

    public void sendInsertMedia(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1429, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Tools.log("--socket--", "rount: sendInsertMedia" + msg);
        // Media inserts go out raw on the router event, so msg must already hold the router type
        // and action fields.
        emit(routerEvent, msg);
    }

    /**
     * 进入分组音视频
     *
     * @param userId 用户id
     * @param status 分组状态 1 进入音视频， 0退出音视频
     */
    public void sendRoomGroup(String userId, int status) {
        if (PatchProxy.proxy(new Object[]{userId, new Integer(status)}, this, changeQuickRedirect, false, 1430, new Class[]{String.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Tools.log("--socket--", "rount: sendRoomGroup" + "?" +  "userId=" + userId + "&status=" + status);
            JSONObject roomGroupJson = new JSONObject();
            // Payload is {"userId":…, "status":…}. Incoming room_group events read only status.
            roomGroupJson.put("userId", userId);
            roomGroupJson.put("status", status);
            emit(roomGroupEvent, roomGroupJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送切换角色信令
     */
    public void sendChangeRole(String from, String to) {
        if (PatchProxy.proxy(new Object[]{from, to}, this, changeQuickRedirect, false, 1431, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Tools.log("--socket--", "rount: sendChangeRole" + "?" +  "fromRole=" + from + "&toRole=" + to);
            JSONObject roomGroupJson = new JSONObject();
            // The roles are sent as the caller's strings, without a check.
            roomGroupJson.put("from", from);
            roomGroupJson.put("to", to);
            emit(changeRoleEvent, roomGroupJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendQuestionAnswer(String questionId, String content, int isPrivate, String userId, String userName, String questionUserId) {
        if (PatchProxy.proxy(new Object[]{questionId, content, new Integer(isPrivate), userId, userName, questionUserId}, this, changeQuickRedirect, false, 1432, new Class[]{String.class, String.class, int.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Tools.log("--socket--", "rount: sendQuestionAnswer" + "?" +  "questionId=" + questionId + "&content=" + content + "&isPrivate=" + isPrivate + "&userId=" + userId + "&userName=" + userName + userId + "&questionUserId=" + questionUserId);
            JSONObject answerJson = new JSONObject();
            answerJson.put("action", "answer");
            JSONObject valueJson = new JSONObject();
            valueJson.put("questionId", questionId);
            valueJson.put("content", content);
            valueJson.put("isPrivate", isPrivate);
            valueJson.put("userId", userId);
            valueJson.put("userName", userName);
            valueJson.put("questionUserId", questionUserId);
            String role = "";
            // Role 4 is sent as "teacher" and role 0 as "publisher". Every other role sends an
            // empty userRole.
            if (4 == CCAtlasClient.getInstance().getRole()) {
                role = "teacher";
            } else if (CCAtlasClient.getInstance().getRole() == 0) {
                role = "publisher";
            }
            valueJson.put("userRole", role);
            answerJson.put("value", valueJson);
            emit(answerEvent, answerJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发布提问
     * @param questionId
     */
    public void sendQuestionPublic(String questionId) {
        if (PatchProxy.proxy(new Object[]{questionId}, this, changeQuickRedirect, false, 1433, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Tools.log("--socket--", "rount: sendQuestionPublic" + "?" +  "questionId=" + questionId);
            JSONObject publicJson = new JSONObject();
            // The question id is nested inside value, matching what publishQuestionListener reads
            // from incoming copies.
            publicJson.put("action", "publish_question");
            JSONObject valueJson = new JSONObject();
            valueJson.put("questionId", questionId);
            publicJson.put("value", valueJson);
            emit(publishQuestionEvent, publicJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送提问
     */
    public void sendQuestion(String userId, String userName, String content) {
        if (PatchProxy.proxy(new Object[]{userId, userName, content}, this, changeQuickRedirect, false, 1434, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Tools.log("--socket--", "rount: " +  "userId=" + userId + "userName=" + userName + "content=" + content);
            JSONObject questionJson = new JSONObject();
            // The question is wrapped as value with the asker's id, name and text. No trigger time
            // or id is added on this side.
            questionJson.put("action", "question");
            JSONObject valueJson = new JSONObject();
            valueJson.put("userId", userId);
            valueJson.put("userName", userName);
            valueJson.put("content", content);
            questionJson.put("value", valueJson);
            emit(questionEvent, questionJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The msgid here uses the target userId rather than the local pusher user id. If message
     * building fails, nothing is sent.
     */
    public void sendVideoToDoc(String userId, String streamId, int doubleClickType, int fromRole) {
        if (PatchProxy.proxy(new Object[]{userId, streamId, new Integer(doubleClickType), new Integer(fromRole)}, this, changeQuickRedirect, false, 1435, new Class[]{String.class, String.class, int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // The message id is made from the live id, the target userId and the current milliseconds.
        JSONObject message = buildVideoDoubleClickMessage(userId, streamId, CCAtlasClient.getInstance().getInteractBean().getLiveId(),
                CCAtlasClient.getInstance().getInteractBean().getLiveId() + "_" + userId + "_" + System.currentTimeMillis(),
                doubleClickType, fromRole);
        if (message == null) {
            return;
        }
        Tools.log("--socket--", "sendVideoToDoc = " + message.toString());
        emit(domOperateEvent, message.toString());

    }

    private JSONObject buildVideoDoubleClickMessage(String userId, String streamId, String liveId, String msgId, int doubleClickType, int fromRole) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId, streamId, liveId, msgId, new Integer(doubleClickType), new Integer(fromRole)}, this, changeQuickRedirect, false, 1436, new Class[]{String.class, String.class, String.class, String.class, int.class, int.class}, JSONObject.class);
        if (proxyResult.isSupported) {
            return (JSONObject) proxyResult.result;
        }
        try {
            // The elapsed seconds come from getLiveTime parsed as epoch milliseconds. Example: a
            // start of 1000000 and now 1090000 give 90.
            long roomStartTime = Long.parseLong(CCAtlasClient.getInstance().getLiveTime());
            long time = (System.currentTimeMillis() - roomStartTime) / 1000;
            JSONObject property = new JSONObject();
            // fromRole 0 is sent as presenter and 4 as assistant; any other value is sent as
            // talker.
            if (fromRole == 0) {
                property.put("role", "presenter");
            } else if (fromRole == 4) {
                property.put("role", "assistant");
            } else {
                property.put("role", "talker");
            }
            property.put("streamId", streamId);
            property.put("uid", userId);

            JSONObject data = new JSONObject();
            data.put("property", property);

            JSONObject value = new JSONObject();
            value.put("data", data);
            value.put("mode", 0);
            value.put("msgid", msgId);
            // doubleClickType 0 moves the video into the document area, and every other value
            // returns it to the default layout.
            if (doubleClickType == 0) {
                value.put("operation", "videoDoubleClickToDoc");
            } else {
                value.put("operation", "videoDoubleClickToDefault");
            }
            value.put("rid", streamId);
            value.put("liveid", liveId);
            value.put("type", "videoDone");

            JSONObject msg = new JSONObject();
            msg.put("action", domOperateEvent);
            msg.put("message_from", "android");
            msg.put("time", time);
            msg.put("value", value);

            return msg;
        } catch (Exception e) {
            // Any failure, such as a non-numeric live time, is passed to Tools.handleException and
            // null is returned, so sendVideoToDoc sends nothing.
            Tools.handleException(e);
        }
        return null;
    }

    /**
     * pusher信令探测
     *
     * @param socketCallback
     */
    public void pusherDetect(final CCSocketCallback socketCallback) {
        if (PatchProxy.proxy(new Object[]{socketCallback}, this, changeQuickRedirect, false, 1437, new Class[]{CCSocketCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Sends the short probe event "p" with an acknowledgement callback. The reply is
            // forwarded to the caller's callback when that callback is not null.
            emit("p", new CCSocketCallback() {
                @Override
                public void onResponse(Object data) {
                    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1505, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (socketCallback != null) {
                        socketCallback.onResponse(data);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
