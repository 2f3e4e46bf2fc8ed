package com.bokecc.sskt.base;

import com.bokecc.common.log.CCClassLogManager;
import com.bokecc.common.log.CCLogRequestCallback;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.CCJoinUserInOutSoundListener;
import com.bokecc.sskt.base.callback.CCLiveEventCallBack;
import com.bokecc.sskt.base.callback.CCQuestionCallBack;
import com.bokecc.sskt.base.callback.CCRoomUserSettingListener;
import com.bokecc.sskt.base.callback.IMServerListener;
import com.bokecc.sskt.base.callback.OnAllowSubscribeListener;
import com.bokecc.sskt.base.callback.OnAnswerNamedListener;
import com.bokecc.sskt.base.callback.OnBallotListener;
import com.bokecc.sskt.base.callback.OnBrainStomListener;
import com.bokecc.sskt.base.callback.OnClassPreStatusListener;
import com.bokecc.sskt.base.callback.OnClassStatusListener;
import com.bokecc.sskt.base.callback.OnDocSyncMessageListener;
import com.bokecc.sskt.base.callback.OnDomSyncListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherDocListener;
import com.bokecc.sskt.base.callback.OnExitRoomListener;
import com.bokecc.sskt.base.callback.OnFollowUpdateListener;
import com.bokecc.sskt.base.callback.OnGroupEventListener;
import com.bokecc.sskt.base.callback.OnInterWramMediaListener;
import com.bokecc.sskt.base.callback.OnInterludeMediaListener;
import com.bokecc.sskt.base.callback.OnLockListener;
import com.bokecc.sskt.base.callback.OnMediaListener;
import com.bokecc.sskt.base.callback.OnMediaSyncListener;
import com.bokecc.sskt.base.callback.OnNotifyMaiStatusLisnter;
import com.bokecc.sskt.base.callback.OnNotifyStreamListener;
import com.bokecc.sskt.base.callback.OnOperationDocListener;
import com.bokecc.sskt.base.callback.OnPPTTriggerListener;
import com.bokecc.sskt.base.callback.OnPublishMessageListener;
import com.bokecc.sskt.base.callback.OnQuestionEventListener;
import com.bokecc.sskt.base.callback.OnReceiveNamedListener;
import com.bokecc.sskt.base.callback.OnRecivePublishError;
import com.bokecc.sskt.base.callback.OnRollCallListener;
import com.bokecc.sskt.base.callback.OnRoomTimerListener;
import com.bokecc.sskt.base.callback.OnRtmpSyncListener;
import com.bokecc.sskt.base.callback.OnSendCupListener;
import com.bokecc.sskt.base.callback.OnSendFlowerListener;
import com.bokecc.sskt.base.callback.OnSendHammerListener;
import com.bokecc.sskt.base.callback.OnServerListener;
import com.bokecc.sskt.base.callback.OnStartNamedListener;
import com.bokecc.sskt.base.callback.OnSwitchOperateListener;
import com.bokecc.sskt.base.callback.OnSwitchSpeak;
import com.bokecc.sskt.base.callback.OnTalkerAudioStatusListener;
import com.bokecc.sskt.base.callback.OnTeacherDownListener;
import com.bokecc.sskt.base.callback.OnTeacherGoListener;
import com.bokecc.sskt.base.callback.OnUserControlListener;
import com.bokecc.sskt.base.callback.OnUserCountUpdateListener;
import com.bokecc.sskt.base.callback.OnUserHand;
import com.bokecc.sskt.base.callback.OnVideoControlListener;
import com.bokecc.sskt.base.common.network.CCLogoutRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.util.CCInteractSDK;
import com.bokecc.sskt.base.common.util.ObjectHelper;
import com.bokecc.sskt.base.listener.CCAudienceUserListener;
import com.bokecc.sskt.base.listener.CCDomSyncBackupListener;
import com.bokecc.sskt.base.listener.CCInteractListener;
import com.bokecc.sskt.base.push.listener.CCAudRemoveListener;
import com.bokecc.sskt.base.push.listener.CCClearRoomListener;
import com.bokecc.sskt.base.push.listener.CCColletionIssueListener;
import com.bokecc.sskt.base.push.listener.CCReenterListener;
import com.bokecc.sskt.base.push.listener.CCRoomRemindListener;
import com.bokecc.sskt.base.push.listener.CCSwitchLayoutListener;

/**
 * Holds one listener slot per room event; each setter replaces the previous listener rather than
 * adding to a list, so only the last one set for a given event is kept, and passing null clears
 * that slot.
 */
