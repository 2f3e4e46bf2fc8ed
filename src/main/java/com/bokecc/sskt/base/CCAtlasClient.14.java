package com.bokecc.sskt.base;
import com.bokecc.common.stream.BaseLiveManager;
import com.bokecc.common.utils.Tools;
import com.bokecc.sskt.base.barley.BarleyManager;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.CCUserRoomStatus;
import com.bokecc.sskt.base.bean.ChatMsgHistory;
import com.bokecc.sskt.base.bean.PicToken;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.bean.UserSettingResult;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.CCJoinUserInOutSoundListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherDocListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherIsDrawListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherListener;
import com.bokecc.sskt.base.callback.OnMediaListener;
import com.bokecc.sskt.base.callback.OnNotifyStreamListener;
import com.bokecc.sskt.base.callback.OnOperationDocListener;
import com.bokecc.sskt.base.callback.OnUserRoomStatus;
import com.bokecc.sskt.base.common.network.CCChatHistoryRequest;
import com.bokecc.sskt.base.common.network.CCDomSynRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.CCUpdateCustomStatusRequest;
import com.bokecc.sskt.base.common.network.net.EasyCall;
import com.bokecc.sskt.base.common.network.net.EasyCallback;
import com.bokecc.sskt.base.common.network.net.EasyResponse;
import com.bokecc.sskt.base.common.network.upload.CCImageUploadUrlRequest;
import com.bokecc.sskt.base.common.network.upload.CCPicTokenRequest;
import com.bokecc.sskt.base.common.util.CCInteractSDK;
import com.bokecc.sskt.base.common.util.ObjectHelper;
import com.bokecc.sskt.base.push.CCSocketManager;
import com.bokecc.stream.bean.CCStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;

public final class CCAtlasClient {

    //用户进出房间监听
    private OnUserRoomStatus userRoomStatusListener;
    //用户进入和退出房间的提示音开启监听
    private CCJoinUserInOutSoundListener joinUserInOutSoundListener;
    //实时音视频等的状态改变监听
    private OnMediaListener mediaListener;

    // 白板监听
    private OnOperationDocListener operationDocListener;

    private OnDoubleTeacherListener doubleTeacherListener;
    private OnDoubleTeacherIsDrawListener doubleTeacherIsDrawListener;
    private OnDoubleTeacherDocListener doubleTeacherDocListener;

    private BaseLiveManager liveManager;
    private BarleyManager docManager;
    private boolean doubleTeacher;
    private boolean allowDraw;
    private boolean isSetupTeacher;

    private boolean isCancelled;

    //存储刚刚退出房间的用户集合
    ArrayList<CCUser> leaveCallback;

