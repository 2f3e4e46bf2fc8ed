/*
 * Runs a single chat room manager for the live room. init stores the caller's context, ids, user
 * and IChatClient, attaches a ChatListener to that client and asks InteractManagerImplV2 for an
 * interaction token, passing this manager as the callback. onGetInteractToken stores the token in
 * interactToken and reports init success. The room setting, top chat, announcement, history,
 * broadcast and emoji calls all use that token, so they need to run after it arrives. Socket
 * events travel from the ChatListener into onMessage(String, ArrayList), which hands the raw
 * payload to the room listener and a parsed one to the ChatEventListener, while outgoing public
 * and private messages leave through the same IChatClient.
 */
package com.bokecc.chatroom.impl;

import android.content.Context;
import android.text.TextUtils;

import com.bokecc.chatroom.callback.CCChatListener;
import com.bokecc.chatroom.callback.IChatCallBack;
import com.bokecc.chatroom.common.AnnouncementRequest;
import com.bokecc.chatroom.common.BroadcastRequest;
import com.bokecc.chatroom.common.ChatHistoryRequest;
import com.bokecc.chatroom.common.ChatTopRequest;
import com.bokecc.chatroom.common.RoomSettingRequest;
import com.bokecc.chatroom.pojo.ChatAction;
import com.bokecc.chatroom.pojo.ChatMessage2;
import com.bokecc.chatroom.pojo.ChatUserInfo;
import com.bokecc.chatroom.pojo.bean.AnnouncementBean;
import com.bokecc.chatroom.pojo.bean.BanChatBroadcast;
import com.bokecc.chatroom.pojo.bean.BroadCastBean;
import com.bokecc.chatroom.pojo.bean.BroadCastMsg;
import com.bokecc.chatroom.pojo.bean.CCChatTopBean;
import com.bokecc.chatroom.pojo.bean.ChatHistroyBean;
import com.bokecc.chatroom.pojo.bean.ChatMessage;
import com.bokecc.chatroom.pojo.bean.ChatUserBean;
import com.bokecc.chatroom.pojo.bean.EmojiBean;
import com.bokecc.chatroom.pojo.bean.RoomSettingBean;
import com.bokecc.chatroom.ui.ChatManager;
import com.bokecc.chatroom.ui.chat.ChatEventListener;
import com.bokecc.chatroom.ui.chat.TimeFormatter;
import com.bokecc.chatroom.ui.chat.emoji.RoomEmojiManager;
import com.bokecc.chatroom.ui.listener.IChatRoomListener;
import com.bokecc.interact.common.InteractRequestCallbackV2;
import com.bokecc.interact.manager.impl.InteractManagerImplV2;
import com.bokecc.interact.utils.LogUtils;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.chatclient.ChatListener;
import com.bokecc.sdk.mobile.live.chatclient.IChatClient;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间聊天室管理类
 */
public class ChatRoomManager extends ChatRoomManagerImpl {
    /**
     * Static hook checked at the top of most methods. While it is null, each method runs its own
     * body. When it is set, the method's arguments go to PatchProxy.proxy first, and the method
     * returns early whenever the result reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /***============================================================================================================
     *
     * 成员变量
     *
     *============================================================================================================***/

    private ChatEventListener imListener;
    /**
     * Set through setListener and may stay null. It receives the raw payload of every incoming
     * event, plus init success and connect notices.
     */
    private IChatRoomListener roomListener;
    /**
     * Set by init. It gets init success, init failure and connect notices. Unlike roomListener, it
     * is also told about init failure.
     */
    private CCChatListener chatListener;
    /**
     * Supplies the session id, nickname and role code for the token request in init. It must be
     * non-null, because init calls toString on it while logging.
     */
    private ChatUserBean userBean;

    /**
     * The room id passed to init. Private chat routing does not use it; it reads
     * ChatManager.getInstance().getRoomId() instead.
     */
    private String roomId;
    private String userId;
    /**
     * Kept for the emoji loader and for Glide in downloadToFile, so both need init to have run
     * first.
     */
    private Context context;
    private int userType;
    /**
     * Null until onGetInteractToken runs. Every request object and the emoji readiness check read
     * this field at call time, so calls made before the token arrives pass null.
     */
    private String interactToken;
    /**
     * Created lazily by the first getEmoji call and reused after that.
     */
    private RoomEmojiManager emojiLoader;