public final class CCAtlasClient {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public field, so it can also be assigned directly and bypass the null check in
     * setOnNotifyStreamListener.
     */
    public OnNotifyStreamListener mClientObserver;

    private OnServerListener serverListener;//服务端回调
    private OnFollowUpdateListener followUpdateListener;
    private OnTeacherDownListener teacherDownListener;//老师下台

    private OnReceiveNamedListener receiveNamedListener;//点名
    private OnStartNamedListener startNamedListener;//开始点名
    private OnAnswerNamedListener answerNamedListener;
    private OnRoomTimerListener roomTimerListener;
    private OnRollCallListener rollCallListener;
    private OnBrainStomListener brainStormListener;
    private OnBallotListener ballotListener;
    private OnSendCupListener sendCupListener;
    private OnSendFlowerListener sendFlowerListener;
    private CCInteractListener interactListener;
    private OnSendHammerListener sendHammerListener;
    private CCAudienceUserListener audienceUserListener;
    private OnUserHand userHandListener;


    private OnLockListener lockListener;//锁屏
    private OnRecivePublishError publishErrorListener;
    private CCRoomUserSettingListener roomUserSettingListener;
    private CCJoinUserInOutSoundListener joinUserInOutSoundListener;
    private OnInterWramMediaListener interWramMediaListener;
    private OnVideoControlListener videoControlListener;//音视频操作
    private OnClassStatusListener classStatusListener;//上下课
    private OnClassPreStatusListener classPreStatusListener;//课前状态
    private OnMediaListener mediaListener;//媒体控制
    private OnPublishMessageListener publishMessageListener;
    private OnInterludeMediaListener interludeMediaListener;
    private OnMediaSyncListener mediaSyncListener;//媒体同步
    private OnTalkerAudioStatusListener talkerAudioStatusListener;
    private OnAllowSubscribeListener allowSubscribeListener;
    private OnSwitchSpeak speakSwitchListener;
    private CCSwitchLayoutListener switchLayoutListener;
    private CCColletionIssueListener collectionIssueListener;
    private CCClearRoomListener clearRoomListener;
    private CCAudRemoveListener audRemoveListener;
    private CCReenterListener reenterListener;
    private CCRoomRemindListener roomRemindListener;

    private OnUserCountUpdateListener userCountListener; //人数更新

    private OnDocSyncMessageListener docSyncListener;

    private CCQuestionCallBack questionCallBack;//答题回调

    private OnDomSyncListener domSyncCallback;//同步文档回调
    private CCDomSyncBackupListener domSyncBackupListener;//同步文档备份回调

    private OnPPTTriggerListener pptTriggerListener;

    private IMServerListener imServerListener;//IM 信息回调

    /**
     * Explicitly starts as null, the same default the other listener fields get implicitly.
     */
    private OnSwitchOperateListener switchOperateListener = null;

    private OnQuestionEventListener questionEventListener;//答题回调

    private OnNotifyMaiStatusLisnter notifyMaiStatusListener; //连麦回调监听器

    private OnUserControlListener userControlListener; //权限回调监听器

    private OnExitRoomListener exitRoomListener; //退出房间回调监听器

    private OnOperationDocListener operationDocListener;

    private OnDoubleTeacherDocListener doubleTeacherDocListener;

    private OnGroupEventListener groupEventListener;

    private OnRtmpSyncListener rtmpSyncListener;


    private OnTeacherGoListener teacherGoListener;

    private String sessionId;

    private CCLiveEventCallBack liveEventCallBack;