    //用户断开连接状态更新
    private void disconnectUserStatus(CCUser user) {
        // Nothing happens until leaveCallback has been filled with users who just left. Each entry
        // is matched to the disconnected user by userId, not by object identity.
        if (leaveCallback != null) {
            Iterator iterator = leaveCallback.iterator();
            //遍历刚退出房间的用户
            while (iterator.hasNext()) {
                CCUser obj = (CCUser) iterator.next();
                //判断是否是刚才退出房间的用户，是的话将修改它的状态信息
                if (obj.getUserId().equals(user.getUserId())) {
                    // 自定义状态大于0时更新该用户的自定义状态
                    if (obj.getCustom() > 0) {
                        updateCustomStatus(obj.getCustom(), user.getUserId(), new CCAtlasCallBack() {
                            @Override
                            public void onSuccess(Object o) {
                                Tools.log("CCAtlasClient", "updateSpeakStatusToDisconnect---->onSuccess: ");
                            }

                            @Override
                            public void onFailure(int code, String desc) {
                                Tools.log("CCAtlasClient", "updateSpeakStatusToDisconnect---->onFailure" + desc);
                            }
                        });
                    }
                    /**
                     * 连麦状态为1、2、4时更新它的连麦状态
                     */
                    if (obj.getLianmaiStatus() != 3) {
                        if (obj.getLianmaiStatus() == 1
                                || obj.getLianmaiStatus() == 2
                                || obj.getLianmaiStatus() == 4) {
                            apiService.updateSpeakStatus(interactBean.getRoom().getRoomId(), interactBean.getUserId(), obj.getLianmaiStatus(), null, new EasyCallback<String>() {
                                @Override
                                public void onResponse(EasyCall<String> call, EasyResponse<String> response) {
                                    // A successful response drops the whole leaveCallback list,
                                    // not just the matched user. The iterator above keeps walking
                                    // the list it started with.
                                    leaveCallback = null;
                                }

                                @Override
                                public void onFailure(EasyCall<String> call, Throwable t) {

                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理加入的用户
     */
    private void dealJoinUsers(ArrayList<CCUser> joinUsers) {
        if (roomContext == null || roomContext.getOnLineUsers() == null || joinUsers == null || joinUsers.size() <= 0) {
            return;
        }

        // The user reported as joined is the first online user that is not in joinUsers. If every
        // online user is in joinUsers, joinUser stays null and no join event or sound is raised.
        CCUser joinUser = null;
        //学生的数量
        int studentCount = 0;
        //遍历所有在线用户列表
        Iterator iterator = roomContext.getOnLineUsers().iterator();
        while(iterator.hasNext()) {
            CCUser obj = (CCUser) iterator.next();
            // The count stops at the break below. It therefore only covers users before the joined
            // one in list order, and skips roles 0 and 4.
            if (obj.getUserRole() != 0 && obj.getUserRole() != 4 && obj.getUserRole() != 0) {
                studentCount++;
            }
            //在线用户中不在传入列表里的即为要处理的用户
            if (!joinUsers.contains(obj)) {
                joinUser = obj;
                break;
            }
        }
        if (joinUser != null && userRoomStatusListener != null) {
            CCUserRoomStatus roomStatus = new CCUserRoomStatus();
            roomStatus.setUserId(joinUser.getUserId());
            roomStatus.setUserName(joinUser.getUserName());
            userRoomStatusListener.OnJoinRoomUser(roomStatus);
        }
        // Whenever a listener is set, it is told true or false on every call, including when
        // joinUser is null.
        if (joinUserInOutSoundListener != null) {
            //当前用户角色为老师或助教
            if ((getRole() == 0 || getRole() == 4)
                    && joinUser != null
                    && getInteractBean() != null
                    && getInteractBean().getIn_out_sound() != 0) {
                // Teacher or assistant view: play the sound for a non-teacher, non-role-3,
                // non-assistant entrant while fewer than 6 students were counted, or for an
                // assistant when assistant stealth is 0. For example, with 6 counted students a
                // student joining gives false.
                if ((
                        //非空
                        joinUser != null
                                //人数<6且进入的人不是角色0、3、4
                                && (studentCount < 6
                                && joinUser.getUserRole() != 0
                                && joinUser.getUserRole() != 3
                                && joinUser.getUserRole() != 4 ) ||
                                //进入用户为助教并且助教可见
                                (joinUser.getUserRole() == 4
                                        && getInstance().getInteractBean().getAssistant_stealth() == 0))) {
                    joinUserInOutSoundListener.isShowInOutSound(true);
                } else {
                    joinUserInOutSoundListener.isShowInOutSound(false);
                }
                //当前用户为其他角色时
            } else if (getRole() != 0
                    && getRole() != 4
                    && getRole() != 3
                    && getInteractBean() != null
                    && getInteractBean().getIn_out_sound() != 0
                    && joinUser != null
                    && ((joinUser.getUserRole() == 4
                    && getInstance().getInteractBean().getAssistant_stealth() == 0
                    ) || joinUser.getUserRole() == 0)
            ) {
                //进入的是可见助教或老师时开启提示播放
                joinUserInOutSoundListener.isShowInOutSound(true);
            } else {
                joinUserInOutSoundListener.isShowInOutSound(false);
            }
        }
    }

    /**
     * 处理退出的用户
     */
    private void dealExitUsers(ArrayList<CCUser> exitUsers) {
        if (roomContext == null || roomContext.getOnLineUsers() == null || exitUsers == null || exitUsers.size() <= 0) {
            return;
        }
        //遍历退出用户的列表
        for (CCUser exitAllUser : exitUsers) {
            if (!containsUser(roomContext.getOnLineUsers(), exitAllUser)) {
                if (userRoomStatusListener != null) {
                    CCUserRoomStatus roomStatus = new CCUserRoomStatus();
                    roomStatus.setUserId(exitAllUser.getUserId());
                    roomStatus.setUserName(exitAllUser.getUserName());
                    userRoomStatusListener.OnExitRoomUser(roomStatus);
                }
                break;
            }
        }
    }

    // 置位时跳过一次对自己音频的处理
    private boolean audioNotUpdate;

    /**
     * 处理音频
     *
     * @param userSettingBean
     * @param isJoin          是否是加入房间
     */
    private void dealAudio(UserSettingResult userSettingBean, boolean isJoin) {
        try {
            // Throws if interactBean or its user id is null. The exception is caught below and
            // only handled through Tools.
            if (interactBean.getUserId().equals(userSettingBean.getUserId())) {
                if (audioNotUpdate) {
                    Tools.log("CCAtlasClient", "dealAudio :isSelfAudio");
                    audioNotUpdate = false;
                    return;
                }
                // Only this client's own setting drives the local microphone. Every user's change
                // still reaches mediaListener.
                if (liveManager != null) {
                    if (userSettingBean.getUserSetting().isAllowAudio()) {
                        liveManager.enableLocalAudio(true);
                    } else {
                        liveManager.enableLocalAudio(false);
                    }
                }
            }
            if (mediaListener != null) {
                mediaListener.onAudio(userSettingBean.getUserId(), userSettingBean.getUserSetting().isAllowAudio(), isJoin);
            }
        } catch (Exception e) {
            Tools.handleException("CCAtlasClient", e);
        }
    }

    /**
     * Like audioNotUpdate, this skips one update for this client's own video, including the
     * mediaListener callback, and is then cleared.
     */
    private boolean audioMuting; // 置位时跳过一次对自己视频的处理

    /**
     * 处理视频，
     *
     * @param userSettingBean
     * @param isJoin          是否是加入房间
     */
    private void dealVideo(UserSettingResult userSettingBean, boolean isJoin) {
        // Unlike dealAudio, null interactBean or user id is checked here instead of caught.
        if (interactBean != null && interactBean.getUserId() != null && interactBean.getUserId().equals(userSettingBean.getUserId())) {
            if (audioMuting) {
                Tools.log("CCAtlasClient", "dealVideo :isSelfVideo");
                audioMuting = false;
                return;
            }
            if (liveManager != null) {
                if (userSettingBean.getUserSetting().isAllowVideo()) {
                    liveManager.enableLocalVideo(true);
                } else {
                    liveManager.enableLocalVideo(false);
                }
            }
        }
        if (mediaListener != null) {
            mediaListener.onVideo(userSettingBean.getUserId(), userSettingBean.getUserSetting().isAllowVideo(), isJoin);
        }
    }

    /**
     * Remote streams with template 8 are offered to mClientObserver for subscription when
     * double-teacher mode turns on.
     */
    private void notifyDoubleTeacherEnabled() {
        for (SubscribeRemoteStream subscribeRemoteStream : getSubscribeRemoteStreams()) {
            if (!(mClientObserver == null || subscribeRemoteStream.getRemoteStream().getTemplate() != 8)) {
                mClientObserver.onStreamAllowSub(subscribeRemoteStream);
            }
        }
        if (interactBean != null) {
            // The doc view switches to the tech room id when one exists. In
            // notifyDoubleTeacherDisabled it returns to this room's own id.
            if (interactBean.getTechRoomId() != null) {
                if (doubleTeacherDocListener != null) {
                    doubleTeacherDocListener.doubleTeacherToDoc(interactBean.getTechRoomId());
                }
            }
        }
        if (doubleTeacherIsDrawListener != null) {
            // The draw listeners are only called when the flag is true. They receive the negated
            // value here (false) and the plain value in notifyDoubleTeacherDisabled (true).
            if (allowDraw) {
                doubleTeacherIsDrawListener.DoubleTeacherIsDraw(!allowDraw);
            }
            if (isSetupTeacher) {
                doubleTeacherIsDrawListener.DoubleTeacherIsSetUpTeacher(!isSetupTeacher);
            }
        }
        if (doubleTeacherListener != null) {
            doubleTeacherListener.isDoubleTeacher(doubleTeacher);
        }
        if (docManager != null) {
            docManager.doubleTeacherSpeakDown();
        }
    }

    private void notifyDoubleTeacherDisabled() {
        // Template 8 streams are reported as removed, mirroring notifyDoubleTeacherEnabled.
        for (SubscribeRemoteStream subscribeRemoteStream : getSubscribeRemoteStreams()) {
            if (!(mClientObserver == null || subscribeRemoteStream.getRemoteStream().getTemplate() != 8)) {
                mClientObserver.onStreamRemoved(subscribeRemoteStream);
            }
        }
        if (interactBean != null && doubleTeacherDocListener != null) {
            doubleTeacherDocListener.doubleTeacherToDoc(interactBean.getRoom().getRoomId());
        }
        if (doubleTeacherIsDrawListener != null) {
            if (allowDraw) {
                doubleTeacherIsDrawListener.DoubleTeacherIsDraw(allowDraw);
            }
            if (isSetupTeacher) {
                doubleTeacherIsDrawListener.DoubleTeacherIsSetUpTeacher(isSetupTeacher);
            }
        }
        if (doubleTeacherListener != null) {
            doubleTeacherListener.isDoubleTeacher(doubleTeacher);
        }
    }

    private LiveApi apiService;
    private String accountId;
    private volatile RoomContext roomContext;

    private CCInteractBean interactBean;

    //静态内部类持有单例
    private static class InstanceHolder {
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }


    /**
     * CopyOnWriteArrayList lets streams be added or removed while the index loops below read it.
     */
    public CopyOnWriteArrayList<CCStream> mAllRemoteStreams = new CopyOnWriteArrayList<>();
    public OnNotifyStreamListener mClientObserver = null;

    public void setSubStreamAudio(boolean allowSub) {
        if (roomContext == null) {
            return;
        }
        // Streams whose getUserInfo() is 0 are never touched, whichever branch runs.
        if (!allowSub) {
            for (int i = 0; i < mAllRemoteStreams.size(); i++) {
                if (mAllRemoteStreams.get(i).getUserInfo() != 0) {
                    if (liveManager != null) {
                        liveManager.muteRemoteAudioStream(mAllRemoteStreams.get(i), false);
                    }
                }
            }
            if (liveManager != null) {
                liveManager.enableLocalAudio(true);
            }
        } else {
            // After the remote streams are handled, the local microphone is set from this user's
            // entry in the online list.
            for (int i = 0; i < mAllRemoteStreams.size(); i++) {
                if (mAllRemoteStreams.get(i).getUserInfo() != 0) {
                    if (liveManager != null) {
                        liveManager.muteRemoteAudioStream(mAllRemoteStreams.get(i), true);
                    }
                }
            }
            // isCancelled ends up true only if this user is found online with audio disallowed and
            // liveManager exists. Otherwise enableLocalAudio(false) runs.
            isCancelled = false;
            for (CCUser user : roomContext.getOnLineUsers()) {
                if (user.getUserId().equals(interactBean.getUserId())) {
                    if (!user.getUserSetting().isAllowAudio()) {
                        if (liveManager != null) {
                            liveManager.enableLocalAudio(true);
                            isCancelled = true;
                        }
                    }
                }
            }
            if (!isCancelled) {
                if (liveManager != null) {
                    liveManager.enableLocalAudio(false);
                }
            }
        }
    }

    private String sessionId;

    /**
     * @see OnNotifyStreamListener
     */
    public synchronized void DomSynEvent(String userId, final String streamId, int moveTime, int anim, final CCAtlasCallBack<String> callBack) {
        ObjectHelper.requireNonNull(userId, "userId == null");
        ObjectHelper.requireNonNull(streamId, "streamId == null");
        ObjectHelper.requireNonNull(callBack, "callBack == null");
        CCSocketManager.getInstance().sendVideoToDoc(userId, streamId, moveTime, anim);
        new CCDomSynRequest(userId, streamId, moveTime, anim, new CCRequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject responseResult) {
                callBack.onSuccess(Tools.getString(R.string.cc_dom_sync_suc));
            }

            @Override
            public void onFailure(int code, String desc) {
                callBack.onFailure(code, desc);
            }
        });
    }

    /**
     * 获取聊天历史记录
     */
    public void getChatHistory(final CCAtlasCallBack<ChatMsgHistory> callBack) {
        ObjectHelper.requireNonNull(callBack, "callBack == null");
        // accountId, the room id and sessionId are read at call time and may be null if the room
        // has not been joined.
        new CCChatHistoryRequest(accountId, getRoomId(), sessionId, new CCRequestCallback<ChatMsgHistory>() {
            @Override
            public void onSuccess(ChatMsgHistory chatMsgHistory) {
                callBack.onSuccess(chatMsgHistory);
            }

            @Override
            public void onFailure(int code, String desc) {
                callBack.onFailure(code, desc);
            }
        });
    }

    /**
     * @param mMimeType 媒体类型
     * @param mLength   媒体大小
     * @see com.bokecc.sskt.base.bean.PicToken
     */
    public void getUpLoadImageUrl(String mMimeType, long mLength, final CCAtlasCallBack<String> callBack) {
        ObjectHelper.requireNonNull(callBack, "callBack == null");
        if (interactBean == null) {
            // Code 1004 is returned whenever interactBean is null. getPicUploadToken and
            // updateCustomStatus use the same code.
            callBack.onFailure(1004, "mInteractBean == null");
            return;
        }
        new CCImageUploadUrlRequest(accountId, getRoomId(), mMimeType, mLength, new CCRequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                callBack.onSuccess(s);
            }

            @Override
            public void onFailure(int code, String desc) {
                callBack.onFailure(code, desc);
            }
        });
    }

    /**
     * @see PicToken
     */
    public void getPicUploadToken(final CCAtlasCallBack<PicToken> callBack) {
        ObjectHelper.requireNonNull(callBack, "callBack == null");
        if (interactBean == null) {
            callBack.onFailure(1004, "mInteractBean == null");
            return;
        }
        new CCPicTokenRequest(interactBean.getUserId(), getRoomId(), new CCRequestCallback<PicToken>() {
            @Override
            public void onSuccess(PicToken picToken) {
                callBack.onSuccess(picToken);
            }

            @Override
            public void onFailure(int code, String desc) {
                callBack.onFailure(code, desc);
            }
        });
    }

    /**
     * 更新用户自定义状态
     *
     * @param custom 自定义状态
     * @param userId 用户id
     */
    public void updateCustomStatus(int custom, String userId, final CCAtlasCallBack<String> callBack) {
        ObjectHelper.requireNonNull(callBack, "callBack == null");
        if (interactBean == null) {
            callBack.onFailure(1004, "mInteractBean == null");
            return;
        }
        new CCUpdateCustomStatusRequest(userId, interactBean.getRoom().getRoomId(), custom, new CCRequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The server's response string is dropped, so callers always get null on success.
                callBack.onSuccess(null);
            }

            @Override
            public void onFailure(int code, String desc) {
                callBack.onFailure(code, desc);
            }
        });
    }

    public String getLastPPtMsgId() {
        // An empty list gives an empty string rather than null. pptMsgIds must be non-null before
        // this is called.
        if (pptMsgIds.size() != 0) {
            return pptMsgIds.get(pptMsgIds.size() - 1);
        }
        return "";
    }

    private ArrayList<String> pptMsgIds;

    private String lastPPtDocRoomId;

    public String getLastPPtDocRoomId() {
        return lastPPtDocRoomId;
    }
}
