/*
 * Deprecated singleton that turns room sync messages and remote-stream events into calls on app
 * listeners, and forwards the app's hand-up, invite, kick and speak-mode actions to the shared
 * CCAtlasClient. Two anonymous observers drive it: clientObserver handles streams being added and
 * removed, and barLeyListener handles room context, queue, kick and setting messages. Both keep
 * roomContext and lastSyncTime current and fill the atlasClient stream registries
 * (mAllRemoteStreams, mSubableRemoteStreams, mNotifyRemoteStreams, subRemoteStreams) through
 * dispatchStreamSubscription and removeStreamSubscription. Sync messages are applied only when
 * their timestamp is newer than lastSyncTime. A user-sync push schedules a delayed HTTP fetch of
 * the speak context, which runs only if no newer message has arrived by the time it fires.
 */
package com.example.ccbarleylibrary;

import android.text.TextUtils;

import com.bokecc.common.utils.Tools;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.bean.UserSettingResult;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnBarLeyClientObserver;
import com.bokecc.sskt.base.callback.OnBarLeyListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherSpeakDown;
import com.bokecc.sskt.base.callback.OnUserSyncMessageListener;
import com.bokecc.sskt.base.common.exception.ApiException;
import com.bokecc.sskt.base.common.network.net.EasyCall;
import com.bokecc.sskt.base.common.network.net.EasyCallback;
import com.bokecc.sskt.base.common.network.net.EasyResponse;
import com.bokecc.sskt.base.common.util.CollectCrashToFile;
import com.bokecc.sskt.base.common.util.ParseUtil;
import com.bokecc.stream.bean.CCStream;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deprecated
 * barley 互动管理类，参与连麦功能调用的接口类
 * */
@Deprecated
public class CCBarLeyManager {
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_ACTIVE = 1;
    /**
     * Latch for the own user's invitation: set on the pre 0 to status 4 transition so onInvite
     * fires once, and cleared whenever the own status is anything other than 4, so a later
     * invitation can fire again.
     */
    private boolean isInvited;
    /**
     * Highest sync timestamp applied so far. onRoomContext and onQueueMai ignore messages whose
     * timestamp is not greater than it. applyQueueStatus also accepts an equal value. The delayed
     * sync task skips its request once this has reached the timestamp it was scheduled for.
     */
    private long lastSyncTime;
    /**
     * Null until the first onRoomContext parse; until then onQueueMai, onUserQueueMai,
     * switchSetting and dispatchStreamSubscription return without doing anything. It is volatile
     * because callbacks replace and read the reference, and this makes a new value visible to
     * other threads.
     */
    private volatile RoomContext roomContext;
    /**
     * Taken once from CCAtlasClient.getInstance in the constructor; its public stream lists are
     * the shared registries this class edits.
     */
    private CCAtlasClient atlasClient;
    private BarleyApi barLeyApi;
    /**
     * Each listener below is null-checked before every call, so an unset listener just drops that
     * event without affecting the state updates around it.
     */
    private OnNotifyMaiStatusLisnter maiStatusListener;
    private OnNotifyInviteListener inviteListener;
    private OnQueueMaiUpdateListener queueMaiUpdateListener;
    private OnUserListUpdateListener userListUpdateListener;
    private OnSpeakModeUpdateListener speakModeUpdateListener;
    private OnHandupListener handupListener;
    private OnKickOutListener kickOutListener;
    private OnCancelHandUpListener cancelHandUpListener;
    /**
     * Receives placeholder add and remove calls for other users whose status is 3, so the UI can
     * show a view before their stream has been subscribed.
     */
    private CCStreamPlaceholder streamPlaceholder;
    /**
     * Set true when a queue update fires onUpMai for the own user, and false whenever onDownMai is
     * fired.
     */
    private boolean isOnMai;