    /**
     * Holder idiom: the single client is built lazily the first time this holder class is loaded,
     * and the class loader guarantees that construction happens only once even with concurrent
     * first access. It reads the context from CCInteractSDK at that moment, so the SDK must hold a
     * context before anything first touches the holder.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

    private void reportLog(final CCAtlasCallBack<Void> callBack) {
        // When a patch is installed for this method, PatchProxy runs the patch instead and the
        // original body is skipped; the number passed identifies this method to the patch system
        // and must stay unique among the class's patched methods.
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false,
                141, new Class[]{CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        final String roomId = getRoomId();
        final String userid = getUserIdInPusher();
        // An empty or missing room id ends the report early but still calls onSuccess, so whatever
        // the caller chains after the report keeps running.
        if (roomId == null || roomId.length() == 0) {
            Tools.log("reportLog?roomId == null");
            if (callBack != null) {
                callBack.onSuccess(null);
            }
            return;
        }
        // The same early exit applies to an empty or missing user id; no request is sent in either
        // case.
        if (userid == null || userid.length() == 0) {
            Tools.log("reportLog?userid == null");
            if (callBack != null) {
                callBack.onSuccess(null);
            }
            return;
        }
        // The session id is the room id and the user id joined by an underscore, for example room
        // "r1" and user "u9" give "r1_u9"; both parts were checked non-empty above, so the id
        // never starts or ends with a bare separator.
        final String sessionId = roomId + "_" + userid;
        CCClassLogManager.getInstance().reportLogInfo(sessionId, new CCLogRequestCallback<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String s) {
                // Inner anonymous classes carry their own changeQuickRedirect field and patch
                // numbers, so they can be patched separately from the enclosing method.
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect,
                        false, 406, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Tools.log("reportLog?response");
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg},
                        this, changeQuickRedirect, false, 407, new Class[]{int.class,
                                String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Tools.log("reportLog?" + "errorCode=" + errorCode + "&errorMsg=" + errorMsg);
                // The failure path also reports onSuccess, so the caller's callback fires exactly
                // once whether the upload succeeded, failed, or was skipped; callers cannot tell
                // these cases apart from the callback alone.
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }
        });
    }

    /**
     * 登出
     */
    private void logOut() {
        // As in the other patchable methods, an installed patch replaces the whole logout,
        // including the log line.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                142, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "logOut");
        // The logout request is sent with the current sessionId field, not the roomId_userid
        // string built in reportLog; both outcome callbacks are empty, so a failed logout is not
        // reported to anyone.
        new CCLogoutRequest(sessionId, new CCRequestCallback<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * The setters that follow only store the reference; they do not notify the new listener of any
     * event that already happened.
     */
    public void setOnServerListener(OnServerListener serverListener){
        this.serverListener = serverListener;
    }
    public void setOnFollowUpdateListener(OnFollowUpdateListener followUpdateListener){
        this.followUpdateListener = followUpdateListener;
    }
    public void setOnTeacherDownListener(OnTeacherDownListener teacherDownListener){
        this.teacherDownListener = teacherDownListener;
    }

    public void setOnReceiveNamedListener(OnReceiveNamedListener receiveNamedListener) {
        this.receiveNamedListener = receiveNamedListener;
    }

    public void setOnStartNamedListener(OnStartNamedListener startNamedListener) {
        this.startNamedListener = startNamedListener;
    }

    public void setOnAnswerNamedListener(OnAnswerNamedListener listener) {
        this.answerNamedListener = listener;
    }

    public void setOnRoomTimerListener(OnRoomTimerListener listener) {
        this.roomTimerListener = listener;
    }

    public void setOnRollCallListener(OnRollCallListener listener) {
        this.rollCallListener = listener;
    }

    public void setOnBrainStomListener(OnBrainStomListener listener) {
        this.brainStormListener = listener;
    }

    public void setOnBallotListener(OnBallotListener listener) {
        this.ballotListener = listener;
    }

    public void setOnSendCupListener(OnSendCupListener listener) {
        this.sendCupListener = listener;
    }

    public void setOnSendFlowerListener(OnSendFlowerListener listener) {
        this.sendFlowerListener = listener;
    }

    public void setOnSendHammerListener(OnSendHammerListener listener) {
        this.sendHammerListener = listener;
    }

    public void setInteractListener(CCInteractListener listener) {
        this.interactListener = listener;
    }

    public void setAudienceUserListener(CCAudienceUserListener audienceUserListener) {
        this.audienceUserListener = audienceUserListener;
    }

    public void setOnLockListener(OnLockListener lockListener) {
        this.lockListener = lockListener;
    }

    public void setOnRecivePublishError(OnRecivePublishError listener) {
        this.publishErrorListener = listener;
    }

    public void setCCRoomUserSettingListener(CCRoomUserSettingListener listener){
        roomUserSettingListener = listener;
    }

    public void setCCJoinUserListener(CCJoinUserInOutSoundListener listener){
        joinUserInOutSoundListener = listener;
    }
    public void setOnInterWramMediaListener(OnInterWramMediaListener listener){
        interWramMediaListener = listener;
    }

    public void setOnVideoControlListener(OnVideoControlListener listener){this.videoControlListener = listener;}

    public void setOnPublishMessageListener(OnPublishMessageListener listener){this.publishMessageListener = listener;}

    public void setOnClassStatusListener(OnClassStatusListener listener){this.classStatusListener = listener;}
    public void setOnClassPreStatusListener(OnClassPreStatusListener listener){this.classPreStatusListener = listener;}

    public void setOnMediaListener(OnMediaListener listener){this.mediaListener = listener;}

    public void setOnOperationDocListener(OnOperationDocListener listener){this.operationDocListener = listener;}

    /**人数变更监听**/
    public void setOnUserCountUpdateListener(OnUserCountUpdateListener listener) {
        this.userCountListener = listener;
    }

    public void setOnInterludeMediaListener(OnInterludeMediaListener listener) {
        this.interludeMediaListener = listener;
    }

    public void setOnRtmpSyncListener(OnRtmpSyncListener rtmpSyncListener) {
        this.rtmpSyncListener = rtmpSyncListener;
    }

    public void setOnUserHand(OnUserHand listener) {
        this.userHandListener = listener;
    }

    public void setOnTeacherGoListener(OnTeacherGoListener listener){this.teacherGoListener = listener;}


    public void setDoubleTeacherDocListener(OnDoubleTeacherDocListener listener){this.doubleTeacherDocListener  = listener;}
    public void setOnTalkerAudioStatusListener(OnTalkerAudioStatusListener listener){
        talkerAudioStatusListener = listener;
    }
    public void setOnAllowSubscribeListener(OnAllowSubscribeListener listener){this.allowSubscribeListener = listener;}
    public void setOnMediaSyncListener(OnMediaSyncListener listener){this.mediaSyncListener = listener;}

    public void setDocSyncMessageListener(OnDocSyncMessageListener listener){
        this.docSyncListener = listener;
    }
    public void setOnSwitchSpeak(OnSwitchSpeak speak){
        speakSwitchListener = speak;
    }

    public void setOnNotifyStreamListener(OnNotifyStreamListener observer) {
        if (PatchProxy.proxy(new Object[]{observer}, this, changeQuickRedirect, false,
                143, new Class[]{OnNotifyStreamListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike the other setters, this one rejects null, so the stream observer cannot be
        // cleared once it is set; it is checked before assignment so a failed call leaves the
        // previous observer in place.
        ObjectHelper.requireNonNull(observer, "observer == null");
        this.mClientObserver = observer;
    }

    public void setCCLiveEventCallBack(CCLiveEventCallBack liveEventCallBack){
        this.liveEventCallBack = liveEventCallBack;
    }



    public void setSwitchLayoutListener(CCSwitchLayoutListener listener){
        this.switchLayoutListener = listener;
    }

    public void setCollectionIssueListener(CCColletionIssueListener listener){
        this.collectionIssueListener = listener;
    }

    public void setQuestionListener(CCQuestionCallBack listener) {
        this.questionCallBack = listener;
    }

    public void setOnDomSyncListener(OnDomSyncListener listener) {
        this.domSyncCallback = listener;
    }

    public void setCCDomSyncBackupListener(CCDomSyncBackupListener listener){
        this.domSyncBackupListener = listener;
    }

    public void setOnPPTTriggerListener(OnPPTTriggerListener listener){
        this.pptTriggerListener = listener;
    }
    /**
     * The trailing semicolon after this method is an empty member declaration and has no effect.
     */
    public void setOnIMServerListener(IMServerListener listener){
        this.imServerListener = listener;
    };


    public void setOnSwitchOperateListener(OnSwitchOperateListener listener) {
        this.switchOperateListener = listener;
    }

    /**
     * 设置答题事件监听
     */
    public void setOnReciveQuestionEventListener(OnQuestionEventListener questionEventListener) {
        this.questionEventListener = questionEventListener;
    }

    public void setOnNotifyMaiStatusLisnter(OnNotifyMaiStatusLisnter lisnter) {
        this.notifyMaiStatusListener = lisnter;
    }


    public void setOnUserControlListener(OnUserControlListener listener) {
        this.userControlListener = listener;
    }

    public void setOnGroupEventListener(OnGroupEventListener listener) {
        this.groupEventListener = listener;
    }
    public void setOnExitRoomListener(OnExitRoomListener listener) {
        this.exitRoomListener = listener;
    }

    public void setRoomRemindListener(CCRoomRemindListener roomRemindListener)
    {
        this.roomRemindListener = roomRemindListener;
    }

    public void setClearRoomListener(CCClearRoomListener clearRoomListener) {
        this.clearRoomListener = clearRoomListener;
    }

    public void setAudRemoveListener(CCAudRemoveListener audRemoveListener) {
        this.audRemoveListener = audRemoveListener;
    }

    public void setReenterListener(CCReenterListener reenterListener) {
        this.reenterListener = reenterListener;
    }

}
