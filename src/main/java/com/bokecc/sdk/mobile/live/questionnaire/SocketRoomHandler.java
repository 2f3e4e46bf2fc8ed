/*
 * Binds named live-room socket events on a LiveSession to SDK callbacks. Each register method
 * attaches one listener with session.on. When an event arrives, the handler reads args[0], usually
 * parses it as JSON into a model object, and posts the callback to the main looper through the
 * shared mainHandler, so those listeners run on the UI thread. Several handlers also forward the
 * raw args to the shared messageListener, which setMessageListener can replace at any time. The
 * document handlers and the ban-chat handler call their listeners directly on the socket callback
 * thread instead. The two request methods emit events named like the ones
 * registerUserCountListener and registerRoomTeacherListener subscribe to.
 */
package com.bokecc.sdk.mobile.live.questionnaire;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.session.LiveSession;
import com.bokecc.sdk.mobile.live.session.SocketEventCallback;
import com.bokecc.sdk.mobile.live.callback.BanChatListener;
import com.bokecc.sdk.mobile.live.callback.DocPageListener;
import com.bokecc.sdk.mobile.live.callback.LiveEventListener;
import com.bokecc.sdk.mobile.live.socket.client.SocketAllEventListener;
import com.bokecc.sdk.mobile.live.pojo.BanChatBroadcast;
import com.bokecc.sdk.mobile.live.pojo.BroadCastAction;
import com.bokecc.sdk.mobile.live.pojo.BroadCastMsg;
import com.bokecc.sdk.mobile.live.pojo.CoursewareInfo;
import com.bokecc.sdk.mobile.live.pojo.PageInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.SettingInfo;
import com.bokecc.sdk.mobile.live.pojo.TeacherInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.UserRedminAction;
import com.bokecc.socket.emitter.Emitter;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance owns one main-thread Handler and one messageListener, and every listener it
 * registers shares both.
 */
