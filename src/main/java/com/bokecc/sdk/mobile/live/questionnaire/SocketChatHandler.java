/*
 * Connects a live session's chat socket events to a DWLiveListener and sends chat messages back
 * over the same session. Each listen method registers one handler per event name. The handler
 * parses the first event argument on the socket's calling thread and builds a model or a simple
 * value. It then posts delivery to the main looper, where the matching DWLiveListener method runs
 * first and the shared messageListener, if set, then gets the raw event name and arguments. Every
 * handler except the custom-message one drops the event when the TemplateInfo reports no chat. The
 * send methods check the same flag and report a fixed notice through onInformation instead of
 * emitting.
 */
package com.bokecc.sdk.mobile.live.questionnaire;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.CCChatTopBean;
import com.bokecc.sdk.mobile.live.common.util.TimeUtil;
import com.bokecc.sdk.mobile.live.session.LiveSession;
import com.bokecc.sdk.mobile.live.session.SocketEventCallback;
import com.bokecc.sdk.mobile.live.socket.client.SocketAllEventListener;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.PrivateChatInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天 Socket 消息事件处理
 */
public final class SocketChatHandler {
    private static final String TAG = "SocketChatHandler";
    /**
     * Text passed to onInformation by the three send methods when the template has no chat, in
     * place of emitting anything.
     */
    private static final String NO_CHAT_PERMISSION = "您没有聊天的权限";

    /**
     * Bound to the main looper, so every DWLiveListener and messageListener call made by the
     * handlers runs on the UI thread, whichever thread the socket uses to raise events.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Optional secondary receiver of raw events. Handlers read this field inside the posted
     * Runnable, so they use whatever value is set when delivery runs, not the value at
     * registration.
     */
    private SocketEventCallback messageListener;

    /**
     * The callback may be null here; every handler null-checks it before forwarding.
     */
    public SocketChatHandler(SocketEventCallback messageListener) {
        this.messageListener = messageListener;
    }

