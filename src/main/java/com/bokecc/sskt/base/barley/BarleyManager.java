/*
 * Tracks remote media streams and online users for co-hosting, and turns server messages and local
 * user actions into listener callbacks and HTTP or socket requests. Streams enter through
 * onStreamComing and are kept in three shared lists: every stream, subscribable wrappers, and
 * wrappers already announced to the listener. Screen-share, insert and improved streams are
 * announced at once, while ordinary streams are announced only after they are matched to an online
 * user. The user-list updates (onRoomContext, onSpeakContext, onSpeakUsers) redo that matching,
 * derive connection-state transitions and drive removals. onRoomContext must run first, since the
 * other two return early while roomContext is null.
 */
package com.bokecc.sskt.base.barley;

import android.text.TextUtils;

import com.bokecc.common.utils.Tools;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.R;
import com.bokecc.sskt.base.barley.request.SpeakAcceptRequest;
import com.bokecc.sskt.base.barley.request.SpeakCancelRequest;
import com.bokecc.sskt.base.barley.request.SpeakCertainRequest;
import com.bokecc.sskt.base.barley.request.SpeakDownRequest;
import com.bokecc.sskt.base.barley.request.SpeakApplyRequest;
import com.bokecc.sskt.base.barley.request.SpeakInviteRequest;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.bean.UserSettingResult;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.util.ParseUtil;
import com.bokecc.sskt.base.push.CCSocketManager;
import com.bokecc.sskt.base.request.CCMapRequest;
import com.bokecc.stream.bean.CCStream;
import com.example.ccbarleylibrary.CCBarLeyCallBack;
import com.example.ccbarleylibrary.LianmaiJsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function:连麦功能管理类
 */

public class BarleyManager {
    private final String TAG = "CCBarleyMananger";// 日志TAG

    /**
     * Holds every stream that onStreamComing accepted, whatever its kind. It is the only place the
     * user-keyed branch of notifyStreamComing can find a user's stream. notifyStreamRemoved
     * removes the first entry with the same stream id.
     */
    public CopyOnWriteArrayList<CCStream> mAllRemoteStreams;

    /**
     * Wrappers for streams that may be subscribed. In the user-matching path a wrapper is added
     * here before the status-3 check, so it can be listed here without ever having been announced.
     */
    private CopyOnWriteArrayList<SubscribeRemoteStream> mSubableRemoteStreams;

    /**
     * Stream id to wrapper. It is filled only by the stream-keyed branch of notifyStreamComing
     * (the teacher case and the online-user match), not by the screen, insert or improved paths.
     * It is cleared per stream only when that stream was also found in mSubableRemoteStreams.
     */
    public ConcurrentHashMap<String, SubscribeRemoteStream> subRemoteStreams;

    /**
     * Most methods dereference this without a null check, so a non-null listener is required for
     * nearly every path.
     */
    private InteractListener2 listener;

    public BarleyManager(InteractListener2 listener) {
        this.mAllRemoteStreams = new CopyOnWriteArrayList<>();
        this.mSubableRemoteStreams = new CopyOnWriteArrayList<>();
        this.subRemoteStreams = new ConcurrentHashMap<>();
        this.listener = listener;
    }

