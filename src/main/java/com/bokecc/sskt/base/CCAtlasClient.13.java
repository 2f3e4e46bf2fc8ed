package com.bokecc.sskt.base;

import android.os.Handler;
import android.text.TextUtils;
import com.bokecc.common.utils.Tools;
import com.bokecc.sskt.base.barley.BarleyManager;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnAllowSubscribeListener;
import com.bokecc.sskt.base.callback.OnMediaListener;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.CCRoomRequest;
import com.bokecc.sskt.base.common.network.request.DownMaiRequest;
import com.bokecc.sskt.base.common.util.CCInteractSDK;
import com.bokecc.sskt.base.push.CCSocketManager;
import com.bokecc.sskt.base.push.SocketUrlManager;
import com.example.ccbarleylibrary.CCBarLeyCallBack;
import java.util.ArrayList;
import org.json.JSONObject;

public final class CCAtlasClient {

    /**
     * 当前用户的互动信息
     */
    private CCInteractBean interactBean;
    /**
     * 房间数据的序号，用于判断拿到的数据是否最新
     */
    private volatile int settingSeq;
    private volatile int usersSeq;
    /**
     * 房间相关的所有的数据
     */
    private volatile RoomContext roomContext;
    private OnMediaListener mediaListener;
    private OnAllowSubscribeListener allowSubscribeListener;
    private Handler mainHandler;
    private boolean isLeaving;
    private ArrayList<String> auditorGagList;
    private BarleyManager docManager;
    private boolean isNotifyPaused;
    private int role;

    /**
     * 延迟加载的单例持有者
     */
    private static class InstanceHolder {
        /**
         * Built on first access to the holder, so CCInteractSDK must already hold a context before
         * getInstance is first used.
         */
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

