package com.bokecc.sskt.base;
import android.text.TextUtils;
import com.bokecc.common.utils.Tools;
import com.bokecc.sskt.base.bean.CCGroupBean;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCQuestionBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.CCChatListener;
import com.bokecc.sskt.base.callback.OnDocSyncMessageListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherDocListener;
import com.bokecc.sskt.base.callback.OnRoomBroadcastListener;
import com.bokecc.sskt.base.callback.OnUserRoomStatus;
import com.bokecc.sskt.base.common.exception.CCSdkException;
import com.bokecc.sskt.base.common.network.CCAuditListRequest;
import com.bokecc.sskt.base.common.network.CCCancelHelpRequest;
import com.bokecc.sskt.base.common.network.CCExitGroupRequest;
import com.bokecc.sskt.base.common.network.CCGetAllQuestionListRequest;
import com.bokecc.sskt.base.common.network.CCPptReportRequest;
import com.bokecc.sskt.base.common.network.CCQueryGroupRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.CCRequestHelpRequest;
import com.bokecc.sskt.base.common.network.CCSwitchAllowQuestionRequest;
import com.bokecc.sskt.base.common.util.CCInteractSDK;
import com.bokecc.sskt.base.im.manager.ResultCallback;
import com.bokecc.sskt.base.push.CCSocketManager;
import com.bokecc.sskt.base.request.CCMapRequest;
import com.bokecc.stream.bean.CCStream;
import com.example.ccchatlibrary.CCChatCallBack;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对外接口 Client
 */
public final class CCAtlasClient {

    private static final String TAG = "CCAtlasClient";

    private String accountId;
    private String sessionId;
    private CCQueryGroupRequest queryGroupRequest;
    private boolean isMqConnected;

    // 单例持有者
    private static class InstanceHolder {
        /**
         * The holder class defers building the singleton until the holder is first loaded. The
         * context is read from CCInteractSDK at that moment, so the SDK context must already be
         * set.
         */
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

