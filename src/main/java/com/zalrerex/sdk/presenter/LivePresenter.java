/*
 * Declares the live room's operations for the app. These cover reading room, course and module
 * settings, sending socket commands, chat, votes, flowers and scores, registering one listener
 * object per event kind, and member and network-line requests. Results come back through Callback
 * or listener objects, not return values; only the getters, isLiving and getInitLiveStatus return
 * data directly.
 */
package com.zalrerex.sdk.presenter;

import android.view.View;

import com.zalrerex.sdk.event.Callback;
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
import com.zalrerex.sdk.event.LiveInListener;
import com.zalrerex.sdk.event.OnChatPrivateMessageListener;
import com.zalrerex.sdk.event.OnDeleteChatMessageListener;
import com.zalrerex.sdk.event.OnGetNetworkChoicesCallback;
import com.zalrerex.sdk.event.OnMemberJoinListener;
import com.zalrerex.sdk.event.OnMemberLeaveListener;
import com.zalrerex.sdk.event.OnSetNetworkCallback;
import com.zalrerex.sdk.event.OnSocketConnectListener;
import com.zalrerex.sdk.event.VideoConnectListener;
import com.zalrerex.sdk.module.ChatEntity;
import com.zalrerex.sdk.module.CourseInfo;
import com.zalrerex.sdk.module.ModuleConfig;
import com.zalrerex.sdk.module.ModuleConfigHelper;
import com.zalrerex.sdk.module.NetItem;
import com.zalrerex.sdk.module.RoomInfo;
import com.zalrerex.sdk.module.User;
import com.zalrerex.sdk.module.VoteDetailEntity;

import io.socket.emitter.Emitter;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * What a live room offers its app.
 */
public interface LivePresenter {
    RoomInfo getRoomInfo();

    CourseInfo getCourseInfo();

    ModuleConfig getModuleConfig();

    ModuleConfigHelper getModuleConfigHelper();

    boolean isLiving();

    /**
     * Two overloads send one command with either a text or a JSON body; the Callback is raw, so
     * this interface fixes no result type for either.
     */
    void emit(String cmd, String msg, Callback callback);

    void emit(String cmd, JSONObject msg, Callback callback);

    /**
     * Chat sends are answered with a ChatEntity through the typed callback. The private variant
     * addresses the receiver by an int id.
     */
    void sendChatMessage(String msg, Callback<ChatEntity> callback);

    void sendChatPrivate(int toXid, String msg, Callback<ChatEntity> callback);

    /**
     * A command can be heard in two forms: through the SDK's HtMessageListener, or through a
     * socket.io Emitter.Listener, whose call receives the raw Object arguments.
     */
    void on(String cmd, HtMessageListener listener);

    void on(String cmd, Emitter.Listener listener);

    /**
     * Three overloads of off take a command, a command with one Emitter.Listener, or no argument
     * at all.
     */
    void off(String cmd);

    void off(String cmd, Emitter.Listener listener);

    void off();

    /**
     * Socket connection listeners are the only ones here given through an add/remove pair; every
     * other event listener is given through a set method.
     */
    void addSocketConnectionListener(OnSocketConnectListener listener);

    void removeSocketConnectionListener(OnSocketConnectListener listener);

    void sendVote(String vid, String options, Callback callback);

    void getVoteDetail(String vid, Callback<VoteDetailEntity> callback);

    void sendFlower();

    /**
     * A score goes either as three int scores plus a message, or as a map of fields the caller
     * builds.
     */
    void sendScore(int contentScore, int methodScore, int effectScore, String msg, Callback callback);

    void sendScore(Map<String, Object> data, Callback callback);

    void setLiveListener(LiveInListener liveInListener);

    void setHtDispatchChatMessageListener(HtDispatchChatMessageListener listener);

    void setOnChatPrivateMessageListener(OnChatPrivateMessageListener listener);

    void setOnDeleteChatMessageListener(OnDeleteChatMessageListener listener);

    void setHtDispatchQuestionListener(HtDispatchQuestionListener listener);

    void setHtDispatchFlowerListener(HtDispatchFlowerListener listener);

    void setHtDispatchNoticeListener(HtDispatchNoticeListener listener);

    void setHtDispatchRollAnnounceListener(HtDispatchRollAnnounceListener listener);

    void setHtDispatchRoomMemberNumListener(HtDispatchRoomMemberNumListener listener);

    void setOnMemberJoinListener(OnMemberJoinListener listener);

    void setOnMemberLeaveListener(OnMemberLeaveListener listener);

    void getMemberList(Callback<List<User>> callback);

    void setHtLotteryListener(HtLotteryListener listener);

    void setHtVoteListener(HtVoteListener listener);

    void setVideoConnectListener(VideoConnectListener listener);

    /**
     * Both network-line calls answer through their own callback types rather than Callback.
     */
    void getNetworkList(OnGetNetworkChoicesCallback callback);

    void setNetwork(int type, NetItem netItem, OnSetNetworkCallback callback);

    /**
     * The waiting and finished states of the room each take a View from the app.
     */
    void setLiveWaitView(View view);

    void setLiveOverView(View view);

    String getInitLiveStatus();

    void setHtDispatchSignListener(HtDispatchSignListener listener);
}