    /**
     * Only a method in this file that is synchronized on the client. The callback is invoked
     * straight from the request callback, not through runOnUiThread, and it must be non-null.
     */
    public synchronized void downMaiForTeacher(final String userId,final CCAtlasCallBack<Void> callBack){
        new DownMaiRequest(getRoomId(), userId,new CCRequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callBack.onSuccess(null);
            }
            @Override
            public void onFailure(final int errCode, final String errorMsg) {
                callBack.onFailure(errCode,errorMsg);
            }
        });
    }

    /**
     * 发言请求
     */
    public void handsup(CCBarLeyCallBack<Void> callBack){
       // With no docManager the call is silently dropped and the callback never fires. The same
       // holds for the other stage methods below, apart from handsDown.
       if(docManager != null){
           docManager.handsup(callBack);
       }
    }

    /**
     * 取消举手
     */
    public void handsUpCancel(CCBarLeyCallBack<Void> callBack){
        if(docManager != null) {
            docManager.handsUpCancel(callBack);
        }
    }

    /**
     * 取消邀请学生发言
     */
    public void cancelInviteUserSpeak(String userId, CCBarLeyCallBack<Void> callBack){
        if(docManager != null) {
            docManager.cancelInviteUserSpeak(userId, callBack);
        }
    }

    /**
     * 学生拒绝上台
     */
    public void refuseTeacherInvite(CCBarLeyCallBack<Void> callBack){
        if(docManager != null) {
            docManager.refuseTeacherInvite(callBack);
        }
    }

    /**
     * 踢下台
     */
    public void kickUserFromSpeak(String userId, CCBarLeyCallBack<Void> callBack){
        if(docManager != null) {
            docManager.kickUserFromSpeak(userId, callBack);
        }
    }

    /**
     * 下掉自己
     */
    public void handsDown(CCBarLeyCallBack<Void> callBack){
        // Unlike the sibling methods, this one reports success when there is no docManager.
        // Callers waiting to leave the stage are not left hanging.
        if(docManager != null) {
            docManager.handsDown(callBack);
        }else {
           if(callBack != null){
               callBack.onSuccess(null);
           }
        }
    }

    /**
     * 举手/下麦
     */
    public void studenthandup(boolean isHandUp, CCBarLeyCallBack<Void> callBack){
        if(docManager != null) {
            docManager.Studenthandup(isHandUp, callBack);
        }
    }

    /**
     * 允许举手/下麦
     */
    public void certainHandup(String userId, CCBarLeyCallBack<Void> callBack){
        if(docManager != null) {
            docManager.certainHandup(userId, callBack);
        }
    }

    /**
     * 邀请学生上麦
     */
    public void inviteUserSpeak(String userId, CCBarLeyCallBack<Void> callBack){
        if(docManager != null) {
            docManager.inviteUserSpeak(userId, callBack);
        }
    }

    /**
     * 学生接受上台邀请
     */
    public void acceptTeacherInvite(CCBarLeyCallBack<Void> callBack){
        if(docManager != null) {
            docManager.acceptTeacherInvite(callBack);
        }
    }

    @Deprecated
    public boolean setSpeakMode(int mode, CCBarLeyCallBack<Void> callBack){
        // Returns false without invoking the callback when docManager is absent.
        if(docManager != null) {
            return docManager.setSpeakMode(mode, callBack);
        }
        return false;
    }

    public void changeMainStreamInSigleTemplate(String userId, CCBarLeyCallBack<Void> callBack){
        if(docManager != null) {
            docManager.changeMainStreamInSigleTemplate(userId, callBack);
        }
    }

    /**
     * 踢人
     *
     * @param userId 学生用户ID
     * @return 是否成功
     */
    public boolean kickUserFromRoom(String userId) {
        // Only roles 0 and 4 may kick. Other roles get false without any socket call.
        if (getRole() == 0 || getRole() == 4) {
            return CCSocketManager.getInstance().kickOut(userId);
        }
        return false;
    }

    /**
     * Both notify helpers post to the main handler, so the callback runs later on the UI thread,
     * never inline. A null callback is ignored there.
     */
    private <T> void notifySuccess(final CCAtlasCallBack<T> callBack, final T t) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess(t);
                }
            }
        });
    }

    private <T> void notifyFailure(final int code, final String errMsg, final CCAtlasCallBack<T> callBack) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onFailure(code, errMsg);
                }
            }
        });
    }

    /**
     * mainHandler must be set before any notify call, or this throws.
     */
    private void runOnUiThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    @Deprecated
    public void getUserCount() {
        checkInit();
    }

    /**
     * 设置视频权限
     */
    public boolean toggleVideo(boolean isTrue, String userId) {
        // Role 4 needs a non-zero media mode to change video, while role 0 always can. Audio below
        // has no such media-mode check.
        if (role == 0 || (role == 4 && getMediaMode() != 0)) {
            return CCSocketManager.getInstance().sockettoggleVideo(isTrue, userId);
        }
        return false;
    }

    /**
     * 设置麦克风权限
     */
    public boolean toggleAudio(boolean isTrue, String userId) {
        if (role == 0 || role == 4) {
            return CCSocketManager.getInstance().sockettoggleAudio(isTrue, userId);
        }
        return false;
    }

    /**
     * 允许发言
     */
    public boolean AuthTeacherToTalker(boolean isTrue, String userId) {
        if (role == 0 || role == 4) {
            if (TextUtils.isEmpty(userId)) {
                return false;
            }
            // The target is sent as "talker" when the id is among the online users, else as
            // "audience". With no room context or user list the method returns false without
            // sending anything.
            if (roomContext != null && roomContext.getOnLineUsers() != null) {
                String tempRole = "audience";
                for (CCUser user : roomContext.getOnLineUsers()) {
                    // Equality is checked on the user's id, so a user with a null id would throw
                    // here. The loop keeps going after a match, which gives the same result as
                    // stopping.
                    if (user.getUserId().equals(userId)) {
                        tempRole = "talker";
                    }
                }
               return CCSocketManager.getInstance().SetupTeacher(isTrue, userId, tempRole);
            }
        }
        return false;
    }

    /**
     * 允许画笔权限
     */
    public boolean switchAuthUserDraw(boolean isTrue, String userId) {
        if (role == 0 || role == 4) {
            if (TextUtils.isEmpty(userId)) {
                return false;
            }

            if (roomContext != null && roomContext.getOnLineUsers() != null) {
                String tempRole = "audience";
                for (CCUser user : roomContext.getOnLineUsers()) {
                    if (user.getUserId().equals(userId)) {
                        tempRole = "talker";
                    }
                }
                return CCSocketManager.getInstance().switchAuthDraw(isTrue, userId, tempRole);
            }
        }
        return false;
    }

    /**
     * 禁言某人
     */
    public boolean gagOne(boolean isTrue, String userId) {
        if (role == 0 || role == 4) {
            if (roomContext != null && roomContext.getOnLineUsers() != null) {
                String tempRole = "audience";
                for (CCUser user : roomContext.getOnLineUsers()) {
                    if (user.getUserId().equals(userId)) {
                        tempRole = "talker";
                    }
                }
                // The socket flag is inverted, so isTrue means gag and sends false. The local
                // auditorGagList changes only when the send reports success. Adding the same id
                // twice leaves a duplicate, and remove drops just one copy.
                if (CCSocketManager.getInstance().gagOne(!isTrue, userId, tempRole)) {
                    if (isTrue) {
                        auditorGagList.add(userId);
                    } else {
                        auditorGagList.remove(userId);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public boolean tiggerOne(boolean isTrue, String userId) {
        if (role == 0 || role == 4) {
            if (roomContext != null && roomContext.getOnLineUsers() != null) {
                String tempRole = "audience";
                for (CCUser user : roomContext.getOnLineUsers()) {
                    if (user.getUserId().equals(userId)) {
                        tempRole = "talker";
                    }
                }
                // Takes the same inverted flag as gagOne, but keeps no local list.
                return CCSocketManager.getInstance().tiggerOne(!isTrue, userId, tempRole);
            }
        }
        return false;
    }

    /**
     * 发送文档操作消息
     */
    public void sendDocOperator(String optionString) {
        try {
            CCSocketManager.getInstance().sendDocOperator(optionString);
        } catch (Exception e) {
            Tools.handleException(e);
        }
    }

    /**
     * 文档PPT触发器
     */
    public void sendDocPPTTrigger(String optionString) {
        try {
            CCSocketManager.getInstance().sendDocPPTTrigger(optionString);
        } catch (Exception e) {
            Tools.handleException(e);
        }

    }

    /**
     * 插入课件和媒介
     */
    public void sendInsertMedia(String optionString) {
        try {
            CCSocketManager.getInstance().sendInsertMedia(optionString);
        } catch (Exception e) {
            Tools.handleException(e);
        }
    }

    /**
     * 视频流的相关操作设置
     */
    public void sendVideoOperator(double width, double height, double playWidth,
                                  double playHeight, int playLeft, String playTop, String userId, String streamId, int action, String visible, String layerIndex, String isEnlarge,String isInRoom) {
        try {
            // Sends nothing until interactBean is set. Socket errors are logged through
            // handleException, not thrown to the caller.
            if (interactBean != null) {
                CCSocketManager.getInstance().videoOperator(width, height, playWidth,
                        playHeight, playLeft, playTop, userId, streamId, action, visible, layerIndex, isEnlarge,isInRoom);
            }

        } catch (Exception e) {
            Tools.handleException(e);
        }

    }

    public void sendPublishMessage(JSONObject object){
        CCSocketManager.getInstance().sendPublishMessage(object);
    }

    /**
     * 同步蓝牙连接状态
     */
    public void sendBluetoothStatus(String status) {
        CCSocketManager.getInstance().updateUserSetting(getUserIdInPusher(),"bluetooth",status);
    }

    /**
     * 提交答案
     */
    public void sendQuestionAnswer(String questionId, String answer, int score ,String title, String optionA, String optionB) {
        CCSocketManager.getInstance().sendQuestionAnswer(questionId, answer, score,title,optionA,optionB);
    }

    /**
     * 将试题公布答案
     *
     * @param questionId 试题id
     */
    public void sendQuestionPublic(String questionId) {
        CCSocketManager.getInstance().sendQuestionPublic(questionId);
    }

    /**
     * 发布测试
     */
    public void sendQuestion(String questionId, String correctItem, String duration) {
        CCSocketManager.getInstance().sendQuestion(questionId, correctItem, duration);
    }


    // 自定义消息接收
    public void socketHandleEventData(String message) {
        // Custom events are forwarded only while the room is live, and dropped otherwise.
        if (!isRoomLive()) {
            return;
        }
        CCSocketManager.getInstance().socketHandleEventData(message);
    }

    /**
     * 请求房间的全部数据
     */
    private synchronized void requestAllRoomData() {
        if (isLeaving) {
            //  在获取信息
            return;
        }
        // The isLeaving flag serves here as an in-flight guard, so a second call returns at once
        // while a request is pending. Every exit path of the callback must reset it, or later
        // refreshes stop for good.
        isLeaving = true;
        new CCRoomRequest(getRoomId(), new CCRequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    int usersSeq = data.optInt("usersSeq");
                    int settingSeq = data.optInt("settingSeq");
                    Tools.log("CCAtlasClient", "requestAllRoomData onSuccess: data settingSeq:" + settingSeq + ", loacal mSettingSeq:" + CCAtlasClient.this.settingSeq
                            + ",  data usersSeq:" + usersSeq + ", loacal mUsersSeq:" + CCAtlasClient.this.usersSeq);
                    // Skip only when neither sequence is newer. If either usersSeq or settingSeq
                    // went up, the whole snapshot is applied. Example: local 5/3 and response 5/4
                    // passes; local 5/3 and response 4/3 is dropped.
                    if (usersSeq <= CCAtlasClient.this.usersSeq && settingSeq <= CCAtlasClient.this.settingSeq) {
                        Tools.log("CCAtlasClient", "requestAllRoomData onSuccess data not latest");
                        isLeaving = false;
                        return;
                    }
                    // Stores the new sequence numbers before updateRoomContext runs. If applying
                    // the data throws, these values stay, and the same snapshot will later count
                    // as not latest.
                    CCAtlasClient.this.usersSeq = usersSeq;
                    CCAtlasClient.this.settingSeq = settingSeq;
                    String result = data.toString();
                    Tools.log("CCAtlasClient", "requestAllRoomData onSuccess  result" + result);
                    updateRoomContext(result, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    Tools.handleException("CCAtlasClient", e);
                }
                // Reached after both a normal apply and a caught exception, so the guard is always
                // released on success.
                isLeaving = false;
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                // The guard is released on failure too. Nothing retries here, so the next call has
                // to start a fresh request.
                isLeaving = false;
                Tools.log("CCAtlasClient", "requestAllRoomData onFailure  errorMsg:" + errorMsg);
            }
        });
    }

    private String buildRoomUrl() {
        // Returns null before the user is initialised, so callers must handle a null URL.
        // terminal=1 marks Android, as the inline note says.
        if (interactBean == null) {
            return null;
        }
        return SocketUrlManager.getInstance().getCurrentUrl() + "/" + interactBean.getRoom().getRoomId()
                + "?sessionid=" + interactBean.getUserSessionId()
                + "&platform=" + 2
                + "&terminal=" + 1 //（1：android）
                + "&clientType=" + "ANDROID"
                + "&clientVersion=" + "6.35.0";
    }

    /**
     * 为了更新自己的权限
     *
     * @param type   0 : audio  1: video
     */
    private void updateMediaSetting(boolean isTrue, int type) {
        // interactBean must be non-null. A null would be caught below and only logged, so no
        // listener fires.
        try {
            if (type == 0) {
                interactBean.getUserSetting().setAllowAudio(isTrue);
                if (mediaListener != null) {
                    // The third argument is true unless notifications are paused, so listeners can
                    // tell a silent state update from one meant to be shown.
                    mediaListener.onAudio(interactBean.getUserId(), isTrue, !isNotifyPaused);
                }
            } else {
                interactBean.getUserSetting().setAllowVideo(isTrue);
                if (mediaListener != null) {
                    mediaListener.onVideo(interactBean.getUserId(), isTrue, !isNotifyPaused);
                }
            }
            // Keeps the current user's entry in the online list matched to interactBean. Only the
            // first entry with a matching id is updated.
            if (roomContext != null && roomContext.getOnLineUsers() != null) {
                for (CCUser user : roomContext.getOnLineUsers()) {
                    if (user.getUserId().equals(interactBean.getUserId())) {
                        if (type == 0) {
                            user.getUserSetting().setAllowAudio(isTrue);
                        } else {
                            user.getUserSetting().setAllowVideo(isTrue);
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Tools.handleException(e);
        }
    }
}