    private static final int SPEAK_MODE_FREE = 0;
    private static final int SPEAK_MODE_LIMITED = 1;
    /**
     * Routes each remote stream by kind. The own stream echoed back is reported to the server.
     * Screen shares are surfaced at once. Inter-cut media is surfaced only for insert media type
     * 1. Streams flagged as improved are surfaced directly, and all other streams go through
     * dispatchStreamSubscription, which matches them against the connected user list.
     */
    private OnBarLeyClientObserver clientObserver = new OnBarLeyClientObserver() {
        @Override
        public void onStreamAdded(CCStream remoteStream) {
            // Every later branch compares the stream's user id with user records, so a stream
            // without one is dropped here.
            if (remoteStream == null || remoteStream.getUserid() == null) {
                return;
            }
            // Receiving the own published stream means publishing worked. The code reports status
            // "1" with the camera stream id and returns, so the own stream never enters the
            // subscribe lists.
            if (remoteStream.isRemoteIsLocal()) {
                Tools.log("ContentValues", "current RemoteStream is local stream" + atlasClient.getLocalStreamId() + "--->");
                // Role 4 (assistant, per the comment below) reports through the client's assistant
                // call; every other role goes through BarleyApi.reportSpeakResult.
                if (atlasClient.getRole() == 4) {
                    //助理
                    atlasClient.assistantUpdateSpeakStatus(atlasClient.getInteractBean().getUserId(), atlasClient.getRoomId(),
                            "1", atlasClient.getCameraStreamId(), null);//主动类为1通知服务端用户上麦成功
                } else {
                    barLeyApi.reportSpeakResult(atlasClient.getInteractBean().getUserId(), atlasClient.getRoomId(),
                            "1", atlasClient.getCameraStreamId(), null);//主动类为1通知服务端用户上麦成功
                }
                return;
            }
            if (remoteStream.isScreenStream()) {
                // The entry's user id is the marker "isScreen" and the real owner goes in userId2.
                // Removal by user id (removeStreamSubscription with rtype 1) compares against the
                // marker, so a user's own removal does not match this entry.
                SubscribeRemoteStream sub = new SubscribeRemoteStream();
                sub.setRemoteStream(remoteStream);
                sub.setUserRole(1);
                sub.setUserId("isScreen");
                sub.setUserId2(remoteStream.getUserid());
                if (roomContext != null) {
                    // Matches on user id or stream id, and the loop does not break, so if several
                    // online users match, the last one's name is used.
                    for (CCUser user : roomContext.getOnLineUsers()) {
                        if (remoteStream.getUserid().equals(user.getUserId())
                                || remoteStream.getStreamId().equals(user.getStreamId())) {
                            sub.setUserName(user.getUserName());
                        }
                    }
                }
                // Audio and video are both allowed regardless of any user setting, and the entry
                // goes into both the notify and subscribable lists before the observer is told.
                sub.setAllowVideo(true);
                sub.setAllowAudio(true);
                atlasClient.mNotifyRemoteStreams.add(sub);
                atlasClient.mSubableRemoteStreams.add(sub);
                //屏幕共享流一旦进入房间立即打开
                if (atlasClient.mClientObserver != null) {
                    atlasClient.mClientObserver.onStreamAllowSub(sub);
                }
            } else if (remoteStream.isInterCutVideo() || remoteStream.isInterCutAudio()) {
                // Inter-cut streams are used only when the interact bean's insert media type is 1;
                // otherwise the stream is not recorded in any list.
                if (atlasClient.getInteractBean().getInsertMediaType() == 1) {
                    SubscribeRemoteStream sub = new SubscribeRemoteStream();
                    sub.setRemoteStream(remoteStream);
                    sub.setUserRole(1);
                    sub.setUserId("isInterCutVideo");
                    if (roomContext != null) {
                        for (CCUser user : roomContext.getOnLineUsers()) {
                            if (remoteStream.getUserid().equals(user.getUserId())
                                    || remoteStream.getStreamId().equals(user.getStreamId())) {
                                sub.setUserName(user.getUserName());
                            }
                        }
                    }
                    sub.setAllowVideo(true);
                    sub.setAllowAudio(true);
                    atlasClient.mNotifyRemoteStreams.add(sub);
                    atlasClient.mSubableRemoteStreams.add(sub);
                    if (atlasClient.mClientObserver != null) {
                        atlasClient.mClientObserver.onStreamAllowSub(sub);
                    }
                }
            } else {
                // Streams without the improve flag take the user-matching path in
                // dispatchStreamSubscription (rtype 0). Improved streams are built here with role
                // 0 and the stream's own audio and video flags.
                if (!remoteStream.getHasImprove()) {
                    dispatchStreamSubscription(0, remoteStream, null);
                } else {
                    SubscribeRemoteStream sub = new SubscribeRemoteStream();
                    sub.setRemoteStream(remoteStream);
                    sub.setUserRole(0);
                    sub.setUserId(remoteStream.getUserid());
                    if (roomContext != null) {
                        for (CCUser user : roomContext.getOnLineUsers()) {
                            if (remoteStream.getUserid().equals(user.getUserId())
                                    || remoteStream.getStreamId().equals(user.getStreamId())) {
                                sub.setUserName(user.getUserName());
                            }
                        }
                    }
                    sub.setAllowVideo(remoteStream.hasVideo());
                    sub.setAllowAudio(remoteStream.hasAudio());
                    // Always added to the subscribable list, but added to the notify list only
                    // when an observer exists. The duplicate checks in dispatchStreamSubscription
                    // and addPlaceHolder scan only the notify list.
                    atlasClient.mSubableRemoteStreams.add(sub);
                    if (atlasClient.mClientObserver != null) {
                        atlasClient.mNotifyRemoteStreams.add(sub);
                        atlasClient.mClientObserver.onStreamAllowSub(sub);
                    }
                }
            }
        }

        @Override
        public void onStreamRemoved(CCStream stream) {
            // The own stream is never in the subscribe lists, so its removal is ignored; every
            // other stream is removed by stream id (rtype 0).
            if (stream.isRemoteIsLocal()) {
                return;
            }
            removeStreamSubscription(0, stream, null);
        }

        @Override
        public void onServerDisconnected() {

        }

        @Override
        public void onStreamError(String streamId, String errMsg) {

        }
    };