public final class SocketRoomHandler {
    private static final String TAG = "SocketRoomHandler";

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Optional sink for raw event arguments. Each use checks it for null. Posted tasks read the
     * field when they run, not when they are queued, so a later setMessageListener also reaches
     * tasks already waiting on the main looper.
     */
    private SocketEventCallback messageListener;
    /**
     * Used both as the index of the single payload in args and as a 0 value for flags and
     * defaults, such as the unbanned state and the default send status.
     */
    private static final int VALUE_ZERO = 0;
    private static final int VALUE_ONE = 1;
    /**
     * Bound to the main looper when the handler object is built. Tasks posted from one socket
     * thread run in FIFO order, so callbacks keep the order in which their events were posted.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SocketRoomHandler(SocketEventCallback messageListener) {
        this.messageListener = messageListener;
    }

    /**
     * 广播消息更新
     */
    public void registerBroadcastMsgListener(final DWLiveListener listener, final LiveSession session) {
        // Nothing is subscribed without a session. A null listener is tolerated here and only
        // stops delivery later.
        if (session == null) {
            return;
        }
        session.on("broadcast_msg", new SocketAllEventListener() {
            @Override
            public void call(Object... args) {
                // A null or empty payload is dropped before parsing, so no callback or raw
                // forwarding happens for it.
                if (args[VALUE_ZERO] == null || args[VALUE_ZERO].toString().isEmpty()) {
                    return;
                }
                JSONObject contentJson = null;
                String content = null;
                BroadCastMsg broadCastMsg = null;
                try {
                    // The payload is an envelope whose "value" field is itself a JSON string, so
                    // it is parsed twice. For example, {"value":"{\"content\":\"hi\"}"} yields
                    // contentJson {"content":"hi"} and content "hi".
                    JSONObject jsonObj = new JSONObject(args[VALUE_ZERO].toString());
                    String value = jsonObj.getString("value");
                    contentJson = new JSONObject(value);
                    content = contentJson.getString("content");
                    broadCastMsg = new BroadCastMsg(contentJson);
                } catch (JSONException e) {
                    ELog.e(TAG, "onBroadcastMsgListener:" + e.toString());
                }

                if (listener != null && contentJson != null) {
                    final String finalContent = content;
                    final BroadCastMsg finalBroadCastMsg = broadCastMsg;
                    // On the main thread the string variant runs first, then the object variant,
                    // then the raw args are forwarded.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onBroadcastMsg(finalContent);
                            listener.onBroadcastMsg(finalBroadCastMsg);
                            if (messageListener != null) {
                                messageListener.onMessage("broadcast_msg", args);
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * 广播消息
     */
    public void registerBroadcastMsgActionListener(final DWLiveListener listener, final LiveSession session) {
        if (session == null) {
            return;
        }
        session.on("broadcast_action", new SocketAllEventListener() {
            @Override
            public void call(Object... args) {
                if (args[VALUE_ZERO] == null || args[VALUE_ZERO].toString().isEmpty()) {
                    return;
                }
                JSONObject jsonObj = null;
                try {
                    // Unlike broadcast_msg, the whole payload is parsed in one step into
                    // BroadCastAction. A parse failure is logged and nothing is delivered, not
                    // even to messageListener.
                    jsonObj = new JSONObject(args[VALUE_ZERO].toString());
                    final BroadCastAction broadCastAction = new BroadCastAction(jsonObj);
                    if (listener != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onBroadcastMsgAction(broadCastAction);
                                if (messageListener != null) {
                                    messageListener.onMessage("broadcast_action", args);
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    ELog.e(TAG, "registBroadcastMsgActionListener:" + e.toString());
                }
            }
        });
    }

    /**
     * 课件发送状态
     */
    public void registerCoursewareSendListener(final DWLiveListener listener, final LiveSession session) {
        session.on("doc_send_status", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // The payload is converted to a string outside the try block, so only failures
                // from JSON parsing onward are caught and logged below.
                String objStr = args[VALUE_ZERO].toString();
                try {
                    JSONObject docSendJsonObj = new JSONObject(objStr);
                    final CoursewareInfo info = new CoursewareInfo(docSendJsonObj);
                    // A missing sendStatus defaults to 0, and the same value is stamped on every
                    // doc. For example, sendStatus 2 with three docs sets each of the three to 2.
                    int docSendStatus = docSendJsonObj.has("sendStatus") ? docSendJsonObj.getInt("sendStatus") : VALUE_ZERO;
                    if (info.getDocs() != null) {
                        for (int i = VALUE_ZERO; i < info.getDocs().size(); i++) {
                            info.getDocs().get(i).setSendStatus(docSendStatus);
                        }
                    }
                    // The task is posted even when listener is null, and the null check happens on
                    // the main thread. This event is not forwarded to messageListener.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onCoursewarePush(info);
                            }
                        }
                    });
                } catch (Exception e) {
                    ELog.e(TAG, String.format("onCoursewareSendListener:%s", e.toString()));
                }
            }
        });
    }

    /**
     * 普通消息更新
     */
    public void registerInformationListener(final DWLiveListener listener, final LiveSession session) {
        // Both listener and session are required. Without a listener the event is never
        // subscribed.
        if (listener == null || session == null) {
            return;
        }
        session.on("information", new SocketAllEventListener() {
            @Override
            public void call(Object... args) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // args[0] is converted with toString on the main thread inside the posted
                        // task, not on the socket thread.
                        listener.onInformation(args[VALUE_ZERO].toString());
                        if (messageListener != null) {
                            messageListener.onMessage("information", args);
                        }
                    }
                });
            }
        });
    }

    /**
     * 用户在线数量
     */
    public void registerUserCountListener(final DWLiveListener listener, final LiveSession session) {
        if (listener == null || session == null) {
            return;
        }
        session.on("room_user_count", new SocketAllEventListener() {
            @Override
            public void call(Object... args) {
                // Starts at 0 and stays 0 when parsing fails. A payload "128" delivers 128, while
                // "abc" is logged and 0 is still delivered.
                int userCount = 0;
                try {
                    String userCountStr = args[VALUE_ZERO].toString();
                    userCount = Integer.parseInt(userCountStr);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
                final int finalUserCount = userCount;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUserCountMessage(finalUserCount);
                    }
                });
            }
        });
    }

    /**
     * 房间设置消息
     */
    public void registerRoomSettingListener(final LiveEventListener liveEventListener,
                                            final BanChatListener banChatListener,
                                            final DWLiveListener listener, final LiveSession session) {
        // Only listener and session are required. liveEventListener and banChatListener may be
        // null and are checked before each use.
        if (listener == null || session == null) {
            return;
        }
        session.on("room_setting", new SocketAllEventListener() {
            @Override
            public void call(Object... args) {
                final SettingInfo info;
                // Defaults used when the payload omits the matching keys: not banned, empty
                // reason, and no switch to the video-main layout.
                boolean isBan = false;
                String banReason = "";
                boolean switchLayout = false;
                try {
                    if (args[VALUE_ZERO] != null) {
                        JSONObject roomSettingJson = new JSONObject(args[VALUE_ZERO].toString());
                        info = new SettingInfo();
                        // Each setting is copied only when its key is present, so absent keys
                        // leave SettingInfo's own defaults in place.
                        if (roomSettingJson.has("source_type")) {
                            info.setSource_type(roomSettingJson.getString("source_type"));
                        }
                        if (roomSettingJson.has("allow_chat")) {
                            info.setAllow_chat(roomSettingJson.getBoolean("allow_chat"));
                        }
                        if (roomSettingJson.has("allow_question")) {
                            info.setAllow_question(roomSettingJson.getBoolean("allow_question"));
                        }
                        if (roomSettingJson.has("room_base_user_count")) {
                            info.setRoom_base_user_count(roomSettingJson.getString("room_base_user_count"));
                        }
                        // ban_reason is read only when is_ban is true. If it is missing there,
                        // getString throws and the whole event is dropped through the catch below.
                        if (roomSettingJson.has("is_ban")) {
                            isBan = roomSettingJson.getBoolean("is_ban");
                            if (isBan) {
                                banReason = roomSettingJson.getString("ban_reason");
                            }
                        }
                        // 没有连麦设置时不回调
                        if (!roomSettingJson.has("allow_speak_interaction")) {
                            // Returning here also skips onRoomSettingInfo and the ban callbacks,
                            // even when is_ban was true.
                            return;
                        }
                        // An explicit layout_video_main wins and is compared without regard to
                        // case, so "TRUE" gives true and any other text gives false. Only when it
                        // is absent is the template type consulted. With no template info either,
                        // switchLayout stays false.
                        if (roomSettingJson.has("layout_video_main")) {
                            switchLayout = "true".equalsIgnoreCase(roomSettingJson.getString("layout_video_main"));
                        } else if (DWLive.getInstance().getTemplateInfo() != null) {
                            String type = DWLive.getInstance().getTemplateInfo().getType();
                            // 模板 4 和 5 不以视频为主
                            switch (type) {
                                case "4":
                                case "5":
                                    switchLayout = false;
                                    break;
                                default:
                                    // Any type other than "4" or "5", for example "1", selects the
                                    // video-main layout.
                                    switchLayout = true;
                                    break;
                            }
                        }
                        // This getBoolean cannot fail on a missing key, because the early return
                        // above guarantees the key exists.
                        boolean isAllowSpeak = roomSettingJson.getBoolean("allow_speak_interaction");
                        int thirdType = VALUE_ZERO;
                        // Third-party settings are read only when built-in interaction is off. For
                        // example, with allow_speak_interaction false, the checked provider
                        // literal, and status "true", the result is isAllowSpeak true and
                        // thirdType 1. Any other provider keeps thirdType 0.
                        if (!isAllowSpeak && roomSettingJson.has("allow_speak_third_party")) {
                            JSONObject obj = roomSettingJson.getJSONObject("allow_speak_third_party");
                            thirdType = "agora".equals(obj.getString("provider")) ? VALUE_ONE : VALUE_ZERO;
                            isAllowSpeak = "true".equals(obj.getString("status"));
                        }
                        // Locals are copied to finals so the posted Runnable can capture them.
                        final boolean finalIsAllowConnect = isAllowSpeak;
                        final int finalThirdType = thirdType;
                        final boolean finalIsBan = isBan;
                        final String finalBanReason = banReason;
                        final boolean finalSwitchLayout = switchLayout;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Main-thread order is settings, then layout, then speak status,
                                // then the ban notifications.
                                listener.onRoomSettingInfo(info);
                                listener.onSwitchVideoDoc(finalSwitchLayout);
                                // banChatListener is optional, like liveEventListener. The
                                // method's guard covers only listener and session.
                                if (banChatListener != null) {
                                    banChatListener.onSpeakStatus(finalIsAllowConnect, finalThirdType);
                                }
                                // A ban carried in room settings reports through the same pair of
                                // callbacks as the ban_stream event: onBanStream with the reason,
                                // then mute true.
                                if (finalIsBan) {
                                    listener.onBanStream(finalBanReason);
                                    if (liveEventListener != null) {
                                        liveEventListener.onMuteChanged(true);
                                    }
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught here. In that case nothing has been posted,
                    // because posting is the last step of the try block.
                    Log.e(TAG, String.format("onRoomSetting:%s", e.toString()));
                }
            }
        });
    }

    public void registerNotificationListener(final DWLiveListener listener, final LiveSession session) {
        if (listener == null || session == null) {
            return;
        }

        session.on("notification", new SocketAllEventListener() {
            @Override
            public void call(Object... args) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The payload is cast to String rather than converted with toString as in
                        // the information handler, so a non-string payload fails inside the posted
                        // task on the main thread.
                        listener.onNotification((String) args[VALUE_ZERO]);
                        if (messageListener != null) {
                            messageListener.onMessage("notification", args);
                        }
                    }
                });
            }
        });
    }

    public void requestRoomUserCount(LiveSession session) {
        // Emits an event with no payload under the same name that registerUserCountListener
        // subscribes to. The session must not be null.
        session.emit("room_user_count");
    }

    /**
     * 禁播消息
     */
    public void registerBanStreamListener(final LiveEventListener eventListener, final DWLiveListener listener, final LiveSession session) {
        if (listener == null || session == null) {
            return;
        }
        session.on("ban_stream", new SocketAllEventListener() {
            @Override
            public void call(Object... args) {
                try {
                    // The shared RoomInfo ban flag is written on the socket thread before the
                    // payload is parsed. If "reason" is missing, the flag stays 1 while neither
                    // callback runs.
                    RoomInfo info = DWLive.getInstance().getRoomInfo();
                    if (info != null) {
                        info.setIsBan(VALUE_ONE);
                    }
                    JSONObject jsonObject = new JSONObject(args[VALUE_ZERO].toString());
                    final String banReason = jsonObject.getString("reason");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onBanStream(banReason);
                            if (eventListener != null) {
                                eventListener.onMuteChanged(true);
                            }
                        }
                    });
                } catch (JSONException e) {
                    ELog.e(TAG, String.format("onBanStreamListener:%s", e.toString()));
                }
            }
        });

    }

    /**
     * 解除禁播消息
     */
    public void registerUnbanStreamListener(final LiveEventListener eventListener, final DWLiveListener listener, final LiveSession session) {
        if (listener == null || session == null) {
            return;
        }
        session.on("unban_stream", new SocketAllEventListener() {
            @Override
            public void call(Object... args) {

                // The payload is ignored. The ban flag is cleared to 0 on the socket thread, and
                // then unban and mute-off are posted.
                RoomInfo info = DWLive.getInstance().getRoomInfo();
                if (info != null) {
                    info.setIsBan(VALUE_ZERO);
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUnbanStream();
                        if (eventListener != null) {
                            eventListener.onMuteChanged(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * 强制下线
     */
    public void registerKickOutListener(final LiveEventListener eventListener, final DWLiveListener listener, final LiveSession session) {
        // All three arguments are required because eventListener is the only callback this handler
        // makes.
        if (eventListener == null || listener == null || session == null) {
            return;
        }
        session.on("kick_out", new SocketAllEventListener() {
            @Override
            public void call(Object... args) {
                try {
                    JSONObject jsonObject = new JSONObject(args[VALUE_ZERO].toString());
                    // optString returns an empty string when kick_out_type is absent, which makes
                    // the parse below fail.
                    final String kickOutType = jsonObject.optString("kick_out_type");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            int intKickOutType;
                            try {
                                // A numeric string such as "3" delivers 3. An empty or non-numeric
                                // value falls back to 20.
                                intKickOutType = Integer.parseInt(kickOutType);
                            } catch (Exception e) {
                                e.printStackTrace();
                                intKickOutType = 20;
                            }
                            eventListener.onKickOut(intKickOutType);
                        }
                    });
                } catch (Exception e) {
                    ELog.e(TAG, String.format("onKickOutListener:%s", e.toString()));
                }
            }
        });
    }

    /**
     * 注册切换源监听
     */
    public void registerSwitchSourceListener(final DWLiveListener listener, final LiveSession session) {
        if (listener == null || session == null) {
            return;
        }
        session.on("switch_source", new SocketAllEventListener() {
            @Override
            public void call(Object... args) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Same String cast as the notification handler. This event is not
                        // forwarded to messageListener.
                        listener.onSwitchSource((String) args[VALUE_ZERO]);
                    }
                });
            }
        });
    }

    /**
     * 用户进入提醒
     */
    public void registerUserInRemindListener(final DWLiveListener listener, final LiveSession session) {
        session.on("in_remind", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                String objStr = args[VALUE_ZERO].toString();
                try {
                    JSONObject inRemindJson = new JSONObject(objStr);
                    // The factory may return null. In that case the event is dropped silently,
                    // with no callback and no raw forwarding.
                    final UserRedminAction action = UserRedminAction.getUserRemindAction(inRemindJson);
                    if (listener != null && action != null) {
                        // The same callback serves both remind events, so the type set here is the
                        // only thing that distinguishes entry from exit.
                        action.setType(UserRedminAction.ActionType.HDUSER_IN_REMIND);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.HDUserRemindWithAction(action);
                                if (messageListener != null) {
                                    messageListener.onMessage("in_remind", args);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    ELog.e(TAG, String.format("onUserInRemindListener:%s", e.toString()));
                }
            }
        });
    }

    /**
     * 用户离开提醒
     */
    public void registerUserOutRemindListener(final DWLiveListener listener, final LiveSession session) {
        session.on("out_remind", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                String objStr = args[VALUE_ZERO].toString();
                try {
                    JSONObject outRemindJson = new JSONObject(objStr);
                    final UserRedminAction action = UserRedminAction.getUserRemindAction(outRemindJson);
                    if (listener != null && action != null) {
                        // Marks the action as a leave reminder before posting. Otherwise the flow
                        // matches registerUserInRemindListener.
                        action.setType(UserRedminAction.ActionType.HDUSER_OUT_REMIND);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.HDUserRemindWithAction(action);
                                if (messageListener != null) {
                                    messageListener.onMessage("out_remind", args);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    ELog.e(TAG, String.format("onKickOutListener:%s", e.toString()));
                }
            }
        });
    }

    /**
     * 注册课件上下架监听
     */
    public void registerDocOperateListener(LiveSession session, TemplateInfo templateInfo, final DocPageListener docListener) {
        // All four document handlers subscribe only when the template reports a document area.
        // Otherwise these events are never received.
        if (session == null || templateInfo == null || docListener == null || !templateInfo.hasDoc()) {
            return;
        }
        session.on("doc_operate_message", new SocketAllEventListener() {
            @Override
            public void call(Object... args) {
                if (args[VALUE_ZERO] != null) {
                    String objStr = args[VALUE_ZERO].toString();
                    // The raw JSON string is passed on synchronously on the socket thread, not
                    // through mainHandler.
                    docListener.onDocUpdate(objStr);
                }
            }
        });
    }

    /**
     * 房间老师监听
     */
    public void registerRoomTeacherListener(final DWLiveListener listener, final LiveSession session) {
        if (listener == null || session == null) {
            return;
        }
        session.on("room_teachers", new SocketAllEventListener() {
            @Override
            public void call(Object... args) {
                try {
                    // The list is built on the socket thread and handed to the main thread, and
                    // this code does not touch it after posting.
                    final List<TeacherInfo> onlineTeacherList = new LinkedList<TeacherInfo>();
                    String objStr = args[VALUE_ZERO].toString();
                    JSONObject jsonObj = new JSONObject(objStr);
                    // A payload without "teachers" still delivers an empty list. A teacher missing
                    // "id" or "name" makes getString throw, so the whole list is dropped.
                    if (jsonObj.has("teachers")) {
                        JSONArray teachers = jsonObj.getJSONArray("teachers");
                        for (int i = VALUE_ZERO; i < teachers.length(); i++) {
                            TeacherInfo info = new TeacherInfo();
                            JSONObject teacherJson = teachers.getJSONObject(i);
                            info.setId(teacherJson.getString("id"));
                            info.setName(teacherJson.getString("name"));
                            info.setRole("role");
                            onlineTeacherList.add(info);
                        }
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onOnlineTeachers(onlineTeacherList);
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "registerRoomTeacherCountListener:" + e.getMessage());
                }
            }
        });
    }

    /**
     * 请求房间老师列表
     */
    public void requestRoomTeachers(LiveSession session) {
        // Emits an event with no payload under the same name that registerRoomTeacherListener
        // subscribes to.
        session.emit("room_teachers");
    }

    /**
     * 自定义禁言消息监听
     */
    public void registerBanChatBroadcastListener(final BanChatListener banChatListener,
                                                 final DWLiveListener listener, final LiveSession session) {
        session.on("ban_chat_broadcast", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Stays null if the payload is not valid JSON. Every field below is optional and
                // is set only when its key is present.
                BanChatBroadcast banChatBroadcast = null;
                try {
                    JSONObject jsonObject = new JSONObject(args[VALUE_ZERO].toString());
                    banChatBroadcast = new BanChatBroadcast();
                    if (jsonObject.has("userId")) {
                        banChatBroadcast.setUserId(jsonObject.getString("userId"));
                    }
                    if (jsonObject.has("userName")) {
                        banChatBroadcast.setUserName(jsonObject.getString("userName"));
                    }
                    if (jsonObject.has("userRole")) {
                        banChatBroadcast.setUserRole(jsonObject.getString("userRole"));
                    }
                    if (jsonObject.has("userAvatar")) {
                        banChatBroadcast.setUserAvatar(jsonObject.getString("userAvatar"));
                    }
                    if (jsonObject.has("groupId")) {
                        banChatBroadcast.setGroupId(jsonObject.getString("groupId"));
                    }
                } catch (Exception e) {
                    ELog.e(TAG, String.format("onKickOutListener:%s", e.toString()));
                }
                // This checks and calls banChatListener. It runs
                // synchronously on the socket thread. messageListener gets the raw args even when
                // parsing failed.
                if (banChatListener != null && banChatBroadcast != null) {
                    banChatListener.onBanChat(banChatBroadcast);
                }
                if (messageListener != null) {
                    messageListener.onMessage("ban_chat_broadcast", args);
                }
            }
        });
    }

    /**
     * 注册翻页监听
     */
    public void registerPageChangeListener(LiveSession session,
                                           TemplateInfo templateInfo, final DocPageListener docListener, final boolean unicast) {
        if (session == null || templateInfo == null || docListener == null || !templateInfo.hasDoc()) {
            return;
        }
        session.on("page_change", new SocketAllEventListener() {
            @Override
            public void call(Object... args) {
                PageInfo pageInfo = null;
                try {
                    String action = args[VALUE_ZERO].toString();
                    // The unicast flag is fixed when the listener is registered and applies to
                    // every page change this listener handles. The raw JSON is also kept on the
                    // PageInfo.
                    pageInfo = new PageInfo(action, unicast);
                    pageInfo.setJsonString(action);
                } catch (Exception e) {
                    // Any failure leaves pageInfo null, so docListener is not called for that
                    // event.
                    ELog.e(TAG, "registPageChangeListener" + e.getMessage());
                }

                if (pageInfo != null && docListener != null) {
                    docListener.onPageInfo(pageInfo);
                }
            }
        });
    }

    /**
     * 注册动画变化监听
     */
    public void registerAnimationChangeListener(LiveSession session, TemplateInfo templateInfo, final DocPageListener docListener) {
        if (session == null || templateInfo == null || docListener == null || !templateInfo.hasDoc()) {
            return;
        }
        session.on("animation_change", new SocketAllEventListener() {
            @Override
            public void call(Object... args) {
                // A null payload is skipped here, unlike the draw handler below.
                if (args[VALUE_ZERO] != null) {
                    String objStr = args[VALUE_ZERO].toString();
                    docListener.onAnimationChange(objStr);
                }
            }
        });
    }

    /**
     * 注册绘图监听
     */
    public void registerDrawListener(LiveSession session, TemplateInfo templateInfo, final DocPageListener docListener) {
        if (session == null || templateInfo == null || docListener == null || !templateInfo.hasDoc()) {
            return;
        }
        session.on("draw", new SocketAllEventListener() {
            @Override
            public void call(Object... args) {
                // String.valueOf turns a null payload into the text "null", so onDraw is always
                // called, also synchronously on the socket thread.
                String objStr = String.valueOf(args[VALUE_ZERO]);
                docListener.onDraw(objStr);
            }
        });
    }

    /**
     * Replacing or clearing the sink also affects forwarding from tasks already queued on
     * mainHandler, because those tasks read the field when they run.
     */
    public void setMessageListener(SocketEventCallback messageListener) {
        this.messageListener = messageListener;
    }
}