    /**
     * 新增普通流
     * @param stream
     * @param presenterStreamSub
     */
    public void onStreamComing(CCStream stream, boolean presenterStreamSub){
        // A stream with no user id is dropped entirely. It never reaches mAllRemoteStreams, so a
        // later onStreamRemoved for it matches nothing.
        if(null == stream || null == stream.getUserid()){
            return;
        }
        // Added before the kind is checked, so even an insert stream that is not wrapped below
        // stays findable and removable by stream id.
        mAllRemoteStreams.add(stream);
        //标准屏幕共享流
        if(stream.isScreenStream()){
            // The wrapper's user id is the fixed marker "isScreen" and the owner goes into the
            // second id. The user-keyed removal paths compare the first id, so they will not drop
            // this wrapper by its owner's id; it leaves through onStreamRemoved by stream id.
            final SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
            subscribeRemoteStream.setRemoteStream(stream);
            subscribeRemoteStream.setUserRole(streamRoleScreen);
            subscribeRemoteStream.setUserId("isScreen");
            subscribeRemoteStream.setUserId2(stream.getUserid());
            subscribeRemoteStream.setAllowVideo(true);
            subscribeRemoteStream.setAllowAudio(true);
            if (roomContext != null) {
                List<CCUser> onlineUsers = roomContext.getOnLineUsers();
                // The loop does not break, so when several users match by user id or stream id the
                // last one's name is kept.
                for (CCUser user : onlineUsers) {
                    if (stream.getUserid().equals(user.getUserId()) || stream.getStreamId().equals
                            (user.getStreamId())) {
                        subscribeRemoteStream.setUserName(user.getUserName());
                    }
                }
            }
            // Added straight to the announced list without the duplicate check. A later
            // notifyStreamComing for the same stream id therefore returns early.
            mNotifyRemoteStreams.add(subscribeRemoteStream);
            mSubableRemoteStreams.add(subscribeRemoteStream);
            if (null != listener) {
                // The screen callback is delayed by 2000 ms and runs on a new Timer thread, not on
                // the caller's thread. Both lists already contain the wrapper by then.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        listener.onStreamAllowSub(subscribeRemoteStream);
                    }
                }, 2000);
            }
        } else if(stream.isInterCutVideo() || stream.isInterCutAudio()){//插播流
            // Insert streams are wrapped only when the insert media type is 1. Otherwise the
            // stream stays only in mAllRemoteStreams and no callback is made. The role is the
            // literal 1, the same value as streamRoleScreen.
            if (listener.getInteractBean().getInsertMediaType() == 1){
                SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
                subscribeRemoteStream.setRemoteStream(stream);
                subscribeRemoteStream.setUserRole(1);
                subscribeRemoteStream.setUserId("isInterCutVideo");
                subscribeRemoteStream.setAllowVideo(true);
                subscribeRemoteStream.setAllowAudio(true);
                if (roomContext != null) {
                    List<CCUser> onlineUsers = roomContext.getOnLineUsers();
                    for (CCUser user : onlineUsers) {
                        if (stream.getUserid().equals(user.getUserId()) || stream.getStreamId().equals
                                (user.getStreamId())) {
                            subscribeRemoteStream.setUserName(user.getUserName());
                        }
                    }
                }
                mNotifyRemoteStreams.add(subscribeRemoteStream);
                mSubableRemoteStreams.add(subscribeRemoteStream);
                if (null != listener) {
                    listener.onStreamAllowSub(subscribeRemoteStream);
                }
            }
        } else if(stream.getHasImprove()){
            // Improved streams need no user match. Their video and audio permissions come from the
            // stream itself, and the callback is immediate.
            final SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
            subscribeRemoteStream.setRemoteStream(stream);
            subscribeRemoteStream.setUserRole(streamRoleDefault);
            subscribeRemoteStream.setUserId(stream.getUserid());
            subscribeRemoteStream.setAllowVideo(stream.hasVideo());
            subscribeRemoteStream.setAllowAudio(stream.hasAudio());
            if (roomContext != null) {
                List<CCUser> onlineUsers = roomContext.getOnLineUsers();
                for (CCUser user : onlineUsers) {
                    if (stream.getUserid().equals(user.getUserId()) || stream.getStreamId().equals
                            (user.getStreamId())) {
                        subscribeRemoteStream.setUserName(user.getUserName());
                    }
                }
            }
            mNotifyRemoteStreams.add(subscribeRemoteStream);
            mSubableRemoteStreams.add(subscribeRemoteStream);
            if (null != listener) {
                listener.onStreamAllowSub(subscribeRemoteStream);
            }
        } else{
            // Ordinary streams go through the stream-keyed branch. They are announced only if they
            // belong to the teacher or to an online user whose status is 3.
            notifyStreamComing(streamRoleDefault, stream, null, presenterStreamSub);
        }
    }

    /**
     * Both constants serve as a wrapper role and as the flag that picks the branch of
     * notifyStreamComing and notifyStreamRemoved: 0 starts from a stream, 1 starts from a user.
     */
    private final int streamRoleDefault = 0;//普通流
    private final int streamRoleScreen = 1;//屏幕共享流

    /**
     * Wrappers the listener has been told about through onStreamAllowSub. Stream ids in this list
     * act as the duplicate guard, and removals from it are what produce onStreamRemoved callbacks.
     */
    private CopyOnWriteArrayList<SubscribeRemoteStream> mNotifyRemoteStreams = new CopyOnWriteArrayList<>();//通知

    /**
     * Synchronized on this manager, like notifyStreamRemoved. The direct additions in
     * onStreamComing's other branches are not under this lock. Flag 0 finds an owner for a given
     * stream. Any other flag finds the stream of a given user in mAllRemoteStreams, which then
     * must already hold it.
     */
    private synchronized void notifyStreamComing(int flag, CCStream remoteStream, CCUser user,
                                                 boolean presenterStreamSub) {
        Tools.log(TAG, "judgeAndNotifyStreamComing?flag=" + flag+"&presenterStreamSub="+
                presenterStreamSub);
        if (flag == streamRoleDefault) {//按流来
            //1、若notify队列中已经含有的话，直接忽略，因为该流已经在列表中了。
            for(SubscribeRemoteStream subscribeRemoteStream : mNotifyRemoteStreams){
                // Makes the announcement happen at most once per stream id, even though both
                // stream arrival and each user-list update can reach this method.
                if(subscribeRemoteStream.getRemoteStream().getStreamId().equals(remoteStream
                        .getStreamId())){
                    Tools.log(TAG, "judgeAndNotifyStreamComing?notifyStreamId=" + subscribeRemoteStream.getRemoteStream().getStreamId() + "&streamId=" + (user != null ?
                            user.getStreamId() : "streamUser == null"));
                    return;
                }
            }
            //2、若notify队列中不存在，去当前在线用户列表中查找一番
            //(1)看一下是不是老师来着
            if(presenterStreamSub && remoteStream.getRole() == streamRoleDefault){
                final SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
                subscribeRemoteStream.setRemoteStream(remoteStream);
                subscribeRemoteStream.setUserRole(remoteStream.getRole());
                subscribeRemoteStream.setUserId(remoteStream.getUserid());
                subscribeRemoteStream.setUserName("");
                subscribeRemoteStream.setAllowVideo(true);
                subscribeRemoteStream.setAllowAudio(true);
                subscribeRemoteStream.setAllowDraw(true);
                subscribeRemoteStream.setSetupTeacher(true);
                subscribeRemoteStream.setLock(true);
                mSubableRemoteStreams.add(subscribeRemoteStream);
                subRemoteStreams.put(remoteStream.getStreamId(), subscribeRemoteStream);
                mNotifyRemoteStreams.add(subscribeRemoteStream);
                listener.onStreamAllowSub(subscribeRemoteStream);
            }
            //(2)不是老师，是用户
            else {
                // Without a room context an ordinary stream cannot be matched and stays only in
                // mAllRemoteStreams. It is picked up later by the user-keyed branch when an update
                // reports its owner at status 3.
                if (roomContext == null)
                    return;
                ArrayList<CCUser> onLineUsers = roomContext.getOnLineUsers();
                Tools.log(TAG, "judgeAndNotifyStreamComing?onLineUsers=" + (null != onLineUsers ?
                        onLineUsers.size() : ""));
                if (null != onLineUsers) {
                    for (CCUser onlineUser : onLineUsers) {
                        //先判断是不是在当前在线的连麦用户队列中
                        Tools.log(TAG, "judgeAndNotifyStreamComing?remoteStreamUserId=" +
                                remoteStream.getUserid() + "&userId=" + onlineUser.getUserId());
                        // The match is by user id or by stream id. The loop continues after a
                        // match, so each matching user yields its own wrapper.
                        if (remoteStream.getUserid().equals(onlineUser.getUserId()) || remoteStream
                                .getStreamId().equals(onlineUser.getStreamId())) {
                            final SubscribeRemoteStream subscribeRemoteStream = new
                                    SubscribeRemoteStream();
                            subscribeRemoteStream.setRemoteStream(remoteStream);
                            subscribeRemoteStream.setUserRole(onlineUser.getUserRole());
                            subscribeRemoteStream.setUserId(onlineUser.getUserId());
                            subscribeRemoteStream.setUserName(onlineUser.getUserName());
                            subscribeRemoteStream.setAllowVideo(onlineUser.getUserSetting().isAllowVideo
                                    ());
                            subscribeRemoteStream.setAllowAudio(onlineUser.getUserSetting().isAllowAudio
                                    ());
                            subscribeRemoteStream.setAllowDraw(onlineUser.getUserSetting().isAllowDraw());
                            subscribeRemoteStream.setSetupTeacher(onlineUser.getUserSetting().isSetupTeacher());
                            subscribeRemoteStream.setLock(onlineUser.isLock());
                            // The wrapper is tracked before the status test. For a user at status
                            // 2, the stream is listed here and in the map but not announced. When
                            // a later update shows status 3, the user-keyed branch builds a fresh
                            // wrapper and announces that one.
                            mSubableRemoteStreams.add(subscribeRemoteStream);
                            subRemoteStreams.put(remoteStream.getStreamId(), subscribeRemoteStream);
                            Tools.log(TAG, "judgeAndNotifyStreamComing?flag=" + flag + "&lianMaiStatus=" + onlineUser.getLianmaiStatus() + "&presenterStreamSub=" + presenterStreamSub);
                            if (onlineUser.getLianmaiStatus() == 3) {
                                // Must run before the wrapper joins mNotifyRemoteStreams.
                                // showUserPlaceholder returns early for a stream id already in
                                // that list, so swapping the two lines would stop onUserAdded.
                                showUserPlaceholder(onlineUser);
                                mNotifyRemoteStreams.add(subscribeRemoteStream);
                                listener.onStreamAllowSub(subscribeRemoteStream);

                            }
                        }
                    }
                }
            }
        } else {//按用户来 flag=streamRoleScreen
            // User-keyed branch: callers always pass a non-null user here. A user with no stream
            // id yet is skipped, and a later update can retry.
            if(TextUtils.isEmpty(user.getStreamId())){
                return;
            }
            //1、若notify队列中已经含有的话，直接忽略，因为该流已经在列表中了。
            for(SubscribeRemoteStream subscribeRemoteStream : mNotifyRemoteStreams){
                if(subscribeRemoteStream.getRemoteStream().getStreamId().equals(user.getStreamId())){
                    Tools.log(TAG, "judgeAndNotifyStreamComing?notifyStreamId=" + subscribeRemoteStream.getRemoteStream().getStreamId() + "&streamId=" + user.getStreamId());
                    return;
                }
            }
            //2、若notify队列中不存在，去所有远程流中查找该用户的流
            for(CCStream ccStream : mAllRemoteStreams){
                Tools.log(TAG, "judgeAndNotifyStreamComing?streamUserId=" + user.getStreamId() + "&streamId=" + ccStream.getStreamId());
                if(user.getStreamId().equals(ccStream.getStreamId())){
                    SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
                    subscribeRemoteStream.setRemoteStream(ccStream);
                    subscribeRemoteStream.setUserRole(user.getUserRole());
                    subscribeRemoteStream.setUserId(user.getUserId());
                    subscribeRemoteStream.setUserName(user.getUserName());
                    subscribeRemoteStream.setAllowVideo(user.getUserSetting().isAllowVideo());
                    subscribeRemoteStream.setAllowAudio(user.getUserSetting().isAllowAudio());
                    subscribeRemoteStream.setAllowDraw(user.getUserSetting().isAllowDraw());
                    subscribeRemoteStream.setSetupTeacher(user.getUserSetting().isSetupTeacher());
                    subscribeRemoteStream.setLock(user.isLock());
                    mSubableRemoteStreams.add(subscribeRemoteStream);
                    mNotifyRemoteStreams.add(subscribeRemoteStream);
                    listener.onStreamAllowSub(subscribeRemoteStream);
                    Tools.log(TAG, "judgeAndNotifyStreamComing?flag=" + flag + "&remoteStream=" + true);
                }
            }
        }
    }

    /**
     * 通知去掉
     * @param remoteStream
     */
    public void onStreamRemoved(CCStream remoteStream) {
        // Streams flagged as local are ignored here. onStreamComing has no such check.
        if(remoteStream.isRemoteIsLocal()){
            return;
        }
        notifyStreamRemoved(streamRoleDefault, remoteStream, null);
    }

    /**
     * Mirrors notifyStreamComing. Flag 0 removes by stream id from every list and the map. Any
     * other flag first finds the user's announced wrapper, then uses its stream id for the other
     * lists.
     */
    private synchronized void notifyStreamRemoved(int flag, CCStream remoteStream, CCUser user) {
        Tools.log(TAG, "judgeAndNotifyStreamRemoved?flag=" + flag + "&remoteStream=" + (null != remoteStream ? remoteStream
                .getStreamId() : "") + "&user=" + (null != user ? user.getUserId() : ""));
        if (flag == streamRoleDefault) {
            //1、将所有流中此流去掉
            for (int i = 0; i < mAllRemoteStreams.size(); i++) {
                if (mAllRemoteStreams.get(i).getStreamId().equals(remoteStream.getStreamId())) {
                    mAllRemoteStreams.remove(i);
                    break;
                }
            }
            //2、将允许订阅流队列中去掉
            for (int i = 0; i < mSubableRemoteStreams.size(); i++) {
                if (remoteStream.getStreamId().equals(mSubableRemoteStreams.get(i).getRemoteStream().getStreamId
                        ())) {
                    mSubableRemoteStreams.remove(i);
                    subRemoteStreams.remove(remoteStream.getStreamId());
                    break;
                }
            }
            //3、将通知队列中去掉
            for (int i = 0; i < mNotifyRemoteStreams.size(); i++) {
                SubscribeRemoteStream subscribeRemoteStream = mNotifyRemoteStreams.get(i);
                if (subscribeRemoteStream.getRemoteStream().getStreamId().equals(remoteStream.getStreamId())) {
                    mNotifyRemoteStreams.remove(i);
                    // Only streams that had been announced produce onStreamRemoved. A stream that
                    // was held but never announced is dropped silently.
                    listener.onStreamRemoved(subscribeRemoteStream);
                    break;
                }
            }
        } else {
            //1、根据userid找到当前已通知队列中的流ID
            String streamId = null;
            Iterator<SubscribeRemoteStream> iterator = mNotifyRemoteStreams.iterator();
            while (iterator.hasNext()) {
                SubscribeRemoteStream subscribeRemoteStream = iterator.next();
                if (subscribeRemoteStream.getUserId().equals(user.getUserId())) {
                    // Removing from a CopyOnWriteArrayList while iterating does not throw, because
                    // its iterator walks a snapshot. The break ends the walk anyway.
                    mNotifyRemoteStreams.remove(subscribeRemoteStream);
                    listener.onStreamRemoved(subscribeRemoteStream);
                    streamId = subscribeRemoteStream.getRemoteStream().getStreamId();
                    break;
                }
            }
            //2、再将流队列中的该流移除，
            if (!TextUtils.isEmpty(streamId)) {
                //2.1首先在所有流中移除
                for (int i = 0; i < mAllRemoteStreams.size(); i++) {
                    if (mAllRemoteStreams.get(i).getStreamId().equals(streamId)) {
                        mAllRemoteStreams.remove(i);
                        break;
                    }
                }
                //2.2再在允许流中移除
                for (int i = 0; i < mSubableRemoteStreams.size(); i++) {
                    if (streamId.equals(mSubableRemoteStreams.get(i).getRemoteStream().getStreamId())) {
                        mSubableRemoteStreams.remove(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Null until the first onRoomContext. Its online-user list is later replaced by onSpeakContext
     * and onSpeakUsers.
     */
    private RoomContext roomContext;

    /**
     * Rebuilds the room context from a full message, drops announced streams of users who left,
     * and then walks the new user list for state transitions. Status codes are compared as raw
     * numbers against each user's previous status.
     */
    public void onRoomContext(String msg) {
        Tools.log(TAG, "onRoomContext?roomContext=" + msg);
        try {
            // The old list reference is taken before parsing, so handleOldUsers can tell which
            // users are missing from the new one. On the first call there is no old list and
            // nothing is removed.
            ArrayList<CCUser> old = roomContext != null ? roomContext.getOnLineUsers() : null;
            roomContext = ParseUtil.parseRoomContext(msg, roomContext, listener.getInteractBean());
            handleOldUsers(old);
            List<CCUser> ccUsers = roomContext.getOnLineUsers();
            for (CCUser ccUser : ccUsers) {
                //老师发送同意，我当前状态为举手状态，我即将上麦
                if (ccUser.getUserRole() != 0 && ccUser.getUserId().equals(listener.getInteractBean().getUserId()) && ccUser.getLianmaiStatus() == 2 && (ccUser.getLianmaiStatusPre() == 0 || ccUser.getLianmaiStatusPre() == 1 || ccUser.getLianmaiStatusPre() == 4)) {
                    // Fires only for the local user, when the role is not 0 and the status reaches
                    // 2 from 0, 1 or 4. The listener receives that previous status. A user at 2
                    // from any other previous value triggers nothing here.
                    listener.onUpMai(ccUser.getLianmaiStatusPre());
                }
                //老师将我踢出连麦
                if (ccUser.getUserRole() != 0 && ccUser.getUserId().equals(listener.getInteractBean().getUserId()) && ccUser.getLianmaiStatus() == 0 && ccUser.getLianmaiStatusPre() == 3) {
                    // Fires only on the exact move from 3 to 0 for the local user with a non-zero
                    // role.
                    listener.onDownMai();
                }

                //老师同意过后，直接就在房间内了
                if (ccUser.getLianmaiStatus() == 3) {
                    // Runs for every user at status 3, the local user included.
                    // showUserPlaceholder returns early for the local user, but notifyStreamComing
                    // has no such check.
                    showUserPlaceholder(ccUser);
                    notifyStreamComing(streamRoleScreen, null, ccUser, false);
                }
            }
            if (null != listener) {
                // Sends the full list after all transitions, through onUpdateUserList rather than
                // onUpdateBarLeyStatus.
                listener.onUpdateUserList(roomContext.getOnLineUsers());

            }
        } catch (JSONException e) {
            // If parsing throws, roomContext is never reassigned and no callback is made.
            e.printStackTrace();
        }
    }

    /**
     * Applies a user-list update to an existing room context. It returns early until onRoomContext
     * has produced one with a list.
     */
    public void onSpeakContext(String msg) {
        Tools.log(TAG, "onSpeakContext");
        try {
            if (roomContext == null || roomContext.getOnLineUsers() == null) {
                Tools.log(TAG, "onSpeakContext?mRoomContext=null");
                return;
            }
            ArrayList<CCUser> old = roomContext.getOnLineUsers();
            ArrayList<CCUser> newOnline = ParseUtil.parseOnLineUsers(msg, roomContext.getOnLineUsers());
            // The new list is installed before handleOldUsers runs, because that method compares
            // the old list against the current one.
            roomContext.setOnLineUsers(newOnline);
            handleOldUsers(old);
            //更新联麦状态
            for (CCUser ccUser : newOnline) {
                //回调占位图
                if (ccUser.getLianmaiStatus() == 3) {
                    showUserPlaceholder(ccUser);
                    notifyStreamComing(streamRoleScreen, null, ccUser, false);
                }
                //回调被邀请
                if (ccUser.getLianmaiStatusPre() == 0 && ccUser.getLianmaiStatus() == 4 && ccUser.getUserId().equals(listener.getInteractBean().getUserId())) {
                    // Invitation: the local user's status moves from 0 to 4.
                    if (null != listener) {
                        listener.onInvite();
                    }
                }
                //回调用户取消邀请
                if (ccUser.getLianmaiStatusPre() == 4 && ccUser.getLianmaiStatus() == 0 && ccUser.getUserId().equals(listener.getInteractBean().getUserId())) {
                    // The invitation is withdrawn: the local user's status moves from 4 back to 0.
                    if (null != listener) {
                        listener.onCancel();
                    }
                }
                //回调其它用户连麦退出
                if (ccUser.getLianmaiStatusPre() == 3 && ccUser.getLianmaiStatus() == 0) {
                    // Runs for any user whose status moves from 3 to 0. onUserRemoved comes before
                    // the stream removal.
                    if (null != listener) {
                        listener.onUserRemoved(ccUser);
                    }

                    // This reads the presenter flag from the CCAtlasClient singleton, not from the
                    // listener. When the flag is set, users with role 0 keep their stream,
                    // matching the teacher path in notifyStreamComing, which announced role-0
                    // streams with no status check.
                    if (!CCAtlasClient.getInstance().getInteractBean().getPresenter_stream_sub()) {
                        notifyStreamRemoved(streamRoleScreen, null, ccUser);
                    } else {
                        if (ccUser.getUserRole() != 0) {
                            notifyStreamRemoved(streamRoleScreen, null, ccUser);
                        }
                    }
                }
                //回调本人上麦
                if (ccUser.getUserId().equals(listener.getInteractBean().getUserId()) && (ccUser.getLianmaiStatus() == 2 || ccUser.getLianmaiStatus() == 5) && (ccUser.getLianmaiStatusPre() == 0 || ccUser.getLianmaiStatusPre() == 1 || ccUser.getLianmaiStatusPre() == 4) && !ccUser.isUpmai()) {
                    // Unlike onRoomContext there is no role check here, status 5 also counts, and
                    // the user's isUpmai flag must be false. Example: previous 1, status 5,
                    // isUpmai false calls onUpMai(1).
                    listener.onUpMai(ccUser.getLianmaiStatusPre());
                }
                //回调本人下麦
                if (ccUser.getUserId().equals(listener.getInteractBean().getUserId()) && ccUser.getLianmaiStatus() == 0 && (ccUser.getLianmaiStatusPre() != 0) && (ccUser.getLianmaiStatusPre() == 2 || ccUser.getLianmaiStatusPre() == 3)) {
                    // The previous status must be 2 or 3, so the non-zero test adds nothing. A
                    // move from 4 to 0 is handled as a cancel above, not as going down.
                    listener.onDownMai();
                }
            }
            if (null != listener) {
                // This path reports through onUpdateBarLeyStatus, whereas onRoomContext uses
                // onUpdateUserList.
                listener.onUpdateBarLeyStatus(newOnline);
            }
        } catch (JSONException e) {
            // A parse failure throws before setOnLineUsers, so the room state stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * Same flow as onSpeakContext, but with a list that is already parsed. The given list object
     * becomes the room's list. A user moving from 3 to 0 always loses their stream here, without
     * the presenter-flag exception.
     */
    public void onSpeakUsers(ArrayList<CCUser> onLineUsers) {
        try {
            if (roomContext == null || roomContext.getOnLineUsers() == null) {
                Tools.log(TAG, "onSpeakUserContext?mRoomContext=null");
                return;
            }
            Tools.log(TAG, "onSpeakUserContext?onLineUsers=" + onLineUsers.size());
            ArrayList<CCUser> old = roomContext.getOnLineUsers();
            roomContext.setOnLineUsers(onLineUsers);
            handleOldUsers(old);
            //更新联麦状态
            for (CCUser ccUser : onLineUsers) {
                //回调占位图
                if (ccUser.getLianmaiStatus() == 3) {
                    showUserPlaceholder(ccUser);
                    notifyStreamComing(streamRoleScreen, null, ccUser, false);
                }
                //回调被邀请
                if (ccUser.getLianmaiStatusPre() == 0 && ccUser.getLianmaiStatus() == 4 && ccUser.getUserId().equals(listener.getInteractBean().getUserId())) {
                    if (null != listener) {
                        listener.onInvite();
                    }
                }
                //回调用户取消邀请
                if (ccUser.getLianmaiStatusPre() == 4 && ccUser.getLianmaiStatus() == 0 && ccUser.getUserId().equals(listener.getInteractBean().getUserId())) {
                    if (null != listener) {
                        listener.onCancel();
                    }
                }
                //回调其它用户连麦退出
                if (ccUser.getLianmaiStatusPre() == 3 && ccUser.getLianmaiStatus() == 0) {
                    if (null != listener) {
                        listener.onUserRemoved(ccUser);
                    }
                    notifyStreamRemoved(streamRoleScreen, null, ccUser);
                }
                //回调自己上麦
                if (ccUser.getUserId().equals(listener.getInteractBean().getUserId()) && (ccUser.getLianmaiStatus() == 2 || ccUser.getLianmaiStatus() == 5) && (ccUser.getLianmaiStatusPre() == 0 || ccUser.getLianmaiStatusPre() == 1 || ccUser.getLianmaiStatusPre() == 4) && !ccUser.isUpmai()) {
                    listener.onUpMai(ccUser.getLianmaiStatusPre());
                }
                //回调本人下麦
                if (ccUser.getUserId().equals(listener.getInteractBean().getUserId()) && ccUser.getLianmaiStatus() == 0 && (ccUser.getLianmaiStatusPre() != 0) && (ccUser.getLianmaiStatusPre() == 2 || ccUser.getLianmaiStatusPre() == 3)) {
                    listener.onDownMai();
                }
            }
            if (null != listener) {
                listener.onUpdateBarLeyStatus(onLineUsers);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each user in the old list that is missing from the current one, as judged by CCUser
     * equality in contains, this acts only if the user was at status 3. Example: old [A at 3, B at
     * 1], new [B] removes A's announced wrapper and calls onStreamRemoved and onUserRemoved; B is
     * untouched. The all-streams and subscribable lists are not changed.
     */
    private void handleOldUsers(ArrayList<CCUser> old) {
        // With no earlier list, for example on the first onRoomContext, there is nothing to
        // compare.
        if (roomContext == null || roomContext.getOnLineUsers() == null || old == null
                || old.size() == 0) {
            Tools.log(TAG, "judgeOldUserMaiStatus:mRoomContext=null");
            return;
        }

        for (CCUser ccUser : old) {
            if (!roomContext.getOnLineUsers().contains(ccUser)) {
                if (ccUser.getLianmaiStatus() == 3) {
                    Iterator<SubscribeRemoteStream> iterator = mNotifyRemoteStreams.iterator();
                    while (iterator.hasNext()) {
                        SubscribeRemoteStream subscribeRemoteStream = iterator.next();
                        if (subscribeRemoteStream.getUserId().equals(ccUser.getUserId())) {
                            mNotifyRemoteStreams.remove(subscribeRemoteStream);
                            listener.onStreamRemoved(subscribeRemoteStream);
                            break;
                        }
                    }
                    // Called even when no announced wrapper was found for that user.
                    listener.onUserRemoved(ccUser);
                }
            }
        }
    }

    /**
     * 为指定用户获得学生占位图
     *
     * @param user
     */
    private void showUserPlaceholder(CCUser user) {
        // Skips the local user and any user whose stream id is already announced; everyone else
        // gets onUserAdded. Because every status-3 update calls this, onUserAdded repeats for the
        // same user until their stream is announced.
        try {
            if(listener.getInteractBean().getUserId() != null && listener.getInteractBean()
                    .getUserId().equals(user.getUserId())){
                return;
            }
            Iterator<SubscribeRemoteStream> iterator = mNotifyRemoteStreams.iterator();
            while (iterator.hasNext()) {
                SubscribeRemoteStream subscribeRemoteStream = iterator.next();
                if (subscribeRemoteStream.getRemoteStream().getStreamId().equals(user.getStreamId()))
                {
                    return;
                }
            }
            //回调显示占位图
            listener.onUserAdded(user);
            Tools.log("回调占位图" + user.getUserName() + "流ID：" + user.getStreamId() + ":" +
                    subRemoteStreams.get(user.getStreamId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消或 设置互动权限
     *
     * @param userSetting
     */
    public void switchSetting(UserSettingResult userSetting) {
        // Replaces the settings of the first online user with the same id and sends no callback.
        // Wrappers already built keep the permission values they copied at creation.
        if (roomContext != null && roomContext.getOnLineUsers() != null) {
            List<CCUser> onlineUsers = roomContext.getOnLineUsers();
            for (CCUser user : onlineUsers) {
                if (user.getUserId().equals(userSetting.getUserId())) {
                    user.setUserSetting(userSetting.getUserSetting());
                    return;
                }
            }
        }
    }

    /**
     * Acts only if the message yields a non-empty user id; that id is not compared with the local
     * user. With byother equal to 1 the listener is released. Otherwise the atlas is fetched, and
     * only on success is the interaction stopped; a failure does nothing.
     */
    public void onKickOut(String message) {
        try {
            if (TextUtils.isEmpty(LianmaiJsonParser.parseUserId(message)))
                return;
            JSONObject jObject = new JSONObject(message);
            // The isNull test covers a missing key. A value that is not an int makes getInt throw,
            // which the catch below absorbs.
            if (!jObject.isNull("byother") && jObject.getInt("byother") == 1) {
                if (null != listener) {
                    listener.release();
                }
            } else {
                listener.fetchAtlas(new CCAtlasCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        if (null != listener) {
                            listener.stopInteract();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    public void OnUserSyncMessageReceived(long deliveryTimestamp) {

    }

    /**
     * For the local user's entry, when the role is neither 0 nor 4, this sends a down request with
     * no callback. If the user is at status 3 it calls onDownMai at once, without waiting for that
     * request.
     */
    public void onAllowKickOut() {
        if (roomContext != null && roomContext.getOnLineUsers() != null) {
            List<CCUser> onlineUsers = roomContext.getOnLineUsers();
            for (CCUser user : onlineUsers) {
                if (listener.getInteractBean().getUserId().equals(user.getUserId()) && user.getUserRole() != 0
                        && user.getUserRole() != 4) {//我在房间中，并且我不是老师
                    handsDown(null);//我需要下麦
                    if (user.getLianmaiStatus() == 3) {
                        if (null != listener) {
                            listener.onDownMai();
                        }
                    }
                }
            }
        }
    }

    public void doubleTeacherSpeakDown() {

    }

    /**
     * Three gates come first: mai state must be 1, the interaction must be running, and the room's
     * max mai count must exceed 1 (a count of 1 fails). Then an apply request is sent. On failure
     * the caller is told, the listener gets onSubscribeStatus with code 110, and a cancel request
     * follows whose result is ignored.
     */
    public void handsup(final CCBarLeyCallBack<Void> callback) {
        Tools.log(TAG, "handsup");
        if (listener.getMaiState() != 1) {
            if (null != callback) {
                callback.onFailure(Tools.getString(R.string.cc_barley_no_permission));
            }
            return;
        }
        if (!listener.isInteracting()) {
            if (null != callback) {
                callback.onFailure(Tools.getString(R.string.cc_barley_no_start));
            }
            return;
        }
        if (listener.getInteractBean().getRoomMaxMaiCount() <= 1) {
            if (null != callback) {
                callback.onFailure(Tools.getString(R.string.cc_barley_teacher_close_mai));
            }
            return;
        }

        // Captured as finals, so the follow-up cancel request uses exactly the ids of the failed
        // apply.
        final String roomId = listener.getInteractBean().getRoom().getRoomId();
        final String userId = listener.getInteractBean().getUserId();


        new SpeakApplyRequest(roomId, userId, new CCRequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (null != callback) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                if (null != callback) {
                    callback.onFailure(msg);
                }

                listener.onSubscribeStatus(0, 110, msg, Tools.getString(R.string.cc_barley_interface_error));

                new SpeakCancelRequest(roomId, userId, new CCRequestCallback<String>() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onFailure(int errCode, String msg) {

                    }
                });
            }
        });
    }

    /**
     * Nothing happens and the callback is never called when there is no room context or user list.
     * A matching entry at status 2 or 3 fails with its own message; otherwise the cancel request
     * is sent.
     */
    public void handsUpCancel(final CCBarLeyCallBack<Void> callback) {
        Tools.log(TAG, "handsUpCancel");
        if (roomContext != null && roomContext.getOnLineUsers() != null) {
            List<CCUser> onlineUsers = roomContext.getOnLineUsers();
            for (CCUser user : onlineUsers) {
                if (user.getUserId().equals(listener.getRoomId())) {
                    if (user.getLianmaiStatus() == 2) {
                        if (null != callback) {
                            callback.onFailure(Tools.getString(R.string.cc_barley_upmaing));
                        }
                        return;
                    } else if (user.getLianmaiStatus() == 3) {
                        if (null != callback) {
                            callback.onFailure(Tools.getString(R.string.cc_barley_up_mai_suc));
                        }
                        return;
                    }
                }
            }
            cancelHandUp(callback);
        }
    }

    /**
     * On success it tells the listener with the local user's id and name before calling the
     * callback. cancelLianMai sends the same request without that listener call.
     */
    private void cancelHandUp(final CCBarLeyCallBack<Void> callback) {

        Tools.log(TAG, "cancelHandUp");
        final String roomId = listener.getInteractBean().getRoom().getRoomId();
        final String userId = listener.getInteractBean().getUserId();
        new SpeakCancelRequest(roomId, userId, new CCRequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                listener.OnCancelHandUp(userId, listener.getInteractBean().getUserName());
                if (null != callback) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                if (null != callback) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    /**
     * 取消邀请用户发言
     *
     * @param userId
     * @param callback
     */
    public void cancelInviteUserSpeak(String userId, final CCBarLeyCallBack<Void> callback) {
        // The lianmai mode must not be 0, the mai state must not be 1, and the interaction must be
        // running. Then a cancel request is sent for the given user.
        Tools.log(TAG, "cancelInviteUserSpeak?userId=" + userId);

        if (listener.getInteractBean().getLianmaiMode() == 0) {
            if (null != callback) {
                callback.onFailure(Tools.getString(R.string.cc_barley_not_support));
            }
            return;
        }

        if (listener.getMaiState() == 1) {
            if (null != callback) {
                callback.onFailure(Tools.getString(R.string.cc_barley_no_permission));
            }
            return;
        }

        if (!listener.isInteracting()) {
            if (null != callback) {
                callback.onFailure(Tools.getString(R.string.cc_barley_no_start));
            }
            return;
        }

        cancelLianMai(userId, callback);
    }

    /***
     * 拒绝老师的发言邀请
     * @param callback
     */
    public void refuseTeacherInvite(final CCBarLeyCallBack<Void> callback) {
        // The gates are reversed from cancelInviteUserSpeak: mai states 0 and 4 are refused here.
        // The cancel request is always sent for the local user.
        Tools.log(TAG, "refuseTeacherInvite");
        if (listener.getInteractBean().getLianmaiMode() == 0) {
            if (null != callback) {
                callback.onFailure(Tools.getString(R.string.cc_barley_not_support));
            }
            return;
        }

        if (listener.getMaiState() == 0 || listener.getMaiState() == 4) {
            if (null != callback) {
                callback.onFailure(Tools.getString(R.string.cc_barley_no_permission));
            }
            return;
        }

        if (!listener.isInteracting()) {
            if (null != callback) {
                callback.onFailure(Tools.getString(R.string.cc_barley_no_start));
            }
            return;
        }

        String userId = listener.getInteractBean().getUserId();
        cancelLianMai(userId, callback);
    }

    /**
     * Sends the cancel request and only relays its result to the callback. The room id is read
     * when the call is made.
     */
    private void cancelLianMai(final String userId, final CCBarLeyCallBack<Void> callback) {
        Tools.log(TAG, "cancelLianMai");
        final String roomId = listener.getInteractBean().getRoom().getRoomId();
        new SpeakCancelRequest(roomId, userId, new CCRequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (null != callback) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                if (null != callback) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    /**
     * 将指定用户踢下麦
     *
     * @param userId
     * @param callback
     */
    public void kickUserFromSpeak(String userId, CCBarLeyCallBack<Void> callback) {
        // Only mai states 0 and 4 may take another user off; every other state fails without
        // sending a request.
        Tools.log(TAG, "kickUserFromSpeak?userId=" + userId);

        if (listener.getMaiState() == 0 || listener.getMaiState() == 4) {
            downUser(userId, callback);
        } else {
            if (null != callback) {
                callback.onFailure(Tools.getString(R.string.cc_barley_no_permission));
            }
        }
    }

    /**
     * For mai states 0 and 4, success is reported at once and no request is sent. Any other state
     * sends a down request for the local user.
     */
    public void handsDown(final CCBarLeyCallBack<Void> callback) {
        Tools.log(TAG, "handsDown");
        if (listener.getMaiState() == 4 || listener.getMaiState() == 0) {
            if (null != callback) {
                callback.onSuccess(null);
            }
            return;
        }
        downUser(listener.getInteractBean().getUserId(), callback);
    }

    /**
     * Unlike the other requests, this one also carries the live id from the interact bean.
     */
    private void downUser(final String userId, final CCBarLeyCallBack<Void> callback) {
        Tools.log(TAG, "down?userId=" + userId);
        final String roomId = listener.getInteractBean().getRoom().getRoomId();
        final String liveId = listener.getInteractBean().getLiveId();
        new SpeakDownRequest(roomId, userId, liveId, new CCRequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (null != callback) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                if (null != callback) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    /**
     * The mai state must not be 0 or 4, the lianmai mode must be exactly 3, and the interaction
     * must be running. The hand-raise goes over the socket, not HTTP, and the result is decided
     * from handup's boolean return value.
     */
    public void Studenthandup(boolean flag, CCBarLeyCallBack<Void> callback) {
        Tools.log(TAG, "Studenthandup?flag=" + flag);
        if (listener.getMaiState() == 0 || listener.getMaiState() == 4) {
            if (null != callback) {
                callback.onFailure(Tools.getString(R.string.cc_barley_no_permission));
            }
            return;
        }
        if (listener.getInteractBean().getLianmaiMode() != 3) {
            if (null != callback) {
                callback.onFailure(Tools.getString(R.string.cc_barley_not_support));
            }
            return;
        }
        if (!listener.isInteracting()) {
            if (null != callback) {
                callback.onFailure(Tools.getString(R.string.cc_barley_no_start));
            }
            return;
        }

        boolean handUp = CCSocketManager.getInstance().handup(flag, listener.getInteractBean().getUserId());
        if (handUp) {
            if (null != callback) {
                callback.onSuccess(null);
            }
        } else {
            if (null != callback) {
                callback.onFailure("failure");
            }
        }
    }

    /**
     * Uses the same gates as inviteUserSpeak: mode 0, mai state 1 and a stopped interaction are
     * refused. It sends the local user id as the actor and the given id as the target.
     */
    public void certainHandup(final String userId, final CCBarLeyCallBack<Void> callback) {
        Tools.log(TAG, "certainHandup?userId=" + userId);
        if (listener.getInteractBean().getLianmaiMode() == 0) {
            if (null != callback) {
                callback.onFailure(Tools.getString(R.string.cc_barley_no_permission));
            }
            return;
        }

        if (listener.getMaiState() == 1) {
            if (null != callback) {
                callback.onFailure(Tools.getString(R.string.cc_barley_not_support));
            }
            return;
        }

        if (!listener.isInteracting()) {
            if (null != callback) {
                callback.onFailure(Tools.getString(R.string.cc_barley_no_start));
            }
            return;
        }

        final String roomId = listener.getInteractBean().getRoom().getRoomId();
        final String myUserId = listener.getInteractBean().getUserId();
        new SpeakCertainRequest(roomId, myUserId, userId, new CCRequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (null != callback) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                if (null != callback) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    /**
     * The JSON returned on success is ignored; the callback only receives null.
     */
    public void inviteUserSpeak(final String userId, final CCBarLeyCallBack<Void> callback) {
        Tools.log(TAG, "inviteUserSpeak?userId=" + userId);
        if (listener.getInteractBean().getLianmaiMode() == 0) {
            if (null != callback) {
                callback.onFailure(Tools.getString(R.string.cc_barley_not_support));
            }
            return;
        }

        if (listener.getMaiState() == 1) {
            if (null != callback) {
                callback.onFailure(Tools.getString(R.string.cc_barley_no_permission));
            }
            return;
        }

        if (!listener.isInteracting()) {
            if (null != callback) {
                callback.onFailure(Tools.getString(R.string.cc_barley_no_start));
            }
            return;
        }

        final String roomId = listener.getInteractBean().getRoom().getRoomId();
        final String myUserId = listener.getInteractBean().getUserId();
        new SpeakInviteRequest(roomId, myUserId, userId, new CCRequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jObject) {
                if (null != callback) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                if (null != callback) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    /**
     * The mai state must not be 0 or 4. The accept request carries only the room and the local
     * user, with no target id.
     */
    public void acceptTeacherInvite(final CCBarLeyCallBack<Void> callback) {
        Tools.log(TAG, "acceptTeacherInvite");
        if (listener.getInteractBean().getLianmaiMode() == 0) {
            if (null != callback) {
                callback.onFailure(Tools.getString(R.string.cc_barley_not_support));
            }
            return;
        }

        if (listener.getMaiState() == 0 || listener.getMaiState() == 4) {
            if (null != callback) {
                callback.onFailure(Tools.getString(R.string.cc_barley_no_permission));
            }
            return;
        }

        if (!listener.isInteracting()) {
            if (null != callback) {
                callback.onFailure(Tools.getString(R.string.cc_barley_no_start));
            }
            return;
        }

        final String roomId = listener.getInteractBean().getRoom().getRoomId();
        final String userId = listener.getInteractBean().getUserId();

        new SpeakAcceptRequest(roomId, userId, new CCRequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jObject) {
                if (null != callback) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                if (null != callback) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    /**
     * 设置连麦模式
     *
     * @param mode
     */
    @Deprecated
    public boolean setSpeakMode(int mode, final CCBarLeyCallBack<Void> callback) {
        // Refused while an interaction is running, and for any mai state other than 0 or 4. The
        // mode maps to a class type string: 0 becomes "2", 1 becomes "1", anything else becomes
        // "3" (for example 2 or -1). It returns true once the request is sent; the request's
        // result is ignored and the callback is never called on this path.
        Tools.log(TAG, "setSpeakMode?lianmaiMode=" + mode);

        if (listener.isInteracting()) {
            if (null != callback) {
                callback.onFailure(Tools.getString(R.string.cc_barley_not_support));
            }
            return false;
        }

        if (listener.getMaiState() != 0 && listener.getMaiState() != 4) {
            if (null != callback) {
                callback.onFailure(Tools.getString(R.string.cc_barley_no_permission));
            }
            return false;
        }

        final String roomId = listener.getInteractBean().getRoom().getRoomId();
        final String userId = listener.getInteractBean().getUserId();
        String lianmaiMode = "";
        if (mode == 0) {
            lianmaiMode = "2";
        } else if (mode == 1) {
            lianmaiMode = "1";
        } else {
            lianmaiMode = "3";
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("classtype", lianmaiMode);
        hashMap.put("userid", userId);
        hashMap.put("live_roomid", roomId);
        new CCMapRequest(hashMap, new CCRequestCallback() {
            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onFailure(int errCode, String msg) {

            }
        });
        return true;
    }


    /**
     * 切换单人模板下跟随的主流
     */
    @Deprecated
    public void changeMainStreamInSigleTemplate(String streamId, final CCBarLeyCallBack<Void> callback) {
        // Returns without calling the callback only when both conditions hold. Mai state 0
        // proceeds for any template, and template 2 proceeds for any mai state; mai state 1 with
        // template 1 returns. A null stream id is sent as an empty string.
        Tools.log(TAG, "changeMainStreamInSigleTemplate?followid=" + streamId);
        if (listener.getMaiState() != 0 && listener.getInteractBean().getTemplate() != 2) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("is_follow", streamId == null ? "" : streamId);
        hashMap.put("userid", listener.getInteractBean().getUserId());
        hashMap.put("live_roomid", listener.getInteractBean().getRoom().getRoomId());
        new CCMapRequest(hashMap, new CCRequestCallback() {
            @Override
            public void onSuccess(Object object) {
                if (null != callback) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                if (null != callback) {
                    callback.onFailure(msg);
                }
            }
        });
    }


    /**
     * 3秒后执行一个空任务（不使用传入的延时）
     *
     * @param delay
     */
    public void scheduleEmptyTask(long delay) {
        // Each call starts a new java.util.Timer; its thread is not cancelled here.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {

            }
        }, 3000);
    }

    /**
     * Clears the four stream collections but keeps roomContext and the listener. A later
     * onSpeakContext still works against the old user list, and new streams are tracked from empty
     * lists.
     */
    public void destroy() {
        Tools.log(TAG, "destory");
        mAllRemoteStreams.clear();
        mNotifyRemoteStreams.clear();
        mSubableRemoteStreams.clear();
        subRemoteStreams.clear();
    }

}