    // 网络请求
    private RoomSettingRequest roomSettingRequest;
    /**
     * Each request field holds only the latest request of its kind, so release can cancel it.
     * getHistroyChat and getBroadCast also cancel the previous one before replacing it.
     */
    private ChatTopRequest topChatRequest;
    private AnnouncementRequest announcementRequest;
    private BroadcastRequest broadcastRequest;
    private ChatHistoryRequest historyRequest;
    /**
     * Set by init before its null check. sendPublicMsg and sendPrivateMsg skip sending while it is
     * null.
     */
    private IChatClient chatClient;
    /**
     * Set through setEmojiBack. downAllSuccess calls it without a null check, so it must be set
     * before the emoji loader reports completion.
     */
    private EmojiBack emojiBack;

    /**
     * Created lazily by getInstance and cleared by release. After release, the next getInstance
     * returns a new manager with no listeners, token or pending requests.
     */
    private static ChatRoomManager instance2;
    public final String TAG = "ChatRoomManagerImpl";
    /**
     * Private so that instances come only from getInstance.
     */
    private ChatRoomManager() {
        super();
    }

    /**
     * Returns the shared manager and creates it on first use. When the proxy handles the call, the
     * proxy's result is returned instead.
     */
    public static ChatRoomManager getInstance() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 26, new Class[0], ChatRoomManager.class);
            if (proxy.isSupported) {
                return (ChatRoomManager)proxy.result;
            }
        }

        if (instance2 == null) {
            instance2 = new ChatRoomManager();
        }
        return instance2;
    }

    /**
     * Order matters here. The fields are assigned first, then chatClient is checked, then
     * ChatManager gets the user, then the socket listener is attached, and last the token request
     * goes out. Init succeeds only later, when onGetInteractToken calls back.
     */
    @Override
    public void  init(Context context,
                            String liveId,
                            String viewerToken,
                            String userId,
                            String roomId,
                            IChatClient chatClient,
                            ChatUserBean userBean,
                            int userType,
                            CCChatListener listener) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, liveId, viewerToken, userId, roomId, chatClient, userBean, Integer.valueOf(userType),
                    listener}, this, changeQuickRedirect, false, 27, new Class[]{Context.class, String.class, String.class, String.class, String.class, IChatClient.class, ChatUserBean.class, Integer.TYPE, CCChatListener.class}, Void.TYPE);

            if (proxy.isSupported) {
                return;
            }
        }

        this.context = context;
        this.userId = userId;
        this.roomId = roomId;
        this.userType = userType;
        this.userBean = userBean;
        this.chatListener = listener;
        this.chatClient = chatClient;

        // The fields above are already overwritten when this throws. A failed init still replaces
        // the previous context, ids and listener.
        if (chatClient == null) {
            throw new RuntimeException("please call CCChatView.setChatClient and set ChatClient");
        }

        // sendPublicMsg and sendPrivateMsg read the sender's nickname, avatar and id from
        // ChatManager, so this call must run before any message is sent.
        ChatManager.getInstance().setUserInfo(userBean, userId);

        // userBean.toString() throws NullPointerException for a null user. The token request below
        // also dereferences userBean.
        LogUtils.i(TAG, "[init]  [listener=" + listener + ", userId=" + userId + ", roomId=" + roomId + ", userBean=" + userBean.toString() + "]");

        // The connection-state callbacks of this anonymous listener only log. This class's own
        // onConnect and onConnectFailure, which notify the listeners, are not called from here.
        chatClient.setChatListener(new ChatListener() {
            @Override
            public void onClientStop() {
                if (changeQuickRedirect != null) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56, new Class[0], Void.TYPE);
                    if (proxy.isSupported) {
                        return;
                    }
                }

                LogUtils.i(TAG, "onClientStop");
            }

            @Override
            public void onClientDestroy() {
                if (changeQuickRedirect != null) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 55, new Class[0], Void.TYPE);
                    if (proxy.isSupported) {
                        return;
                    }
                }

                LogUtils.i(TAG, "onClientDestroy");
            }

            @Override
            public void onMessage(String s, Object... objects) {
                if (changeQuickRedirect != null) {
                    Class[] argsClass = {String.class, Object[].class};
                    if (PatchProxy.proxy(new Object[]{s, objects}, this, changeQuickRedirect, false, 48, argsClass,
                            Void.TYPE).isSupported) {
                        return;
                    }
                }

                // Drops events that have a null name or a null argument array, before anything is
                // logged or dispatched.
                if (s == null || objects == null) {
                    return;
                }
                LogUtils.i(TAG, "收到消息：" + Arrays.toString(objects));
                ArrayList<String> messages = new ArrayList<>();
                // Keeps only String arguments, in order. For example, objects {"a", 5, "b"}
                // becomes the list ["a", "b"].
                for (Object o : objects) {
                    if (o instanceof String) {
                        messages.add((String)o);
                    }
                }

                // An event whose arguments contain no strings is not dispatched. This keeps
                // paramList.get(0) in the dispatcher from failing on this path.
                if (messages.size() > 0) {
                    ChatRoomManager.this.onMessage(s, messages);
                }
            }

            @Override
            public void onConnect() {
                if (changeQuickRedirect != null) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49, new Class[0], Void.TYPE);
                    if (proxy.isSupported) {
                        return;
                    }
                }

                LogUtils.i(TAG, "onConnect");
            }

            @Override
            public void onConnecting() {
                if (changeQuickRedirect != null) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50, new Class[0], Void.TYPE);
                    if (proxy.isSupported) {
                        return;
                    }
                }

                LogUtils.i(TAG, "onConnecting");
            }

            @Override
            public void onDisconnect() {
                if (changeQuickRedirect != null) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51, new Class[0], Void.TYPE);
                    if (proxy.isSupported) {
                        return;
                    }
                }

                LogUtils.i(TAG, "onDisconnect");
            }

            @Override
            public void onReconnecting() {
                if (changeQuickRedirect != null) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52, new Class[0], Void.TYPE);
                    if (proxy.isSupported) {
                        return;
                    }
                }

                LogUtils.i(TAG, "onReconnecting");
            }

            @Override
            public void onReconnect() {
                if (changeQuickRedirect != null) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53, new Class[0], Void.TYPE);
                    if (proxy.isSupported) {
                        return;
                    }
                }

                LogUtils.i(TAG, "onReconnect");
            }

            @Override
            public void onReconnectFailed() {
                if (changeQuickRedirect != null) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 54, new Class[0], Void.TYPE);
                    if (proxy.isSupported) {
                        return;
                    }
                }

                LogUtils.i(TAG, "onReconnectFailed");
            }
        });

        // 获取互动 token
        InteractManagerImplV2.getInstance().getInteractToken(liveId, userBean.getSessionId(), viewerToken, roomId, userId,
                userBean.getNickName(), userBean.getRole().getCode(), userType, this);
    }

    /**
     * Notifies only chatListener. The room listener gets no init failure callback.
     */
    private void notifyInitFailure() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31, new Class[0], Void.TYPE);
            if (proxy.isSupported) {
                return;
            }
        }

        if (chatListener != null) {
            chatListener.onInitFailure();
        }
    }

    /**
     * Called from onGetInteractToken. The room listener hears first, then chatListener. Either one
     * may be null and is then skipped.
     */
    private void notifyInitSuccess() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30, new Class[0], Void.TYPE);
            if (proxy.isSupported) {
                return;
            }
        }

        if (roomListener != null) {
            roomListener.onInitSuccess();
        }
        if (chatListener != null) {
            chatListener.onInitSuccess();
        }
    }

    @Override
    public void reConnect() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28, new Class[0], Void.TYPE);
            if (proxy.isSupported) {
                return;
            }
        }

        LogUtils.i(TAG, "reConnect ");
    }

    @Override
    public void release() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29, new Class[0], Void.TYPE);
            if (proxy.isSupported) {
                return;
            }
        }

        LogUtils.i(TAG, "release ");

        if (messageTypes != null) {
            for (int i = 0; i < messageTypes.size(); i++) {
            }
            // Empties the event names, so initMessageTypes must run again if the list is needed.
            messageTypes.clear();
        }

        // 取消网络请求
        if (roomSettingRequest != null) {
            // Each cancel is guarded because a request field stays null until its getter has been
            // called at least once.
            roomSettingRequest.cancleRequest();
        }
        if (topChatRequest != null) {
            topChatRequest.cancleRequest();
        }
        if (announcementRequest != null) {
            announcementRequest.cancleRequest();
        }
        if (broadcastRequest != null) {
            broadcastRequest.cancleRequest();
        }

        if (historyRequest != null) {
            historyRequest.cancleRequest();
        }
        // Clearing the static reference makes the next getInstance build a fresh manager.
        instance2 = null;
    }


    /**
     * Event names filled in by initMessageTypes. The dispatcher's switch does not read this list
     * and also handles private_chat_self, which the list does not contain.
     */
    private ArrayList<String> messageTypes = new ArrayList<>();
    /**
     * Rebuilds the list of event names handled by the chat room.
     */
    private void initMessageTypes() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45, new Class[0], Void.TYPE);
            if (proxy.isSupported) {
                return;
            }
        }

        // Clearing first keeps repeated calls from adding each name twice.
        messageTypes.clear();

        /// 聊天消息
        messageTypes.add("private_chat");       //私聊
        messageTypes.add("ReceiveGiftEvent");

        messageTypes.add("chat_message");  // 公聊
        messageTypes.add("custom_message"); // 自定义消息
        messageTypes.add("chat_log_manage");   // 聊天记录管理
        messageTypes.add("silence_user_chat_message");  // 禁言用户的聊天消息
        messageTypes.add("ban_chat");   // 禁言
        messageTypes.add("unban_chat");     // 解禁
        messageTypes.add("ban_delete_chat");      // 删除一条聊天信息
        messageTypes.add("chat_top"); // 聊天置顶
        messageTypes.add("chat_top_cancel"); // 聊天置顶取消

        messageTypes.add("notification");   // 直播公告
        messageTypes.add("broadcast_msg"); // 广播
        messageTypes.add("broadcast_action");    // 广播操作
        messageTypes.add("announcement");    // 公告
        messageTypes.add("in_remind");  //连麦者进入提醒
        messageTypes.add("out_remind"); //连麦者离开提醒
        messageTypes.add("ban_chat_broadcast");// 禁言提示消息
    }

    @Override
    public void onConnect() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34, new Class[0], Void.TYPE);
            if (proxy.isSupported) {
                return;
            }
        }

        LogUtils.e(TAG, "onConnect");
        if (roomListener != null) {
            roomListener.onConnect();
        }

        if (chatListener != null) {
            chatListener.onConnect();
        }
    }

    @Override
    public void onConnectFailure() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35, new Class[0], Void.TYPE);
            if (proxy.isSupported) {
                return;
            }
        }

        LogUtils.e(TAG, "onConnectFailure");
        if (roomListener != null) {
            roomListener.onConnectFailure();
        }

        if (chatListener != null) {
            chatListener.onConnectFailure();
        }
    }

    @Override
    public void onGetInteractToken(String token) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 33, new Class[]{String.class}, Void.TYPE);
            if (proxy.isSupported) {
                return;
            }
        }

        // The log masks the token instead of printing it.
        LogUtils.e(TAG, "onGetInteractToken?token=***");
        this.interactToken = token;
        notifyInitSuccess();
    }

    @Override
    public void onInitFailure() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36, new Class[0], Void.TYPE);
            if (proxy.isSupported) {
                return;
            }
        }

        LogUtils.e(TAG, "onInitFailure");
        if (chatListener != null) {
            chatListener.onInitFailure();
        }
    }

    @Override
    public void onMessage(String event, String message) {

    }

    @Override
    public void onMessage(String event, ArrayList<String> paramList) {
        if (changeQuickRedirect != null) {
            Class[] argsClass = {String.class, ArrayList.class};
            if (PatchProxy.proxy(new Object[]{event, paramList}, this, changeQuickRedirect, false, 32, argsClass,
                    Void.TYPE).isSupported) {
                return;
            }
        }

        LogUtils.i(TAG, "收到消息：" + event);
        try {
            // The room listener gets the selected payload unparsed for every event, including
            // events the switch below ignores, and this happens before the imListener check.
            if (roomListener != null) {
                String message = paramList.get(0);
                if (paramList.size() > 1) {
                    message = paramList.get(1);
                }
                String finalMessage = message;
                roomListener.onMessage(event, finalMessage);
            }

            // Without an imListener, the parsed dispatch is skipped entirely. Only the room
            // listener has seen the event.
            if (imListener == null) {
                LogUtils.i(TAG, "please call method setImListener() first");
                return;
            }

            String message = paramList.get(0);
            if (paramList.size() > 1) {
                message = paramList.get(1);
            }

            LogUtils.i(TAG, "[onMessage]  [event=" + event + ", result=" + message + "]");

            // A null event makes this switch throw NullPointerException, which the outer catch
            // absorbs. Events coming through the ChatListener are never null.
            switch(event) {
                // 收到私聊消息抵达
                case "private_chat":
                    // Each case catches its own parse errors. A malformed payload drops only that
                    // one event, and later events are unaffected.
                    try {
                        JSONObject obj = new JSONObject(message);
                        ChatMessage2 chatMessage = new ChatMessage2(obj);
                        imListener.onPrivateMessage(chatMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // 收到自己发出的私聊消息
                case "private_chat_self":
                    try {
                        JSONObject obj = new JSONObject(message);
                        ChatMessage2 chatMessage = new ChatMessage2(obj);
                        imListener.onPrivateMessageSelf(chatMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // 收到礼物事件
                case "ReceiveGiftEvent":
                    try {
                        // The "data" field holds a JSON string that is parsed a second time. If
                        // any of fromUser, name, img, num or msgId is missing, getString throws
                        // and the gift is dropped.
                        JSONObject data = new JSONObject(message);
                        JSONObject object = new JSONObject(data.optString("data"));
                        // 赠送方的id号
                        String fromUser = object.getString("fromUser");
                        String name = object.getString("name");
                        String img = object.getString("img");
                        String num = object.getString("num");
                        imListener.onGift(data.getString("msgId"), fromUser, name, img, num);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // 公聊消息，带接收者时按私聊处理
                case "chat_message":
                    try {
                        // The payload needs fromuserid only when it carries both recipient fields.
                        // Public messages are built from the object as a whole.
                        JSONObject object = new JSONObject(message);
                        // A chat_message that carries both recipient fields is treated as private.
                        // If the sender is this user (the ChatManager room id), it goes to
                        // onPrivateMessageSelf; otherwise it goes to onPrivateMessage.
                        if (object.has("touserid") && object.has("tousername")) {
                            if (TextUtils.equals(object.getString("fromuserid"), ChatManager.getInstance().getRoomId())) {
                                ChatMessage2 chatMessage = new ChatMessage2(object);
                                imListener.onPrivateMessageSelf(chatMessage);
                                return;
                            }
                            ChatMessage2 chatMessage = new ChatMessage2(object);
                            imListener.onPrivateMessage(chatMessage);
                            return;
                        }
                        // Reached when touserid or tousername is missing, even if the other one is
                        // present.
                        ChatMessage chatMessage = new ChatMessage(object, true);
                        imListener.onChatMessage(chatMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // 公告与自定义消息
                case "notification":
                case "custom_message":
                    // Both event types reach onNotice as the unparsed payload string.
                    imListener.onNotice(message);
                    break;
                // 聊天记录管理
                case "chat_log_manage":
                    // Passed through unparsed. The listener decides how to read the payload.
                    imListener.onChatLogManage(message);
                    break;
                // 禁言用户的聊天消息
                case "silence_user_chat_message":
                    try {
                        // Same parsing as a public chat message, but delivered through
                        // onSilenceMessage.
                        ChatMessage chatMessage = new ChatMessage(new JSONObject(message), true);
                        imListener.onSilenceMessage(chatMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // 禁言
                case "ban_chat":
                    // 收到禁言消息抵达
                    try {
                        JSONObject obj = new JSONObject(message);
                        // getInt throws when mode is missing or not numeric, and the ban notice is
                        // then dropped.
                        imListener.onBanChat(obj.getInt("mode"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // 解禁
                case "unban_chat":
                    // 收到解禁消息抵达
                    try {
                        JSONObject object = new JSONObject(message);
                        imListener.onUnBanChat(object.getInt("mode"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // 删除一条聊天信息
                case "ban_delete_chat":
                    try {
                        JSONObject object = new JSONObject(message);
                        // A deletion without viewerId ends dispatch quietly, with no callback.
                        if (!object.has("viewerId")) {
                            return;
                        }
                        String ids = object.getString("viewerId");
                        imListener.onBanDeleteChat(ids);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // 置顶
                case "chat_top":
                    try {
                        JSONObject object = new JSONObject(message);
                        // A single pushed record is wrapped in a one-element list, so the listener
                        // handles it with the same callback as a full list.
                        CCChatTopBean.Records topChatBean = new CCChatTopBean.Records(object);
                        ArrayList<CCChatTopBean.Records> list = new ArrayList<>();
                        list.add(topChatBean);
                        imListener.onChatTopList(list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // 取消置顶
                case "chat_top_cancel":
                    //【聊天置顶】取消聊天置顶
                    try {
                        JSONObject obj = new JSONObject(message);
                        // Without chatIds, nothing is reported. If chatIds is present but not an
                        // array, optJSONArray returns null and the listener still gets an empty
                        // list.
                        if (obj.has("chatIds")) {
                            JSONArray array = obj.optJSONArray("chatIds");
                            ArrayList<String> chaTopChatIds = new ArrayList<>();
                            if (array != null) {
                                if (array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        chaTopChatIds.add(array.optString(i));
                                    }
                                }
                            }
                            imListener.onChatTopCancelled(chaTopChatIds);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // 广播消息抵达
                case "broadcast_msg":
                    try {
                        // The "value" field is a JSON string parsed a second time. If value or its
                        // content field is missing, getString throws and the broadcast is dropped.
                        JSONObject jsonObject = new JSONObject(message);
                        String value = jsonObject.getString("value");
                        JSONObject obj = new JSONObject(value);
                        String content = obj.getString("content");
                        BroadCastMsg broadCastMsg = new BroadCastMsg(obj);
                        if (imListener != null) {
                            imListener.onBroadcast(broadCastMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // 广播操作抵达
                case "broadcast_action":
                    try {
                        JSONObject object = new JSONObject(message);
                        // 系统消息操作
                        ChatAction chatAction = new ChatAction(object);
                        imListener.onSystemMessage(chatAction);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "announcement":
                    try {
                        String content = "";
                        // A missing action field makes getString throw, so no announcement
                        // callback fires. A release without an announcement field is dropped the
                        // same way.
                        JSONObject object = new JSONObject(message);
                        // Every action except "release" counts as removed and sends empty content.
                        // Only "release" passes on the announcement text.
                        boolean removed = true;
                        if ("release".equals(object.getString("action"))) {
                            removed = false;
                            content = object.getString("announcement");
                        }
                        imListener.onAnnouncement(removed, content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "ban_chat_broadcast":
                    //禁言提示消息
                    try {
                        JSONObject object = new JSONObject(message);
                        // Each field is copied only when present. Absent fields stay unset on the
                        // BanChatBroadcast, and the notice is still delivered.
                        BanChatBroadcast chatBroadcast = new BanChatBroadcast();
                        if (object.has("userId")) {
                            chatBroadcast.setUserId(object.getString("userId"));
                        }
                        if (object.has("userName")) {
                            chatBroadcast.setUserName(object.getString("userName"));
                        }
                        if (object.has("userRole")) {
                            chatBroadcast.setUserRole(object.getString("userRole"));
                        }
                        if (object.has("userAvatar")) {
                            chatBroadcast.setUserAvatar(object.getString("userAvatar"));
                        }
                        if (object.has("groupId")) {
                            chatBroadcast.setGroupId(object.getString("groupId"));
                        }
                        imListener.onBanBroadcast(chatBroadcast);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "in_remind":
                    //连麦者进入提醒
                    try {
                        // A null result from fromJson is skipped silently. The remind type marks
                        // the user as entering before the user is handed to onInteractionMessage.
                        ChatUserInfo userInfo = ChatUserInfo.fromJson(new JSONObject(message));
                        if (imListener != null && userInfo != null) {
                            userInfo.setRemindType(ChatUserInfo.RemindType.HDUSER_IN_REMIND);
                            imListener.onInteractionMessage(userInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "out_remind":
                    //连麦者离开提醒
                    try {
                        // Same as in_remind, but marked as leaving.
                        ChatUserInfo userInfo = ChatUserInfo.fromJson(new JSONObject(message));
                        if (imListener != null && userInfo != null) {
                            userInfo.setRemindType(ChatUserInfo.RemindType.HDUSER_OUT_REMIND);
                            imListener.onInteractionMessage(userInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    // Unknown events, private_chat_self aside from its own case, reach only the
                    // room listener above.
                    return;
            }
        } catch (Exception err) {
            // Catches failures outside the per-case handlers, such as an empty paramList or a null
            // event, so they never propagate back into the chat client.
            err.printStackTrace();
        }
    }

    @Override
    public void setListener(IChatRoomListener roomListener) {
        this.roomListener = roomListener;
    }

    @Override
    public void setImListener(ChatEventListener listener) {
        this.imListener = listener;
    }

    @Override
    public void getRoomSetting(InteractRequestCallbackV2<RoomSettingBean> callback) {
        if (changeQuickRedirect != null) {
            Class[] argsClass = {InteractRequestCallbackV2.class};
            if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 37,
                    argsClass, Void.TYPE).isSupported) {
                return;
            }
        }

        roomSettingRequest = new RoomSettingRequest(interactToken, callback);
    }

    @Override
    public void getTopChat(InteractRequestCallbackV2<CCChatTopBean> callback) {
        if (changeQuickRedirect != null) {
            Class[] argsClass = {InteractRequestCallbackV2.class};
            if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 38,
                    argsClass, Void.TYPE).isSupported) {
                return;
            }
        }

        topChatRequest = new ChatTopRequest(interactToken, callback);
    }

    @Override
    public void getAnnouncement(InteractRequestCallbackV2<AnnouncementBean> callback) {
        if (changeQuickRedirect != null) {
            Class[] argsClass = {InteractRequestCallbackV2.class};
            if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 39,
                    argsClass, Void.TYPE).isSupported) {
                return;
            }
        }

        announcementRequest = new AnnouncementRequest(interactToken, callback);
    }

    @Override
    public List<EmojiBean.EmojiDetail> getEmoji() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40, new Class[0], List.class);
            if (proxy.isSupported) {
                return (List) proxy.result;
            }
        }

        if (emojiLoader == null) {
            emojiLoader = new RoomEmojiManager(context, this, true);
        }
        if (emojiLoader.isReady(interactToken)) {
            return emojiLoader.getEmojis();
        }
        return null;
    }

    @Override
    public void setEmojiBack(EmojiBack back) {
        this.emojiBack = back;
    }

    @Override
    public void downAllSuccess() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46, new Class[0], Void.TYPE);
            if (proxy.isSupported) {
                return;
            }
        }

        emojiBack.success();
    }

    @Override
    public void downloadToFile(String url, IChatCallBack<File> callback) {
        if (changeQuickRedirect != null) {
            Class[] argsClass = {String.class, IChatCallBack.class};
            if (PatchProxy.proxy(new Object[]{url, callback}, this, changeQuickRedirect, false, 47,
                    argsClass, Void.TYPE).isSupported) {
                return;
            }
        }

        Glide.with(context)
                .load(url)
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{resource, transition}, this, changeQuickRedirect, false, 57, new Class[]{File.class, Transition.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        callback.onSuccess(resource);
                    }
                });
    }

    @Override
    public void getHistroyChat(int currentPager, String order, InteractRequestCallbackV2<ChatHistroyBean> callback) {
        if (changeQuickRedirect != null) {
            Class[] argsClass = {Integer.TYPE, String.class, InteractRequestCallbackV2.class};
            if (PatchProxy.proxy(new Object[]{currentPager, order, callback}, this, changeQuickRedirect, false, 41,
                    argsClass, Void.TYPE).isSupported) {
                return;
            }
        }

        if (historyRequest != null) {
            historyRequest.cancleRequest();
        }
        historyRequest = new ChatHistoryRequest(interactToken, currentPager, order, callback);
    }

    @Override
    public void getBroadCast(int pageNum, int pageSize, InteractRequestCallbackV2<BroadCastBean> callback) {
        if (changeQuickRedirect != null) {
            Class[] argsClass = {Integer.TYPE, Integer.TYPE, InteractRequestCallbackV2.class};
            if (PatchProxy.proxy(new Object[]{pageNum, pageSize, callback}, this, changeQuickRedirect, false, 42,
                    argsClass, Void.TYPE).isSupported) {
                return;
            }
        }

        if (broadcastRequest != null) {
            broadcastRequest.cancleRequest();
        }

        broadcastRequest = new BroadcastRequest(pageNum, pageSize, interactToken, callback);
    }

    @Override
    public void sendPublicMsg(String message) {
        if (changeQuickRedirect != null) {
            Class[] argsClass = {String.class};
            if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 43,
                    argsClass, Void.TYPE).isSupported) {
                return;
            }
        }

        try {
            JSONObject paramJSONObject = new JSONObject();
            paramJSONObject.put("userid", ChatManager.getInstance().getRoomId());
            paramJSONObject.put("username", ChatManager.getInstance().getChatUser().getNickName());
            paramJSONObject.put("userrole", ChatManager.getInstance().getChatUser().getRole().toString());
            paramJSONObject.put("useravatar", ChatManager.getInstance().getChatUser().getAvatar());
            paramJSONObject.put("usercustommark", "");
            paramJSONObject.put("groupId", "");
            paramJSONObject.put("ip", "");
            paramJSONObject.put("msg", message);
            paramJSONObject.put("time", TimeFormatter.getCurrentTime());
            if (chatClient != null) {
                chatClient.sendMessageByChatRoom("chat_message", message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendPrivateMsg(String to, String message, String ownerName) {
        if (changeQuickRedirect != null) {
            Class[] argsClass = {String.class, String.class, String.class};
            if (PatchProxy.proxy(new Object[]{to, message, ownerName}, this, changeQuickRedirect, false, 44,
                    argsClass, Void.TYPE).isSupported) {
                return;
            }
        }

        com.bokecc.json.JSONArray jsonArray = new com.bokecc.json.JSONArray();
        jsonArray.put(ChatManager.getInstance().getRoomId());
        jsonArray.put(to);
        ChatMessage2 chatMessage = new ChatMessage2();
        chatMessage.setFromUserId(ChatManager.getInstance().getRoomId())
                .setFromUserName(ChatManager.getInstance().getChatUser().getNickName())
                .setFromUserRole("student").setToUserId(to).setMsg(message)
                .setTime(TimeFormatter.getCurrentTime());
        if (chatClient != null) {
            chatClient.sendMessageByChatRoom("private_chat", chatMessage.toJson());
        }
    }

    private void onSpecialMessage(String event, String message, com.bokecc.json.JSONArray jsonArray, String from) {
    }


    /**
     * Completion callback for the emoji download. It is registered with setEmojiBack and invoked
     * from downAllSuccess.
     */
    public interface EmojiBack {
        void success();
    }
}