    /**
     * Applies server sync messages to roomContext and compares each user's current and previous
     * lianmai status to decide which listener events to fire.
     */
    private OnBarLeyListener barLeyListener = new OnBarLeyListener() {
        @Override
        public void onRoomContext(String roomContext) {
            try {
                // The previous online list is captured before parseRoomContext replaces the
                // context, so removeOfflineSpeakers can compare old against new.
                ArrayList<CCUser> old = null;
                if (CCBarLeyManager.this.roomContext != null) {
                    old = CCBarLeyManager.this.roomContext.getOnLineUsers();
                }
                // Ordering check: with lastSyncTime at 1000, a message stamped 900 or 1000 is
                // ignored entirely, while one stamped 1200 is applied and becomes the new
                // lastSyncTime.
                long count = ParseUtil.parseTimestamp(roomContext);
                if (count > lastSyncTime) {
                    lastSyncTime = count;
                    // Passes the accepted timestamp on to the client before the new context is
                    // parsed.
                    atlasClient.dealUserSync(count);
                    CCBarLeyManager.this.roomContext = ParseUtil.parseRoomContext(roomContext,
                            CCBarLeyManager.this.roomContext, atlasClient.getInteractBean());
                    removeOfflineSpeakers(old);
                    // For the own user with a non-zero role, status 2 reached from previous 0, 1
                    // or 4 fires onUpMai with the previous status, unless the user is already
                    // marked isUpmai. Going from 3 to 0 fires onDownMai. This path does not set
                    // isOnMai on up, and only status 2, not 5, counts.
                    for (CCUser user : CCBarLeyManager.this.roomContext.getOnLineUsers()) {
                        //用户自己举手状态
                        if (user.getUserRole() != 0
                                && atlasClient.getInteractBean() != null
                                && user.getUserId().equals(atlasClient.getInteractBean().getUserId())
                                && user.getLianmaiStatus() == 2
                                && (user.getLianmaiStatusPre() == 0
                                || user.getLianmaiStatusPre() == 1
                                || user.getLianmaiStatusPre() == 4)) {
                            if (maiStatusListener != null && !user.isUpmai()) {
                                maiStatusListener.onUpMai(user.getLianmaiStatusPre());
                            }
                        }
                        if (user.getUserRole() != 0
                                && atlasClient.getInteractBean() != null
                                && user.getUserId().equals(atlasClient.getInteractBean().getUserId())
                                && user.getLianmaiStatus() == 0
                                && user.getLianmaiStatusPre() == 3) {
                            if (maiStatusListener != null) {
                                isOnMai = false;
                                maiStatusListener.onDownMai();
                            }
                        }
                        //在返回的连麦列表中找到上麦的用户
                        if (user.getLianmaiStatus() == 3) {
                            addPlaceHolder(user);
                            dispatchStreamSubscription(1, null, user);
                        }
                    }
                    // Fired once per accepted message with the whole online list, after all
                    // per-user events.
                    if (userListUpdateListener != null) {
                        userListUpdateListener.onUpdateUserList(CCBarLeyManager.this.roomContext.getOnLineUsers());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Queue updates need an existing context, online list and interact bean; a queue message
        // received before the first room context is dropped, not queued.
        @Override
        public void onQueueMai(String json) {
            try {
                if (roomContext == null || roomContext.getOnLineUsers() == null || atlasClient.getInteractBean() == null) {
                    return;
                }
                // Read before setOnLineUsers so that speakers missing from the parsed list can be
                // found by removeOfflineSpeakers.
                ArrayList<CCUser> old = roomContext.getOnLineUsers();
                long count = ParseUtil.parseTimestamp(json);
                if (count > lastSyncTime) {
                    lastSyncTime = count;
                    atlasClient.dealUserSync(count);
                    // The current list is passed in alongside the JSON, and the result becomes the
                    // context's online list.
                    ArrayList<CCUser> users = ParseUtil.parseOnLineUsers(json, roomContext.getOnLineUsers());
                    roomContext.setOnLineUsers(users);
                    removeOfflineSpeakers(old);
                    for (CCUser user : users) {
                        if (user.getLianmaiStatus() == 3) {
                            addPlaceHolder(user);
                            dispatchStreamSubscription(1, null, user);
                        }
                        // Reset before the invite check below, so one user record can both clear
                        // and then set the latch only on a fresh pre 0 to status 4 transition.
                        if (atlasClient.getInteractBean() != null
                                && user.getUserId().equals(atlasClient.getInteractBean().getUserId())
                                && user.getLianmaiStatus() != 4) {
                            isInvited = false;
                        }
                        if (atlasClient.getInteractBean() != null
                                && user.getLianmaiStatusPre() == 0
                                && user.getLianmaiStatus() == 4
                                && user.getUserId().equals(atlasClient.getInteractBean().getUserId())) {
                            // With the latch, a repeated message that still reports pre 0 and
                            // status 4 for the own user fires onInvite only once.
                            if (!isInvited) {
                                isInvited = true;
                                if (inviteListener != null) {
                                    inviteListener.onInvite();
                                }
                            }
                        }
                        // Going from 4 back to 0 for the own user means the invitation ended;
                        // onCancel fires without touching isInvited, which the reset above has
                        // already cleared.
                        if (atlasClient.getInteractBean() != null
                                && user.getLianmaiStatusPre() == 4
                                && user.getLianmaiStatus() == 0
                                && user.getUserId().equals(atlasClient.getInteractBean().getUserId())) {
                            if (inviteListener != null) {
                                inviteListener.onCancel();
                            }
                        }

                        // Applies to any user, not just the own one: leaving status 3 for 0
                        // removes the placeholder and unsubscribes by user id.
                        if (user.getLianmaiStatusPre() == 3
                                && user.getLianmaiStatus() == 0) {
                            //去掉站位图
                            if (streamPlaceholder != null) {
                                streamPlaceholder.onRemovePlaceHolderView(user);
                            }
                            //去订阅
                            removeStreamSubscription(1, null, user);
                        }
                        // Unlike onRoomContext, status 5 also counts here, and isOnMai is set only
                        // when the listener exists and the user is not already isUpmai.
                        if (atlasClient.getInteractBean() != null
                                && user.getUserId().equals(atlasClient.getInteractBean().getUserId())
                                && (user.getLianmaiStatus() == 2
                                || user.getLianmaiStatus() == 5)
                                && (user.getLianmaiStatusPre() == 0//用户自己举手状态
                                || user.getLianmaiStatusPre() == 1
                                || user.getLianmaiStatusPre() == 4)) {
                            if (maiStatusListener != null && !user.isUpmai()) {
                                maiStatusListener.onUpMai(user.getLianmaiStatusPre());
                                isOnMai = true;
                            }
                        }
                        // Status 0 reached from 2 or 3 fires onDownMai for the own user and clears
                        // isOnMai.
                        if (atlasClient.getInteractBean() != null
                                && user.getUserId().equals(atlasClient.getInteractBean().getUserId())
                                && user.getLianmaiStatus() == 0
                                && user.getLianmaiStatusPre() != 0
                                && (user.getLianmaiStatusPre() == 2
                                || user.getLianmaiStatusPre() == 3)) {
                            if (maiStatusListener != null) {
                                isOnMai = false;
                                maiStatusListener.onDownMai();
                            }
                        }
                    }
                    // Receives the same parsed list that was just stored in roomContext.
                    if (queueMaiUpdateListener != null) {
                        queueMaiUpdateListener.onUpdateBarLeyStatus(users);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Same per-user handling as onQueueMai, but for a list that is already parsed. There is no
        // timestamp check, so it is always applied and lastSyncTime does not change, and any
        // Exception is caught, not only JSONException.
        @Override
        public void onUserQueueMai(ArrayList<CCUser> uList) {
            try {
                if (roomContext == null || roomContext.getOnLineUsers() == null || atlasClient.getInteractBean() == null) {
                    return;
                }
                ArrayList<CCUser> old = roomContext.getOnLineUsers();
                // The old list is read before setOnLineUsers replaces it, so speakers missing from
                // the new list count as offline.
                roomContext.setOnLineUsers(uList);
                removeOfflineSpeakers(old);
                for (CCUser user : uList) {
                    if (user.getLianmaiStatus() == 3) {
                        addPlaceHolder(user);
                        dispatchStreamSubscription(1, null, user);
                    }
                    if (atlasClient.getInteractBean() != null
                            && user.getUserId().equals(atlasClient.getInteractBean().getUserId())
                            && user.getLianmaiStatus() != 4) {
                        isInvited = false;
                    }
                    if (atlasClient.getInteractBean() != null
                            && user.getLianmaiStatusPre() == 0
                            && user.getLianmaiStatus() == 4
                            && user.getUserId().equals(atlasClient.getInteractBean().getUserId())) {
                        if (!isInvited) {
                            isInvited = true;
                            if (inviteListener != null) {
                                inviteListener.onInvite();
                            }
                        }
                    }
                    if (atlasClient.getInteractBean() != null
                            && user.getLianmaiStatusPre() == 4
                            && user.getLianmaiStatus() == 0
                            && user.getUserId().equals(atlasClient.getInteractBean().getUserId())) {
                        if (inviteListener != null) {
                            inviteListener.onCancel();
                        }
                    }

                    if (user.getLianmaiStatusPre() == 3
                            && user.getLianmaiStatus() == 0) {
                        //去掉站位图
                        if (streamPlaceholder != null) {
                            streamPlaceholder.onRemovePlaceHolderView(user);
                        }
                        //去订阅
                        removeStreamSubscription(1, null, user);
                    }
                    if (atlasClient.getInteractBean() != null
                            && user.getUserId().equals(atlasClient.getInteractBean().getUserId())
                            && (user.getLianmaiStatus() == 2
                            || user.getLianmaiStatus() == 5)
                            && (user.getLianmaiStatusPre() == 0//用户自己举手状态
                            || user.getLianmaiStatusPre() == 1
                            || user.getLianmaiStatusPre() == 4)) {
                        if (maiStatusListener != null && !user.isUpmai()) {
                            maiStatusListener.onUpMai(user.getLianmaiStatusPre());
                            isOnMai = true;
                        }
                    }
                    if (atlasClient.getInteractBean() != null
                            && user.getUserId().equals(atlasClient.getInteractBean().getUserId())
                            && user.getLianmaiStatus() == 0
                            && user.getLianmaiStatusPre() != 0
                            && (user.getLianmaiStatusPre() == 2
                            || user.getLianmaiStatusPre() == 3)) {
                        if (maiStatusListener != null) {
                            isOnMai = false;
                            maiStatusListener.onDownMai();
                        }
                    }
                }
                if (queueMaiUpdateListener != null) {
                    queueMaiUpdateListener.onUpdateBarLeyStatus(uList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUpdate(int mode) {
            //        update speak mode
            if (speakModeUpdateListener != null) {
                speakModeUpdateListener.onBarLeyMode(mode);
            }
        }

        @Override
        public void onHandup(String userId, boolean isHandup) {
            if (handupListener != null) {
                handupListener.onHandupStatus(userId, isHandup);
            }
        }

        // Acts on any message whose parsed user id is not empty. If byother is 1, onForceOut fires
        // without leaving the room. Otherwise the client leaves first, and onKickOut fires only
        // after the leave succeeds; a failed leave produces no callback.
        @Override
        public void onKickOut(String data) {
            try {
                String userId = LianmaiJsonParser.parseUserId(data);
                if (!TextUtils.isEmpty(userId)) {
                    JSONObject jsonObject = new JSONObject(data);
                    // Checking isNull first avoids the JSONException that getInt throws when
                    // byother is missing, so an absent flag takes the leave path.
                    if (!jsonObject.isNull("byother") && jsonObject.getInt("byother") == 1) {
                        if (kickOutListener != null) {
                            kickOutListener.onForceOut();
                        }
                    } else {
                        atlasClient.leave(new CCAtlasCallBack<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                if (kickOutListener != null) {
                                    kickOutListener.onKickOut();
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                            }
                        });

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAllowKickOut() {
            for (CCUser user : roomContext.getOnLineUsers()) {
                if (atlasClient.getInteractBean().getUserId().equals(user.getUserId())
                        && (user.getUserRole() != 0)
                        && (user.getUserRole() != 4)) {//如果自己不是老师和助教
                    handsDown(null);
                    if (user.getLianmaiStatus() == 3) {
                        if (maiStatusListener != null) {
                            maiStatusListener.onDownMai();
                        }
                    }
                }
            }
        }

        @Override
        public void switchSetting(UserSettingResult result) {
            if (roomContext == null || roomContext.getOnLineUsers() == null) {
                return;
            }
            for (CCUser user : roomContext.getOnLineUsers()) {
                if (user.getUserId().equals(result.getUserId())) {
                    user.setUserSetting(result.getUserSetting());
                    return;
                }
            }
        }
    };

    /**
     * Every user-sync push schedules its own delayed check, keyed by the pushed timestamp.
     */
    private OnUserSyncMessageListener userSyncListener = new OnUserSyncMessageListener() {
        @Override
        public void OnUserSyncMessageReceived(long timestamp) {
            scheduleRoomContextSync(timestamp);
        }
    };

    private OnDoubleTeacherSpeakDown doubleTeacherListener = new OnDoubleTeacherSpeakDown() {
        // If the own user is at status 3, hands are put down. Only after handsDown succeeds does
        // onDownMai fire, and the queue listener gets the online list as roomContext holds it at
        // that moment.
        @Override
        public void doubleTeacherSpeakDown() {
            for (CCUser user : roomContext.getOnLineUsers()) {
                if (user.getUserId().equals(atlasClient.getInteractBean().getUserId())
                        && user.getLianmaiStatus() == 3) {
                    handsDown(new CCBarLeyCallBack<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            if (maiStatusListener != null) {
                                isOnMai = false;
                                maiStatusListener.onDownMai();
                            }
                            if (queueMaiUpdateListener != null) {
                                queueMaiUpdateListener.onUpdateBarLeyStatus(roomContext.getOnLineUsers());
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                        }
                    });
                }
            }
        }
    };

    @Deprecated
    public interface OnNotifyMaiStatusLisnter {
        void onUpMai(int pre_status);

        void onDownMai();
    }

    @Deprecated
    public interface OnNotifyInviteListener {
        void onInvite();

        void onCancel();
    }

    @Deprecated
    public interface OnCancelHandUpListener {
        public void OnCancelHandUp(String userid, String nickName);
    }

    @Deprecated
    public interface OnQueueMaiUpdateListener {
        public void onUpdateBarLeyStatus(ArrayList<CCUser> mUserList); //用户数据
    }

    @Deprecated
    public interface OnUserListUpdateListener {
        public void onUpdateUserList(ArrayList<CCUser> mUserList);
    }

    @Deprecated
    public interface OnSpeakModeUpdateListener {
        public void onBarLeyMode(int mode);
    }

    @Deprecated
    public interface OnHandupListener {
        public void onHandupStatus(String userId, boolean isHandup);
    }

    @Deprecated
    public interface OnKickOutListener {
        public void onKickOut();

        public void onForceOut();
    }

    @Deprecated
    public interface CCStreamPlaceholder {
        void onAddPlaceHolderView(Object ccUser);

        void onRemovePlaceHolderView(Object ccUser);
    }

    /**
     * Runs once, through InstanceHolder. It marks the shared client as a barley class before any
     * listener here can act on it.
     */
    private CCBarLeyManager() {
        atlasClient = CCAtlasClient.getInstance();
        atlasClient.isBarLeyClass(true);
        barLeyApi = BarleyApi.getInstance();
        init();
    }

    /**
     * The holder class is initialised on the first getInstance call, and the JVM's
     * class-initialisation rules create exactly one instance even if several threads call it at
     * the same time.
     */
    private static class InstanceHolder {
        private static CCBarLeyManager instance = new CCBarLeyManager();

    }

    private void init() {
    }

    public static CCBarLeyManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 举手
     */
    @Deprecated
    public void handsup(final CCBarLeyCallBack<Void> callBack) {
        // Pure delegation: the manager's fields (roomContext, isInvited, isOnMai) change only in
        // the listener callbacks, not in any of these forwarding methods.
        CCAtlasClient.getInstance().handsup(callBack);
    }

    /**
     * 老师取消邀请
     */
    @Deprecated
    public void cancleInviteUserSpeak(final String userId, final CCBarLeyCallBack<Void> callBack) {
        // Forwards to the client's cancelInviteUserSpeak; the outcome is reported only through
        // callBack.
        CCAtlasClient.getInstance().cancelInviteUserSpeak(userId, callBack);
    }

    /**
     * 拒绝老师邀请
     */
    @Deprecated
    public void refuseTeacherInvite(CCBarLeyCallBack<Void> callBack) {
        CCAtlasClient.getInstance().refuseTeacherInvite(callBack);
    }

    /**
     * 举手取消
     */
    @Deprecated
    public void handsUpCancel(final CCBarLeyCallBack<Void> callBack) {
        CCAtlasClient.getInstance().handsUpCancel(callBack);
    }

    /**
     * 老师从上麦列表踢出
     */
    @Deprecated
    public void kickUserFromSpeak(final String userId, final CCBarLeyCallBack<Void> callBack) {
        CCAtlasClient.getInstance().kickUserFromSpeak(userId, callBack);
    }

    /**
     * 取消连麦
     */
    @Deprecated
    public void handsDown(final CCBarLeyCallBack<Void> callBack) {
        // Also used internally by onAllowKickOut, with a null callback, and by
        // doubleTeacherListener.
        CCAtlasClient.getInstance().handsDown(callBack);
    }

    /**
     * 老师同意学生举手
     *
     * @param isAgreed true同意，false拒绝
     */
    @Deprecated
    public void Studenthandup(boolean isAgreed, final CCBarLeyCallBack<Void> callBack) {
        // isAgreed is passed through unchanged: true agrees and false refuses, as the Javadoc
        // says.
        CCAtlasClient.getInstance().studenthandup(isAgreed, callBack);
    }

    /**
     * 老师确认
     *
     * @param userId: 学生id
     */
    @Deprecated
    public void certainHandup(String userId, final CCBarLeyCallBack<Void> callBack) {
        CCAtlasClient.getInstance().certainHandup(userId, callBack);
    }

    /**
     * 老师邀请举手用户
     *
     * @param userId: 被邀请用户id
     */
    @Deprecated
    public void inviteUserSpeak(final String userId, final CCBarLeyCallBack<Void> callBack) {
        CCAtlasClient.getInstance().inviteUserSpeak(userId, callBack);
    }

    /**
     * 接受老师邀请上麦
     */
    @Deprecated
    public void acceptTeacherInvite(final CCBarLeyCallBack<Void> callBack) {
        CCAtlasClient.getInstance().acceptTeacherInvite(callBack);
    }

    @Deprecated
    public boolean setSpeakMode(int speakMode, final CCBarLeyCallBack<Void> callBack) {
        // Returns whatever the client returns; this method adds no check of its own on speakMode.
        return CCAtlasClient.getInstance().setSpeakMode(speakMode, callBack);
    }

    @Deprecated
    public void changeMainStreamInSigleTemplate(String targetStreamId, CCBarLeyCallBack<Void> callback) {
        CCAtlasClient.getInstance().changeMainStreamInSigleTemplate(targetStreamId, callback);
    }

    @Deprecated
    public boolean kickUserFromRoom(String userId) {
        return CCAtlasClient.getInstance().kickUserFromRoom(userId);
    }

    /**
     * Compares the previous online list with the current one. Each old user who had status 3 and
     * is no longer contained in the new list loses their first notify entry, matched by user id,
     * and their placeholder. For example, with old [A at 3, B at 0] and new [B], only A is cleaned
     * up. The subscribable and all-stream lists are left as they are.
     */
    private void removeOfflineSpeakers(ArrayList<CCUser> oldUsers) {
        if (roomContext == null || roomContext.getOnLineUsers() == null) {
            Tools.log("ContentValues", "judgeOldUserMaiStatus:" + "mRoomContext=null");
            return;
        }
        if (oldUsers != null && oldUsers.size() > 0) {
            for (CCUser user : oldUsers) {
                // contains relies on CCUser equality between the old and new lists.
                if (!roomContext.getOnLineUsers().contains(user) && (user.getLianmaiStatus() == 3)) {
                    //通知掉线者摄像头关闭
                    for (SubscribeRemoteStream stream : atlasClient.mNotifyRemoteStreams) {
                        if (stream.getUserId().equals(user.getUserId())) {
                            atlasClient.mNotifyRemoteStreams.remove(stream);
                            if (atlasClient.mClientObserver != null) {
                                atlasClient.mClientObserver.onStreamRemoved(stream);
                            }
                            // Stopping right after the removal keeps the for-each from continuing
                            // over a list it has just changed.
                            break;
                        }
                    }
                    //去掉站位图
                    if (streamPlaceholder != null) {
                        streamPlaceholder.onRemovePlaceHolderView(user);
                    }
                }
            }
        }
    }

    /**
     * rtype 0 is stream-driven (ccUser is null) and rtype 1 is user-driven (ccStream is null). The
     * method is synchronized with removeStreamSubscription so that the list checks and the
     * additions do not interleave.
     */
    private synchronized void dispatchStreamSubscription(int rtype, CCStream ccStream, CCUser ccUser) {
        if (roomContext == null || roomContext.getOnLineUsers() == null) {
            return;
        }
        // Neither path ever subscribes the own user's stream; an exception while reading the
        // interact bean is printed and the method carries on.
        if (ccUser != null && atlasClient != null) {
            try {
                if (atlasClient.getInteractBean() != null
                        && atlasClient.getInteractBean().getUserId() != null
                        && atlasClient.getInteractBean().getUserId().equals(ccUser.getUserId())) {
                    return;//自己的视图不添加到上麦列表里
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (rtype == 0) {//流添加
            if (ccStream.getHasImprove()) {
                // Duplicate guard: a stream id already in the notify list is not surfaced again,
                // so repeated add events produce one entry.
                for (SubscribeRemoteStream sub : atlasClient.mNotifyRemoteStreams) {
                    if (sub.getRemoteStream().getStreamId().equals(ccStream.getStreamId())) {
                        return;//已存在不需要再订阅
                    }
                }
                SubscribeRemoteStream stream2 = new SubscribeRemoteStream();
                stream2.setRemoteStream(ccStream);
                stream2.setUserRole(0);
                stream2.setUserId(ccStream.getUserid());
                stream2.setUserName(ccStream.getUserName());
                stream2.setAllowVideo(ccStream.hasVideo());
                stream2.setAllowAudio(ccStream.hasAudio());
                atlasClient.mSubableRemoteStreams.add(stream2);
                if (atlasClient.mClientObserver != null) {
                    atlasClient.mNotifyRemoteStreams.add(stream2);
                    atlasClient.mClientObserver.onStreamAllowSub(stream2);
                }
            } else {
                for (SubscribeRemoteStream sub : atlasClient.mNotifyRemoteStreams) {
                    if (sub.getRemoteStream().getStreamId().equals(ccStream.getStreamId())) {
                        return;//已存在不需要再订阅
                    }
                }
                // A non-improved stream is tied to a connected user by user id or stream id, and
                // the entry takes that user's settings. It is always recorded in the subscribable
                // list and in subRemoteStreams under its stream id, but it reaches the observer,
                // with a placeholder, only when that user's status is 3.
                ArrayList<CCUser> mConnectedUsers = atlasClient.getUserList();
                if (mConnectedUsers != null) {
                    for (CCUser user : mConnectedUsers) {
                        if (ccStream.getUserid().equals(user.getUserId()) || ccStream.getStreamId().equals(user.getStreamId())) {
                            SubscribeRemoteStream stream2 = new SubscribeRemoteStream();
                            stream2.setRemoteStream(ccStream);
                            stream2.setUserRole(user.getUserRole());
                            stream2.setUserId(user.getUserId());
                            stream2.setUserName(user.getUserName());
                            stream2.setAllowVideo(user.getUserSetting().isAllowVideo());
                            stream2.setAllowAudio(user.getUserSetting().isAllowAudio());
                            stream2.setAllowDraw(user.getUserSetting().isAllowDraw());
                            stream2.setSetupTeacher(user.getUserSetting().isSetupTeacher());
                            stream2.setSetupTeacher(user.getUserSetting().isSetupTeacher());
                            stream2.setLock(user.isLock());
                            atlasClient.mSubableRemoteStreams.add(stream2);
                            atlasClient.subRemoteStreams.put(ccStream.getStreamId(), stream2);
                            if (atlasClient.mClientObserver != null && user.getLianmaiStatus() == 3) {
                                addPlaceHolder(user);
                                // Appends a line to CCApi.log with an HH:mm:ss time from getTime.
                                CollectCrashToFile.getInstance().writeTxtToFile("CCApi" +
                                        ".log", "[" + getTime(System.currentTimeMillis()) + "]: NotifyStreamComingAtlas: " + ccStream.getStreamId());
                                atlasClient.mNotifyRemoteStreams.add(stream2);
                                atlasClient.mClientObserver.onStreamAllowSub(stream2);
                            }

                        }
                    }
                }
            }
        } else {//用户添加
            // The user is at status 3 but their stream has not arrived yet; the placeholder added
            // by the caller stays until the stream-driven path handles it.
            if (TextUtils.isEmpty(ccUser.getStreamId())) {//该用户流暂未到来
                return;
            }
            // Returns if the user's stream is already being shown.
            for (SubscribeRemoteStream sub : atlasClient.mNotifyRemoteStreams) {
                if (sub.getRemoteStream().getStreamId().equals(ccUser.getStreamId())) {
                    return;
                }
            }
            for (CCStream stream : atlasClient.mAllRemoteStreams) {
                if (ccStream != null && ccStream.getHasImprove()) {
                    SubscribeRemoteStream stream2 = new SubscribeRemoteStream();
                    stream2.setRemoteStream(stream);
                    stream2.setUserRole(0);
                    stream2.setUserId(stream.getUserid());
                    stream2.setUserName(stream.getUserName());
                    stream2.setAllowVideo(stream.hasVideo());
                    stream2.setAllowAudio(stream.hasAudio());
                    atlasClient.mSubableRemoteStreams.add(stream2);
                    if (atlasClient.mClientObserver != null) {
                        atlasClient.mNotifyRemoteStreams.add(stream2);
                        atlasClient.mClientObserver.onStreamAllowSub(stream2);
                    }
                } else if (ccUser.getStreamId().equals(stream.getStreamId())) {
                    SubscribeRemoteStream sub = new SubscribeRemoteStream();
                    sub.setRemoteStream(stream);
                    sub.setUserRole(ccUser.getUserRole());
                    sub.setUserId(ccUser.getUserId());
                    sub.setUserName(ccUser.getUserName());
                    sub.setAllowVideo(ccUser.getUserSetting().isAllowVideo());
                    sub.setAllowAudio(ccUser.getUserSetting().isAllowAudio());
                    sub.setAllowDraw(ccUser.getUserSetting().isAllowDraw());
                    sub.setSetupTeacher(ccUser.getUserSetting().isSetupTeacher());
                    sub.setLock(ccUser.isLock());
                    //添加一条新流记录
                    atlasClient.mSubableRemoteStreams.add(sub);
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi" +
                            ".log", "[" + getTime(System.currentTimeMillis()) + "]: NotifyStreamComingPusher: " + stream.getStreamId());
                    if (atlasClient.mClientObserver != null) {
                        atlasClient.mNotifyRemoteStreams.add(sub);
                        atlasClient.mClientObserver.onStreamAllowSub(sub);
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi" +
                                ".log", "[" + getTime(System.currentTimeMillis()) + "]: onStreamAllowSub: " + stream.getStreamId());
                    }
                }
            }
        }
    }

    /**
     * rtype 0 removes by stream id from all three lists, taking the first match in each, and also
     * drops the player from subRemoteStreams. rtype 1 finds the user's stream id through their
     * notify entry and then removes that id from the all-stream and subscribable lists.
     */
    private synchronized void removeStreamSubscription(int rtype, CCStream ccStream, CCUser ccUser) {
        if (rtype == 0) {
            for (int i = 0; i < atlasClient.mAllRemoteStreams.size(); i++) {
                if (atlasClient.mAllRemoteStreams.get(i).getStreamId().equals(ccStream.getStreamId())) {
                    atlasClient.mAllRemoteStreams.remove(i);
                    break;
                }
            }
            for (int i = 0; i < atlasClient.mSubableRemoteStreams.size(); i++) {
                if (ccStream.getStreamId().equals(atlasClient.mSubableRemoteStreams.get(i).getRemoteStream().getStreamId())) {
                    atlasClient.mSubableRemoteStreams.remove(i);
                    //移除该流播放器
                    atlasClient.subRemoteStreams.remove(ccStream.getStreamId());
                    break;
                }
            }
            for (int i = 0; i < atlasClient.mNotifyRemoteStreams.size(); i++) {
                SubscribeRemoteStream sub = atlasClient.mNotifyRemoteStreams.get(i);
                if (sub.getRemoteStream().getStreamId().equals(ccStream.getStreamId())) {
                    if (atlasClient.mClientObserver != null) {
                        // The notify entry is removed only when an observer exists, so without one
                        // it stays in the notify list.
                        atlasClient.mNotifyRemoteStreams.remove(i);
                        atlasClient.mClientObserver.onStreamRemoved(sub);
                    }
                    break;
                }
            }
        } else {
            String streamId = null;
            Iterator<SubscribeRemoteStream> itr = atlasClient.mNotifyRemoteStreams.iterator();
            while (itr.hasNext()) {
                SubscribeRemoteStream sub = itr.next();
                if (!sub.getUserId().equals(ccUser.getUserId())) {
                    continue;
                }
                if (atlasClient.mClientObserver != null) {
                    // After removing through the list instead of the iterator, the loop breaks at
                    // once, so the iterator is never advanced over the changed list.
                    atlasClient.mNotifyRemoteStreams.remove(sub);
                    atlasClient.mClientObserver.onStreamRemoved(sub);
                }
                // The stream id is captured even when no observer was set. If the user has no
                // notify entry, it stays null and nothing else is removed.
                streamId = sub.getRemoteStream().getStreamId();
                break;
            }

            if (!TextUtils.isEmpty(streamId)) {
                for (int i = 0; i < atlasClient.mAllRemoteStreams.size(); i++) {
                    if (atlasClient.mAllRemoteStreams.get(i).getStreamId().equals(streamId)) {
                        atlasClient.mAllRemoteStreams.remove(i);
                        break;
                    }
                }
                for (int i = 0; i < atlasClient.mSubableRemoteStreams.size(); i++) {
                    if (streamId.equals(atlasClient.mSubableRemoteStreams.get(i).getRemoteStream().getStreamId())) {
                        atlasClient.mSubableRemoteStreams.remove(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Reads the "time" field. An equal timestamp is still applied. Users are parsed without a
     * previous list, and only the queue listener is told; roomContext is not updated here.
     */
    private void applyQueueStatus(JSONObject data) {
        try {
            long time = data.optLong("time");
            if (time >= lastSyncTime) {
                lastSyncTime = time;
                ArrayList<CCUser> users = ParseUtil.parseOnLineUsers(data, null);
                if (queueMaiUpdateListener != null) {
                    queueMaiUpdateListener.onUpdateBarLeyStatus(users);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call starts its own Timer with a 3000 ms delay. For example, a push stamped 5000
     * followed within 3 s by a queue message stamped 5000 leaves lastSyncTime at 5000, so the task
     * returns without a request; otherwise the speak context is fetched.
     */
    private void scheduleRoomContextSync(final long timestamp) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (lastSyncTime >= timestamp) {
                    //any timer task has been completed, current message has been handled successfully.
                    return;
                }
                barLeyApi.getSpeakContext(atlasClient.getRoomId(), atlasClient.getUserId(), new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse res) {
                        try {
                            // Only the "data" object of the reply is applied. A missing object, a
                            // parse error or a failed request leaves state unchanged.
                            JSONObject data = new JSONObject(res.string()).optJSONObject("data");
                            if (data != null) {
                                applyQueueStatus(data);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable e) {

                    }
                });
            }
        }, 3 * 1000);
    }

    /**
     * 创建占位控件
     *
     * @param user
     */
    private void addPlaceHolder(CCUser user) {
        // Exceptions are printed and swallowed, so a failure here never stops the caller's
        // subscription step.
        try {
            // The own user never gets a placeholder.
            if (atlasClient.getInteractBean() != null && atlasClient.getInteractBean().getUserId() != null
                    && atlasClient.getInteractBean().getUserId().equals(user.getUserId())) {
                return;//自己的站位图不添加
            }
            // A notify entry with this user's stream id means the real stream is already shown, so
            // no placeholder is needed.
            for (SubscribeRemoteStream stream : atlasClient.mNotifyRemoteStreams) {
                if (stream.getRemoteStream().getStreamId().equals(user.getStreamId())) {
                    return;//站位图已经添加
                }
            }
            Tools.log("回调占位图" + user.getUserName()
                    + "流ID：" + user.getStreamId() + ":" + atlasClient.subRemoteStreams.get(user.getStreamId()));
            if (streamPlaceholder != null) {
                streamPlaceholder.onAddPlaceHolderView(user);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelHandUp(final String reason, final CCBarLeyCallBack<Void> callBack) {
        // Cancels the own user's speak request. The response is checked only when callBack is
        // non-null, so the cancel listener also fires only in that case. If checkLianmaiResult
        // throws, the exception is printed and callBack gets neither success nor failure.
        barLeyApi.cancelSpeak(atlasClient.getInteractBean().getUserId(), atlasClient.getRoomId(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse res) {
                if (callBack != null) {
                    try {
                        LianmaiJsonParser.checkLianmaiResult(res.string());
                        if (cancelHandUpListener != null) {
                            cancelHandUpListener.OnCancelHandUp(atlasClient.getInteractBean().getUserId(), atlasClient
                                    .getInteractBean().getUserName());
                        }
                        callBack.onSuccess(null);
                        // The result is logged after success by parsing the response body again.
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi" +
                                ".log", "[" + getTime(System.currentTimeMillis()) + "]: cancelHandUp: " + ParseUtil.getJsonObj(res.string
                                ()).getString("result"));
                    } catch (JSONException | ApiException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable e) {
                if (callBack != null) {
                    callBack.onFailure(e.getMessage());
                }
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi" +
                        ".log", "[" + getTime(System.currentTimeMillis()) + "]: cancelHandUp: " + e.getMessage());
            }
        });
    }

    //取消连麦
    public void cancleLianMai(String userId, final CCBarLeyCallBack<Void> callBack) {
        // Same request and checks as cancelHandUp, but for any given user id and without notifying
        // cancelHandUpListener.
        barLeyApi.cancelSpeak(userId, atlasClient.getRoomId(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse res) {
                if (callBack != null) {
                    try {
                        LianmaiJsonParser.checkLianmaiResult(res.string());
                        callBack.onSuccess(null);
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi" +
                                ".log", "[" + getTime(System.currentTimeMillis()) + "]: cancleLianMai: " + ParseUtil.getJsonObj(res.string
                                ()).getString("result"));
                    } catch (JSONException | ApiException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable e) {
                if (callBack != null) {
                    callBack.onFailure(e.getMessage());
                }
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi" +
                        ".log", "[" + getTime(System.currentTimeMillis()) + "]: cancleLianMai: " + e.getMessage());
            }
        });
    }

    private void downMai(String userId, final CCBarLeyCallBack<Void> callBack) {
        // Any response counts as success: callBack.onSuccess runs before the body is read, and the
        // body's result field is only logged.
        barLeyApi.speakDown(userId, atlasClient.getRoomId(), atlasClient.getInteractBean().getLiveId(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse res) {
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
                try {
                    Tools.log("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: downMai: " + ParseUtil.getJsonObj(res
                            .string
                            ()).getString("result"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable e) {
                if (callBack != null) {
                    callBack.onFailure(e.getMessage());
                }
                // Logged through Tools.log with the tag CCApi.log, not through the crash file used
                // above.
                Tools.log("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: downMai: " + e.getMessage());
            }
        });
    }

    /**
     * 上传举手取消的原因
     */
    private void sendHandUpReason(final String reason, final CCBarLeyCallBack<Void> callBack) {
        // The room id comes from the interact bean's room, and a null or empty reason is sent as
        // an empty string.
        barLeyApi.updateRoomFollow(atlasClient.getInteractBean().getRoom().getRoomId(),
                atlasClient.getUserId(), TextUtils.isEmpty(reason) ? "" : reason, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse res) {
                if (callBack != null) {
                    try {
                        // Waits 100 ms on the callback thread before reporting success; if the
                        // wait is interrupted, the exception is printed and success is not
                        // reported.
                        Thread.sleep(100);
                        callBack.onSuccess(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable e) {
                if (callBack != null) {
                    callBack.onFailure(e.getMessage());
                }
            }
        });
    }

    /**
     * A new SimpleDateFormat is created on every call, because that class is not thread-safe and
     * this is called from network callbacks. It uses the default time zone, so a time of 13:05:09
     * local comes out as "13:05:09".
     */
    private String getTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(new Date(time));
    }
}