    /**
     * 监听私聊消息
     *
     * @param listener 回调
     * @param session  session
     * @param info     模板信息
     */
    public void listenPrivateChat(final DWLiveListener listener, final LiveSession session, final TemplateInfo info) {
        // With any argument null the method returns without registering, so that event is never
        // delivered and no error is reported.
        if (listener == null || session == null || info == null) {
            return;
        }
        session.on("private_chat", new SocketAllEventListener() {
            @Override
            public void call(final Object... args) {
                // The chat flag is read again for each incoming event rather than once at
                // registration. Events that arrive while it is false are dropped with no callback
                // at all.
                if (!info.hasChat()) {
                    return;
                }
                try {
                    // The first argument is turned into text and parsed again, so it works whether
                    // the socket hands over a JSON object or a JSON string.
                    JSONObject jsonObj = new JSONObject(args[0].toString());
                    final PrivateChatInfo chatInfo = new PrivateChatInfo(jsonObj);
                    // Only delivery is posted; parsing has already happened on the socket thread.
                    // Inside the Runnable the typed DWLiveListener callback always fires before
                    // the raw forward to messageListener.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPrivateChat(chatInfo);
                            if (messageListener != null) {
                                messageListener.onMessage("private_chat", args);
                            }
                        }
                    });
                } catch (JSONException e) {
                    // A payload that fails to parse is logged and dropped, and neither callback
                    // runs.
                    ELog.e(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * 监听自己发出的私聊消息
     *
     * @param listener 回调
     * @param session  session
     * @param info     模板信息
     */
    public void listenPrivateChatSelf(final DWLiveListener listener, final LiveSession session, final TemplateInfo info) {
        if (listener == null || session == null || info == null) {
            return;
        }
        session.on("private_chat_self", new SocketAllEventListener() {
            @Override
            public void call(final Object... args) {
                // Same per-event chat gate as the incoming private chat handler. Echoes of the
                // user's own private messages are dropped while chat is off.
                if (!info.hasChat()) {
                    return;
                }
                try {
                    JSONObject jsonObj = new JSONObject(args[0].toString());
                    final PrivateChatInfo chatInfo = new PrivateChatInfo(jsonObj);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Own messages go to onPrivateChatSelf, separate from onPrivateChat,
                            // so the UI can tell sent messages from received ones.
                            listener.onPrivateChatSelf(chatInfo);
                            if (messageListener != null) {
                                messageListener.onMessage("private_chat_self", args);
                            }
                        }
                    });
                } catch (JSONException e) {
                    ELog.e(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * 监听公聊消息
     *
     * @param listener 回调
     * @param session  session
     * @param info     模板信息
     */
    public void listenChatMessage(final DWLiveListener listener, final LiveSession session, final TemplateInfo info) {
        if (listener == null || session == null || info == null) {
            return;
        }
        session.on("chat_message", new SocketAllEventListener() {
            @Override
            public void call(final Object... args) {
                if (!info.hasChat()) {
                    return;
                }
                try {
                    JSONObject jsonObj = new JSONObject(args[0].toString());
                    // Public messages are built with the same two-argument ChatMessage constructor
                    // used for silenced-user messages below.
                    final ChatMessage chatMessage = new ChatMessage(jsonObj, true);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPublicChatMessage(chatMessage);
                            if (messageListener != null) {
                                messageListener.onMessage("chat_message", args);
                            }
                        }
                    });
                } catch (JSONException e) {
                    ELog.e(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * 监听聊天禁用用户消息
     *
     * @param listener 回调
     * @param session  session
     * @param info     模板信息
     */
    public void listenSilenceUserChatMessage(final DWLiveListener listener, final LiveSession session, final TemplateInfo info) {
        if (listener == null || session == null || info == null) {
            return;
        }
        session.on("silence_user_chat_message", new SocketAllEventListener() {
            @Override
            public void call(final Object... args) {
                if (!info.hasChat()) {
                    return;
                }
                try {
                    JSONObject jsonObj = new JSONObject(args[0].toString());
                    // Messages from silenced users are parsed exactly like public ones and differ
                    // only in the DWLiveListener method they reach.
                    final ChatMessage chatMessage = new ChatMessage(jsonObj, true);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSilenceUserChatMessage(chatMessage);
                            if (messageListener != null) {
                                messageListener.onMessage("silence_user_chat_message", args);
                            }
                        }
                    });
                } catch (JSONException e) {
                    ELog.e(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * 监听解除聊天禁言
     *
     * @param listener 回调
     * @param session  session
     * @param info     模板信息
     */
    public void listenUnbanChat(final DWLiveListener listener, final LiveSession session, final TemplateInfo info) {
        if (listener == null || session == null || info == null) {
            return;
        }
        session.on("unban_chat", new SocketAllEventListener() {
            @Override
            public void call(final Object... args) {
                if (!info.hasChat()) {
                    return;
                }
                try {
                    JSONObject unBanObj = new JSONObject(args[0].toString());
                    // getInt throws JSONException when "mode" is missing or not numeric. The event
                    // is then only printed as a stack trace and onUnBanChat is not called.
                    final int mode = unBanObj.getInt("mode");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onUnBanChat(mode);
                            if (messageListener != null) {
                                messageListener.onMessage("unban_chat", args);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 监听删除被禁用用户的历史聊天消息
     *
     * @param listener 回调
     * @param session  session
     * @param info     模板信息
     */
    public void listenBanDeleteChat(final DWLiveListener listener, final LiveSession session, final TemplateInfo info) {
        if (listener == null || session == null || info == null) {
            return;
        }
        session.on("ban_delete_chat", new SocketAllEventListener() {
            @Override
            public void call(final Object... args) {
                if (!info.hasChat()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(args[0].toString());
                    // A payload without "viewerId" is skipped silently, with no callback and no
                    // log, unlike a parse failure.
                    if (jsonObject.has("viewerId")) {
                        final String userId = jsonObject.getString("viewerId");
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onBanDeleteChat(userId);
                                if (messageListener != null) {
                                    messageListener.onMessage("ban_delete_chat", args);
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 监听讨论区置顶消息
     *
     * @param listener 回调
     * @param session  session
     * @param info     模板信息
     */
    public void listenChatTop(final DWLiveListener listener, final LiveSession session, final TemplateInfo info) {
        if (listener == null || session == null || info == null) {
            return;
        }
        session.on("chat_top", new SocketAllEventListener() {
            @Override
            public void call(final Object... args) {
                if (!info.hasChat()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(args[0].toString());
                    final CCChatTopBean bean = new CCChatTopBean(jsonObject);
                    // onChatTop takes a list, but each chat_top event carries a single item, so
                    // the list passed here always has exactly one element.
                    final ArrayList<CCChatTopBean> list = new ArrayList<>();
                    list.add(bean);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onChatTop(list);
                            if (messageListener != null) {
                                messageListener.onMessage("chat_top", args);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 监听讨论区置顶取消消息
     *
     * @param listener 回调
     * @param session  session
     * @param info     模板信息
     */
    public void listenChatTopCancel(final DWLiveListener listener, final LiveSession session, final TemplateInfo info) {
        if (listener == null || session == null || info == null) {
            return;
        }
        session.on("chat_top_cancel", new SocketAllEventListener() {
            @Override
            public void call(final Object... args) {
                if (!info.hasChat()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(args[0].toString());
                    // Only a payload with a "chatIds" key is delivered. If the key is present but
                    // holds a non-array or an empty array, the list stays empty and onUnChatTop
                    // still fires with zero ids.
                    if (jsonObject.has("chatIds")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("chatIds");
                        final ArrayList<String> list = new ArrayList<>();
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // optString turns non-string elements into text, so an id sent as
                                // the number 42 arrives as "42".
                                list.add(jsonArray.optString(i));
                            }
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onUnChatTop(list);
                                if (messageListener != null) {
                                    messageListener.onMessage("chat_top_cancel", args);
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replacing the callback also affects every handler registered earlier, because each one reads
     * this field when it delivers.
     */
    public void setMessageListener(SocketEventCallback messageListener) {
        this.messageListener = messageListener;
    }

    /**
     * 监听聊天管理
     *
     * @param listener 回调
     * @param session  session
     * @param info     {@link TemplateInfo}
     */
    public void listenChatLogManage(final DWLiveListener listener, final LiveSession session, TemplateInfo info) {
        if (listener == null || session == null || info == null) {
            return;
        }
        session.on("chat_log_manage", new SocketAllEventListener() {
            @Override
            public void call(final Object... args) {
                if (!info.hasChat()) {
                    return;
                }
                // The raw first argument is passed on as a string without any JSON parsing. No
                // JSONException can arise here, and there is no try block.
                final String status = args[0].toString();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onChatMessageStatus(status);
                        if (messageListener != null) {
                            messageListener.onMessage("chat_log_manage", args);
                        }
                    }
                });
            }
        });
    }

    /**
     * 监听自定义消息
     *
     * @param listener 回调
     * @param session  session
     */
    public void listenCustomMessage(final DWLiveListener listener, final LiveSession session) {
        if (listener == null || session == null) {
            return;
        }
        // There is no TemplateInfo parameter and no chat gate, so custom messages are delivered
        // even when chat is off.
        session.on("custom_message", new SocketAllEventListener() {
            @Override
            public void call(final Object... args) {
                try {
                    JSONObject jsonObj = new JSONObject(args[0].toString());
                    // getString throws when "message" is absent, so such payloads are logged and
                    // dropped.
                    final String message = jsonObj.getString("message");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCustomMessage(message);
                            if (messageListener != null) {
                                messageListener.onMessage("custom_message", args);
                            }
                        }
                    });
                } catch (JSONException e) {
                    ELog.e(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * socket 发送聊天消息
     *
     * @param listener 回调
     * @param session  session
     * @param info     模板信息
     * @param message  message
     */
    public void sendChatMessage(DWLiveListener listener, LiveSession session, TemplateInfo info, String message) {
        // The listener may be null here, unlike in the listen methods. A missing listener just
        // means the no-permission notice is not shown. A null session or template makes the call
        // do nothing.
        if (session == null || info == null) {
            return;
        }
        if (!info.hasChat()) {
            if (listener != null) {
                listener.onInformation(NO_CHAT_PERMISSION);
            }
        } else {
            // The message text is emitted as given through emitNoBuffer. emitChatMessage below
            // sends the same event through emit instead.
            session.emitNoBuffer("chat_message", message);
        }
    }

    /**
     * socket 监听聊天禁用
     *
     * @param listener 回调
     * @param session  session
     * @param info     模板信息
     */
    public void listenBanChat(final DWLiveListener listener, final LiveSession session, final TemplateInfo info) {
        if (listener == null || session == null || info == null) {
            return;
        }
        session.on("ban_chat", new SocketAllEventListener() {
            @Override
            public void call(final Object... args) {
                if (!info.hasChat()) {
                    return;
                }
                try {
                    JSONObject banObj = new JSONObject(args[0].toString());
                    // Reads the ban mode the same way as the unban handler. A missing or
                    // non-numeric "mode" stops delivery and only prints a stack trace.
                    final int mode = banObj.getInt("mode");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onBanChat(mode);
                            if (messageListener != null) {
                                messageListener.onMessage("ban_chat", args);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * socket 发送聊天消息
     *
     * @param listener 回调
     * @param session  session
     * @param info     模板信息
     * @param message  消息
     */
    public void emitChatMessage(DWLiveListener listener, LiveSession session, TemplateInfo info, String message) {
        // Guards and the permission notice match sendChatMessage; only the session call used for
        // sending differs.
        if (session == null || info == null) {
            return;
        }
        if (!info.hasChat()) {
            if (listener != null) {
                listener.onInformation(NO_CHAT_PERMISSION);
            }
        } else {
            // The message is wrapped as the single element of the event's argument array.
            session.emit("chat_message", new Object[]{message});
        }
    }

    /**
     * 发送私聊
     *
     * @param listener 回调
     * @param session  session
     * @param info     模板信息
     * @param viewer   viewer
     * @param toId     toId
     * @param message  message
     */
    public void sendPrivateChat(DWLiveListener listener, LiveSession session, TemplateInfo info, Viewer viewer, String toId, String message) {
        // The viewer is required because the sender id and name in the outgoing payload come from
        // it. toId and message are not checked.
        if (session == null || info == null || viewer == null) {
            return;
        }
        if (!info.hasChat()) {
            if (listener != null) {
                listener.onInformation(NO_CHAT_PERMISSION);
            }
        } else {
            PrivateChatInfo chatInfo = new PrivateChatInfo();
            // Builds the outgoing private chat with the sender taken from the viewer, a fixed
            // "student" role, the given recipient and text, and the current time from TimeUtil.
            // Each setter returns the same object, which allows the chain.
            chatInfo.setFromUserId(viewer.getId())
                    .setFromUserName(viewer.getName())
                    .setFromUserRole("student")
                    .setToUserId(toId)
                    .setMsg(message)
                    .setTime(TimeUtil.getCurrentTime());
            // The payload is sent as a serialized JSON string, the only argument of the
            // private_chat event, rather than as a JSONObject.
            session.emit("private_chat", new Object[]{chatInfo.getPrivateChatJsonStr()});
        }
    }
}