    /**
     * 课件上报
     *
     * @param fileId         文件id，可为空
     * @param fileName       文件名
     * @param fileUrl        文件地址
     * @param currentPage    课件页数
     * @param pages          课件共多少页
     * @param fileType       文件类型
     * @param whiteboardType boardid
     * @param top            上报文件的顶部位置
     * @param left           上报文件左边距离
     */
    public void pptReport(String fileId, String fileName, String fileUrl, int currentPage, int pages,
            int fileType, String whiteboardType, String top, String left) {
        // The report is dropped silently when there is no room bean yet or page reporting is
        // switched off. Both request callbacks are empty, so the outcome is never surfaced.
        if (interactBean == null || !page_change_switch) {
            return;
        }
        new CCPptReportRequest(accountId, mRoomId, interactBean.getLiveId(),
                interactBean.getUserId(), roleName(role), interactBean.getUserName(),
                fileId, fileName, fileUrl, currentPage, pages, fileType, whiteboardType, top, left, new CCRequestCallback() {
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * 关闭mqtt和聊天
     */
    public void closeMqttAndIM(boolean isIM) {
        // Only the flag is stored; the argument value becomes isMqConnected as given.
        isMqConnected = isIM;
    }

    /**
     * 获取问答题列表
     */
    public void getAllQuestionListData(CCRequestCallback<ArrayList<CCQuestionBean>> callback) {
        // The request is not kept; its result reaches the caller only through the callback.
        CCGetAllQuestionListRequest ccGetAllQuestionListRequest = new CCGetAllQuestionListRequest(accountId, mRoomId, sessionId, callback);
    }

    /**
     * 发起切换状态
     */
    public void sendAllowQuestion(int allowStatus, CCRequestCallback<Object> callback) {
        CCSwitchAllowQuestionRequest ccSwitchAllowQuestionRequest = new CCSwitchAllowQuestionRequest(accountId, mRoomId, allowStatus, callback);
    }

    /**
     * 权限审核
     */
    public synchronized void getAuditList(CCRequestCallback<JSONObject> callback) {
        // This runs under the client lock, so it cannot overlap other synchronized calls on the
        // singleton.
        CCAuditListRequest ccRequestListRequest = new CCAuditListRequest(getRoomId(), callback);
    }

    private CCChatListener chatListener;

    public void setCCChatListener(CCChatListener chatListener) {
        Tools.log(TAG, "setCCChatListener");
        this.chatListener = chatListener;
    }

    /**
     * 发送公屏消息
     */
    public void sendMsg(String msg) {
        // A gag refusal is only printed unless a chat listener has been set, in which case its
        // message is passed to onError.
        try {
            Tools.log(TAG, "sendMsg");
            checkChatAllowed();
            CCSocketManager.getInstance().socketsendMsg(msg);
        } catch (CCSdkException e) {
            e.printStackTrace();
            if (chatListener != null) {
                chatListener.onError(e.getMessage());
            }
        }
    }

    /**
     * 发送私聊消息
     */
    public void sendPrivateMsg(String msg, CCUser user) {
        try {
            Tools.log(TAG, "sendMsg");
            checkChatAllowed();
            // The target user must not be null. JSON errors from building the private message are
            // reported the same way as gag refusals.
            CCSocketManager.getInstance().socketPrivateSendMsg(msg, roleName(getRole()), getUserIdInPusher(), getUserName(), user.getUserName(), user.getUserId());
        } catch (CCSdkException | JSONException e) {
            e.printStackTrace();
            if (chatListener != null) {
                chatListener.onError(e.getMessage());
            }
        }
    }

    /**
     * 发送图片消息
     */
    public void sendPic(String path) {
        try {
            Tools.log(TAG, "sendPic");
            checkChatAllowed();
            CCSocketManager.getInstance().socketsendMsg(transformPicMsg(path));
        } catch (CCSdkException e) {
            e.printStackTrace();
            if (chatListener != null) {
                chatListener.onError(e.getMessage());
            }
        }
    }

    /**
     * 发送图片私聊消息
     */
    public void sendPrivatePic(String path, CCUser user) {
        try {
            Tools.log(TAG, "sendPrivatePic");
            checkChatAllowed();
            CCAtlasClient myCCAtlasClient = getInstance();
            CCSocketManager.getInstance().socketPrivateSendMsg(transformPicMsg(path), roleName(getRole()), myCCAtlasClient.getUserIdInPusher(), myCCAtlasClient.getUserName(), user.getUserName(), user.getUserId());
        } catch (CCSdkException | JSONException e) {
            e.printStackTrace();
            if (chatListener != null) {
                chatListener.onError(e.getMessage());
            }
        }
    }

    /**
     * 图片处理
     */
    public String transformPicMsg(String path) {
        // The path is wrapped as a marker, e.g. "a.jpg" becomes "[img_a.jpg]", and sent through
        // the same channel as text.
        return "[img_" + path + "]";
    }

    /**
     * 发送消息检测
     */
    private void checkChatAllowed() throws CCSdkException {
        // Only role 1 is checked here; any other role passes even when the room or the user is
        // gagged.
        if (getRole() == 1) {
            if ((isRoomGag() || isGag())) {
                throw new CCSdkException(Tools.getString(R.string.cc_chat_error_tip));
            }
        }
    }

    public boolean isRoomGag() {
        Tools.log(TAG, "isRoomGag");
        // This needs a non-null interact bean; it is not checked here.
        return !getInteractBean().isAollowChat();
    }

    public boolean isGag() {
        Tools.log(TAG, "isGag");
        // Roles 0 and 4 are never reported as individually gagged, whatever their user setting
        // says.
        return (getRole() != 0 && getRole() != 4) && !getInteractBean().getUserSetting().isAllowChat();
    }

    /**
     * 全体禁言
     */
    public void gagAll(CCChatCallBack<Void> callBack) {
        allowChat(false, callBack);
    }

    /**
     * 取消全体禁言
     */
    public void cancelGagAll(CCChatCallBack<Void> callBack) {
        allowChat(true, callBack);
    }

    /**
     * 允许讲话
     *
     * @param allowChat true 表示所有人讲话 false 全体禁言
     */
    public void allowChat(boolean allowChat, final CCChatCallBack<Void> callBack) {
        // && binds tighter than ||, so this fails when the role is neither 0 nor 4, or when either
        // the account id or the room id is empty.
        if (role != 0 && role != 4
                || TextUtils.isEmpty(getAccountId()) || TextUtils.isEmpty(getRoomId())) {
            if (callBack != null) {
                callBack.onFailure(Tools.getString(R.string.cc_barley_no_permission));
            }
            return;
        }

        Map<String, Object> params = new ConcurrentHashMap<String, Object>();
        // The flag travels as a string, so false is posted as "false".
        params.put("allow_chat", String.valueOf(allowChat));
        postRoomConfig(params, callBack);
    }

    /**
     * 改变开启音频
     *
     * @param isAllow true表示开启，false表示关闭
     */
    public void changeRoomAudioState(boolean isAllow, CCChatCallBack<Void> callBack) {
        Map<String, Object> params = new ConcurrentHashMap<String, Object>();
        params.put("allow_audio", String.valueOf(isAllow));
        postRoomConfig(params, callBack);
    }

    /**
     * 全体下麦
     */
    public void allKickDownMai(CCChatCallBack<Void> callBack) {
        Map<String, Object> params = new ConcurrentHashMap<String, Object>();
        params.put("allow_speak", String.valueOf(false));
        postRoomConfig(params, callBack);
    }

    /**
     * 改变学生码率
     */
    public void changeRoomStudentBitrate(int bitrate, CCChatCallBack<Void> callBack) {
        // Live rooms are refused before the role check, so even roles 0 and 4 get the
        // not-supported message there.
        if (isRoomLive()) {
            if (callBack != null) {
                callBack.onFailure(Tools.getString(R.string.cc_barley_not_support));
            }
        } else if (role == 0 || role == 4) {
            Map<String, Object> params = new ConcurrentHashMap<String, Object>();
            params.put("talker_bitrate", String.valueOf(bitrate));
            postRoomConfig(params, callBack);
        } else {
            if (callBack != null) {
                callBack.onFailure(Tools.getString(R.string.cc_barley_no_permission));
            }
        }
    }

    /**
     * 改变老师码率 设置码率
     */
    public void changeRoomTeacherBitrate(int bitrate, CCChatCallBack<Void> callBack) {
        // This follows the same order as the student bitrate: live rooms are rejected first, then
        // only roles 0 and 4 may post.
        if (isRoomLive()) {
            if (callBack != null) {
                callBack.onFailure(Tools.getString(R.string.cc_barley_not_support));
            }
        } else if (getRole() == 0 || getRole() == 4) {
            Map<String, Object> params = new ConcurrentHashMap<String, Object>();
            params.put("publisher_bitrate", String.valueOf(bitrate));
            postRoomConfig(params, callBack);
        } else {
            if (callBack != null) {
                callBack.onFailure(Tools.getString(R.string.cc_barley_no_permission));
            }
        }
    }

    /**
     * 设置视频流模式
     */
    public boolean setMediaMode(int mode, CCChatCallBack<Void> back) {
        // Both refusals return false as well as calling back, so callers can branch without
        // waiting for the callback.
        if (isRoomLive()) {
            if (back != null)
                back.onFailure(Tools.getString(R.string.cc_barley_not_support));
            return false;
        }
        if (role != 0 && role != 4) {
            if (back != null)
                back.onFailure(Tools.getString(R.string.cc_barley_no_permission));
            return false;
        }
        Map<String, Object> params = new ConcurrentHashMap<String, Object>();
        // Mode 0 is sent as "2" and every other mode as "1", so only 0 selects the alternative.
        params.put("video_mode", mode == 0 ? "2" : "1");
        postRoomConfig(params, back);
        return true;
    }

    public boolean setLianmaiMode(int mode, CCChatCallBack<Void> back) {
        if (isRoomLive()) {
            if (back != null)
                back.onFailure(Tools.getString(R.string.cc_barley_not_support));
            return false;
        }
        if (role != 0 && role != 4) {
            if (back != null)
                back.onFailure(Tools.getString(R.string.cc_barley_no_permission));
            return false;
        }
        Map<String, Object> params = new ConcurrentHashMap<String, Object>();
        // The mapping is 0 → "2", 1 → "1", and any other value → "3". Out-of-range modes therefore
        // fall into the third class type instead of being rejected.
        params.put("classtype", mode == 0 ? "2" : (mode == 1 ? "1" : "3"));
        postRoomConfig(params, back);
        return true;
    }

    /**
     * 请求房间配置
     */
    private void postRoomConfig(Map<String, Object> params, final CCChatCallBack<Void> callBack) {
        // These two keys are written into the caller's map after its own entries, overwriting any
        // same-named keys, so every room-config post carries the account and room.
        params.put("userid", getAccountId());
        params.put("live_roomid", getRoomId());
        CCMapRequest roomSetRequest = new CCMapRequest(params, new CCRequestCallback() {
            @Override
            public void onSuccess(Object result) {
                if (null != callBack) {
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (null != callBack) {
                    callBack.onFailure(msg);
                }
            }
        });
    }

    /**
     * 查询分组信息
     */
    public void queryGroup(final CCAtlasCallBack<CCGroupBean> callback) {
        // The callback is invoked without a null check on these early returns, so it must not be
        // null.
        if (interactBean == null) {
            callback.onFailure(100001, "mInteractBean==null");
            return;
        }
        // A missing group config and a status of 0 are both treated as grouping not yet started.
        if (interactBean.getGroupConfig() == null || interactBean.getGroupConfig().getStatus() == 0) {
            callback.onFailure(100001, "Group not started");
            return;
        }

        queryGroupRequest = new CCQueryGroupRequest(mRoomId, new CCRequestCallback<CCGroupBean>() {
            @Override
            public void onSuccess(CCGroupBean response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (groupCallback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * 请求助教进分组
     */
    public void requestGroupHelp(String roomId, String sessionId, String groupId, CCRequestCallback callback) {
        CCRequestHelpRequest ccRequestHelpRequest = new CCRequestHelpRequest(roomId, sessionId, groupId, callback);
    }

    /**
     * 取消请求助教进分组
     */
    public void cancelGroupHelp(String roomId, String groupId, CCRequestCallback callback) {
        CCCancelHelpRequest ccCancelHelpRequest = new CCCancelHelpRequest(roomId, groupId, callback);
    }

    /**
     * 离开分组
     */
    public void exitGroup(final CCAtlasCallBack<Object> callback) {
        CCExitGroupRequest ccExitGroupRequest = new CCExitGroupRequest(mRoomId, new CCRequestCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (groupCallback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    private int role;
    private String mRoomId;
    private CCInteractBean interactBean;

    // 使用当前房间ID加入
    @Deprecated
    public void join(String userId, String userName, String userRole, boolean enableVideo,
            CCAtlasCallBack<CCInteractBean> callback) {
        // The stored room id is reused, so a join through this overload targets whatever room was
        // set last.
        join(mRoomId, userId, userName, userRole, enableVideo, callback);
    }

    // 废除此接口
    @Deprecated
    public synchronized void unpublish(final CCAtlasCallBack<Void> callback) {
        // For role 0 in a live room, the live stop must succeed before the local publish is
        // undone. liveStopped records which way it went. With a null callback nothing is
        // unpublished in any branch.
        if (role == 0) {
            if (isRoomLive()) {
                stopLive(new CCAtlasCallBack<Void>() {
                    @Override
                    public void onSuccess(Void response) {
                        if (callback != null) {
                            liveStopped = true;
                            unLocalPublish(callback);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (callback != null) {
                            liveStopped = false;
                            callback.onFailure(code, msg);
                        }
                    }
                });
            } else {
                if (callback != null) {
                    unLocalPublish(callback);
                }
            }
        } else {
            if (callback != null) {
                unLocalPublish(callback);
            }
        }
    }

    // 废除此接口
    @Deprecated
    public synchronized void unLocalPublish(CCAtlasCallBack<Void> callback) {
        unPublish(callback);
    }

    /**
     * 获取某用户是否被禁言
     */
    private ArrayList<String> auditorGagList;
    @Deprecated
    public boolean isAuditorGag(String accountId) {
        // auditorGagList must be assigned before this is called.
        return auditorGagList.contains(accountId);
    }

    /**
     * 流集合
     */
    public CopyOnWriteArrayList<CCStream> mAllRemoteStreams;

    // 废除此接口
    @Deprecated
    public void setSubscribeRemoteStreams() {
        // mAllRemoteStreams must be non-null here, because its size is logged.
        Tools.log("AltasLiveManager", " 获取可以被订阅的流集合" + mAllRemoteStreams.size());
    }

    /**
     * 释放文档监听
     */
    private OnDocSyncMessageListener docSyncListener;
    private OnDoubleTeacherDocListener doubleTeacherDocListener;

    // 废除此接口
    @Deprecated
    public void releaseDocListener() {
        docSyncListener = null;
        doubleTeacherDocListener = null;
    }

    private ResultCallback groupCallback;

    /**
     * 注册用户状态回调
     */
    private OnUserRoomStatus userRoomStatusListener;

    // 废除此接口
    @Deprecated
    public void setOnUserRoomStatus(OnUserRoomStatus listener) {
        userRoomStatusListener = listener;
    }

    /**
     * 注册房间广播回调
     */
    private OnRoomBroadcastListener roomBroadcastListener;

    // 废除此接口
    @Deprecated
    public void setRoomBroadcastListener(OnRoomBroadcastListener listener) {
        roomBroadcastListener = listener;
    }

    private boolean liveStopped = false;
    /**
     * 开启页面切换的上报开关,是否开启课件上报
     */
    private boolean page_change_switch;
}
