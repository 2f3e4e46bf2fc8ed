package com.bokecc.sskt.base;
import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import com.bokecc.common.stream.BaseLiveManager;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.barley.BarleyManager;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCSharePBaseUtil;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.Room;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.bean.UserSetting;
import com.bokecc.sskt.base.courseware.impl.CoursewareCallbackImpl;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.CCQuestionCallBack;
import com.bokecc.sskt.base.callback.CCRoomUserSettingListener;
import com.bokecc.sskt.base.callback.OnClassPreStatusListener;
import com.bokecc.sskt.base.callback.OnClassStatusListener;
import com.bokecc.sskt.base.callback.OnNotifyMaiStatusLisnter;
import com.bokecc.sskt.base.callback.OnTeacherGoListener;
import com.bokecc.sskt.base.common.log.CCYktLogManager;
import com.bokecc.sskt.base.common.network.CCGetWarmVideoRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.NetConfig;
import com.bokecc.sskt.base.common.util.CCInteractSDK;
import com.bokecc.sskt.base.common.util.ObjectHelper;
import com.bokecc.sskt.base.common.util.ParseUtil;
import com.bokecc.sskt.base.push.CCSocketManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 互动课堂客户端
 */

public final class CCAtlasClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**************************************** 类变量 **************************************************/
    private static final String TAG = "CCAtlasClient";
    /**************************************** 类变量 **************************************************/


    /**************************************** 成员变量 ************************************************/

    /*
     * ------------------------------------ 当前用户参数  ---------------------------------
     */
    // 当前用户角色
    private int role;
    // 是否已按服务器时间校正过直播时间
    private volatile boolean isClosing;
    // 最近一次房间信息中的在线用户列表
    private volatile ArrayList<CCUser> cancelCallback;
    // 上一次房间信息中的在线用户列表
    private volatile ArrayList<CCUser> closeCallback;

    // 老师的streamId
    private String playStreamId;
    // 房间上下文信息
    private volatile RoomContext roomContext;

    // 账号id
    private String accountId;
    // 直播sessionId参数
    private String sessionId;
    // 直播roomId参数
    private String mRoomId;
    // 是否清除用户列表缓存
    private boolean clearUserCache;
    // 是否开启翻译
    private boolean translate;


    // 平台类型，为1时按UID匹配用户
    private int platform;


    // 预览文档的参数
    private JSONObject previewDocJson;

    // 用户设置变化回调
    private CCRoomUserSettingListener roomUserSettingListener;

    // 预上课状态回调
    private OnClassPreStatusListener classPreStatusListener;

    // 上课状态回调
    private OnClassStatusListener classStatusListener;


    // 老师是否离开回调
    private OnTeacherGoListener teacherGoListener;

    // 连麦状态回调
    private OnNotifyMaiStatusLisnter notifyMaiStatusListener;

    // 提问回调
    private CCQuestionCallBack questionCallBack;

    // 互动信息
    private CCInteractBean interactBean;

    private BarleyManager docManager;  //文档
    private BaseLiveManager liveManager;  //音视频的配置类
    private CoursewareCallbackImpl coursewareCallbackImpl;

    /**
     * Key 0 holds the local preview from startPreview; startPreview2 does not store its view here.
     */
    private final HashMap<Object, SurfaceView> surfaceViews; // key：0 本地预览
    @Deprecated
    public CopyOnWriteArrayList<SubscribeRemoteStream> mSubableRemoteStreams;

    /**************************************** 成员变量 ************************************************/

    private static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Built once when the holder class is first used, so CCInteractSDK must already have a
         * context by then.
         */
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

    /**
     * 获取视频地址
     *
     * @param videoId   视频id
     * @param mediaType 媒体类型
     * @param callback  结果回调
     */
    public void getMediaVideoUrl(String videoId, int mediaType, final CCAtlasCallBack<String> callback) {
        // When a patch handles this method, the call returns early and the code below does not
        // run. The same check starts the other patchable methods, each with its own index.
        if (PatchProxy.proxy(new Object[]{videoId, new Integer(mediaType), callback}, this, changeQuickRedirect, false, 72,
                new Class[]{String.class, int.class, CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        Tools.log(TAG, "1-2/getMediaVideoUrl?videoId=" + videoId + "&mediaType=" + mediaType);
        // The request uses accountId, but it is only sent once interactBean exists; before that
        // the callback gets failure code 9002.
        if (interactBean == null) {
            callback.onFailure(9002, "mInteractBean==null");
            return;
        }
        new CCGetWarmVideoRequest(accountId, videoId, mediaType, new CCRequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }
    /**************************************** 对外初始化方法 ******************************************/

    public CCInteractBean getInteractBean() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 73, new Class[0],
                CCInteractBean.class);
        if (result.isSupported) {
            return (CCInteractBean) result.result;
        }
        checkInit();
        // Never returns null. Before room data arrives, a new empty bean is returned each call, so
        // values set on it are not kept.
        return interactBean == null ? new CCInteractBean() : interactBean;
    }

    public String getIntercutAudioUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 74, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (interactBean != null && interactBean.getHasAudioMedia()) {
            return interactBean.getAudio().optString("src");
        }
        return null;
    }

    public String getIntercutVideoUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 75, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (interactBean != null && interactBean.getHasVideoMedia()) {
            return interactBean.getVideo().optString("src");
        }
        return null;
    }

    public boolean isRoomLive() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 76, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return interactBean != null && interactBean.getLiveStatus() == 1;
    }

    public int getRole() {
        return role;
    }

    /**
     * 获取房间id
     */
    public String getRoomId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 77, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        checkInit();
        if (interactBean != null) {
            return interactBean.getRoom().getRoomId();
        }
        // Once room data exists, the room id comes from the bean and mRoomId is ignored.
        return mRoomId == null ? "" : mRoomId;
    }

    /**
     * 获取sessionId
     */
    public String getmSessionId() {
        return sessionId;
    }

    /**
     * 获取账号id
     */
    @Deprecated
    public String getUserId() {
        return accountId;
    }

    /**
     * 获取账号id
     */
    public String getAccountId() {
        return accountId;
    }


    public String getUserIdInPusher() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 78, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (interactBean != null) {
            return interactBean.getUserId();
        }
        return "";
    }

    public String teacherFollowUserID() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 79, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (interactBean != null) {
            return interactBean.getFollowId();
        }
        return "";
    }

    /***
     * 获取房间信息
     */
    public Room getRoom() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 80, new Class[0],
                Room.class);
        if (result.isSupported) {
            return (Room) result.result;
        }
        checkInit();
        if (interactBean != null) {
            return interactBean.getRoom();
        }
        return null;
    }

    public String getLiveTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 81, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Without room data, the current device time is returned as the live start, so elapsed
        // time reads as zero.
        if (interactBean == null) {
            CCInteractBean bean = new CCInteractBean();
            bean.setLiveTime(System.currentTimeMillis() + "");
            return bean.getLiveTime();
        }
        return interactBean.getLiveTime();
    }

    /**
     * 获取在线用户本地的list
     */
    public ArrayList<CCUser> getUserList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 82, new Class[0],
                ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        checkInit();
        if (roomContext == null) {
            return null;
        } else {
            return roomContext.getOnLineUsers();
        }
    }

    public CCUser getUser(String userId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 83,
                new Class[]{String.class}, CCUser.class);
        if (result.isSupported) {
            return (CCUser) result.result;
        }
        checkInit();
        if (getUserList() != null) {
            for (CCUser user : getUserList()) {
                // userId must not be null, since equals is called on it. getUserList is called
                // twice, so both calls must see the same list for the result to be consistent.
                if (userId.equals(user.getUserId())) {
                    return user;
                }
            }
        }
        return null;
    }

    public String getTeacherName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 84, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        checkInit();
        ArrayList<CCUser> ccUsers = getUserList();
        String teacherName = null;
        if (ccUsers != null) {
            for (CCUser user : ccUsers) {
                // Role 0 is treated as the teacher, and the first such user's name is returned;
                // null when none is online.
                if (user.getUserRole() == 0) {
                    teacherName = user.getUserName();
                    break;
                }
            }
        }
        return teacherName;
    }

    /**
     * 根据streamId获取用户名
     */
    public String getUserName(String streamId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 85,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        checkInit();
        String userName = "";
        // The null check comes after checkInit, so a null streamId still fails before the list is
        // scanned.
        ObjectHelper.requireNonNull(streamId, "streamId cannot be null");
        ArrayList<CCUser> ccUsers = getUserList();
        if (ccUsers != null) {
            for (int i = 0; i < ccUsers.size(); i++) {
                String sId = ccUsers.get(i).getUserId();
                // With platform 1, a user matches when their UID ends with the given stream id;
                // otherwise the stream id must start with the user id. The first match in list
                // order wins, and with no match an empty string is returned.
                if (platform == 1) {
                    String uid = ccUsers.get(i).getUID();
                    if (!TextUtils.isEmpty(uid) && uid.endsWith(streamId)) {
                        return ccUsers.get(i).getUserName();
                    }
                } else {
                    if (!TextUtils.isEmpty(sId) && streamId.startsWith(sId)) {
                        return ccUsers.get(i).getUserName();
                    }
                }
            }
        }
        return userName;
    }

    /**
     * 获取媒体模式
     */
    public int getMediaMode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 86, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        checkInit();
        // Falls back to media mode 1 before room data arrives.
        return interactBean == null ? 1 : interactBean.getMediaMode();
    }

    /***
     * 设置是否清除用户列表缓存
     */
    public void setClearUserCache(boolean clearUserCache) {
        this.clearUserCache = clearUserCache;
    }

    public HashMap<Object, SurfaceView> getSurfaceViewList() {
        return surfaceViews;
    }

    @Deprecated
    public CopyOnWriteArrayList<SubscribeRemoteStream> getSubscribeRemoteStreams() {
        return mSubableRemoteStreams;
    }


    public String getDomainUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 87, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return CCSharePBaseUtil.getInstance().getString("severUrl");
    }

    public String getUserJoinTime(String userId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 88,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (roomContext == null) {
            return null;
        }
        String s = null;
        // The loop does not stop at a match, so with duplicate ids the join time of the last
        // matching user is returned. A user with a null id throws here.
        for (CCUser user : roomContext.getOnLineUsers()) {
            if (user.getUserId().equals(userId)) {
                s = user.getJoinTime();
            }
        }
        return s;
    }

    public boolean getTranslate() {
        return translate;
    }

    public JSONObject getPreviewDocJson() {
        return previewDocJson;
    }

    public String getBaseUrl() {
        return NetConfig.BASE_URL;
    }

    //判断是否是大并发直播间
    public boolean isBigRoom() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 89, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A room counts as big only when getBig_room returns exactly 2.
        return !(interactBean == null) && interactBean.getBig_room() == 2;
    }

    /**
     * 判断房间是否自动上麦
     */
    public boolean isRoomAutoUpMic() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 90, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Only roles 0, 1, 2 and 4 can report auto up-mic; every other role gets false.
        if (role == 0 || role == 4 || role == 1 || role == 2) {
            if (interactBean != null) {
                return interactBean.isRoomAutoUpMic();
            }
        }
        return false;
    }

    public String getUserName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 91, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (interactBean != null) {
            return interactBean.getUserName();
        }
        return "";
    }

    /**
     * Callers must ensure interactBean is set, since it is used without a null check. Roles 0, 8
     * and 9 do not join the media channel here; every other role does.
     */
    private void startLive3(boolean preStart) {
        if (PatchProxy.proxy(new Object[]{new Byte(preStart ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 92,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        interactBean.setLiveTime("" + System.currentTimeMillis());
        //直播开始
        interactBean.setLiveStatus(1);

        // Only roles other than 0, 8 and 9 join the channel at live start.
        if (role != 0 && role != 8 && role != 9) {
            liveManager.joinChannel();
        }

        if (null != classStatusListener) {
            classStatusListener.onStart();
        }

        if (null != classPreStatusListener) {
            classPreStatusListener.onPreStart(preStart);
        }
        // 直播上课日志
        CCYktLogManager.onLiveStartLog();
    }

    private void updateRoomContext(String roomLiveEvent, boolean isReset) throws JSONException {
        if (PatchProxy.proxy(new Object[]{roomLiveEvent, new Byte(isReset ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 93, new Class[]{String.class, boolean.class}, void.class).isSupported) {
            return;
        }

        if (interactBean != null && interactBean.getLiveTime() != null && !isClosing) {
            //计算服务器返回时间与现实时间差
            long timeDifference = System.currentTimeMillis() - ParseUtil.parseTimestamp(roomLiveEvent);
            //矫正直播时长
            try {
                interactBean.setLiveTime(String.valueOf(Long.valueOf(interactBean.getLiveTime()) + timeDifference));
            } catch (Exception e) {
                e.printStackTrace();
            }
            isClosing = true;
        }
        //1、是否允许提问
        if (questionCallBack != null) {
            questionCallBack.isAllowAskQuestion(ParseUtil.parseAllowQuestion(roomLiveEvent));
        }

        // The previous online list is taken before parseRoomContext replaces roomContext; reading
        // it afterwards would compare the new list with itself and no joins would be seen.
        ArrayList<CCUser> lastUserList = null;
        if (roomContext != null) {
            lastUserList = roomContext.getOnLineUsers();
        }

        // cancelCallback holds the list from the last event and closeCallback the one before it;
        // shifting here, before the parse, lets the exit check below compare against the older
        // list.
        if (cancelCallback != null) {
            closeCallback = cancelCallback;
        }
        //2、解析房间上下文
        roomContext = ParseUtil.parseRoomContext(roomLiveEvent, roomContext, interactBean);


        //3、音视频设置
        UserSetting userSetting = getInteractBean().getUserSetting();
        if (userSetting != null) {
            if (liveManager != null) {
                liveManager.enableLocalAudio(userSetting.isAllowAudio());
                liveManager.enableLocalVideo(userSetting.isAllowVideo());
            }
        }
        if (lastUserList != null) {
            // Joins and exits are detected only by a change in list size, so one user leaving
            // while another joins in the same event leaves the size equal and neither handler
            // runs.
            if (roomContext != null && roomContext.getOnLineUsers().size() > lastUserList.size()) { //有人加入直播
                dealJoinUsers(lastUserList);
            }
        }

        if (closeCallback != null) {
            if (roomContext != null && roomContext.getOnLineUsers().size() < closeCallback.size()) { //有人退出直播
                dealExitUsers(closeCallback);
            }
        }

        // Stored after both comparisons so the next event can shift it into closeCallback.
        if (roomContext != null) {
            cancelCallback = roomContext.getOnLineUsers();
        }


        //遍历在线用户
        boolean isHasTeacher = true;
        ArrayList<Boolean> status = new ArrayList<>();
        int lianmaiStatus = 0;
        CCUser ccUser = null;

        // roomContext is dereferenced here without a null check, so a parse that returns null
        // throws at this point.
        for (CCUser u : roomContext.getOnLineUsers()) {

            if (interactBean != null && u.getUserId().equals(interactBean.getUserId())) {
                // For the current user, roles 0 and 1 go through disconnectUserStatus, while roles
                // 7, 8 and 9 trigger handleTalkerChanged; other roles do neither.
                if (role != 0 && role != 1) {
                    if (role == 7 || role == 8 || role == 9) {
                        handleTalkerChanged();
                    }
                } else {
                    disconnectUserStatus(u);
                }
                if (isRoomLive() && null != u.getUserSetting()) {
                    if (null != roomUserSettingListener) {
                        roomUserSettingListener.isAllowDraw(u.getUserId(), u.getUserSetting().isAllowDraw());
                    }
                }
            }
            //老师
            if (u.getUserRole() == 0) {
                // When several users have role 0, the last one in the list decides the stream id,
                // mic status and user passed to the listener.
                playStreamId = u.getStreamId();
                lianmaiStatus = u.getLianmaiStatus(); //老师上下麦状态
                isHasTeacher = false;
                ccUser = u;
            }
            //学生当前的状态
            if (u.getUserRole() == 1) {
                if (u.getLianmaiStatus() == 0) {
                    status.add(true);
                } else {
                    status.add(false);
                }
            }
        }

        //连麦状态回调
        if (notifyMaiStatusListener != null) {
            // With no students online, status is empty and the listener is told that not all
            // students are idle, the same as when a student is connected.
            if (status.size() == 0 || status.contains(false)) {
                notifyMaiStatusListener.isAllStudentIdel(false);  //有人正在连麦
            } else {
                notifyMaiStatusListener.isAllStudentIdel(true);
            }
            notifyMaiStatusListener.onTeacherMaiStatus(lianmaiStatus, ccUser);

        }

        // 老师是否不在房间
        if (null != teacherGoListener) {
            teacherGoListener.OnTeacherGo(isHasTeacher);
        }


        //直播课件 回调
        if (docManager != null) {
            docManager.onRoomContext(roomLiveEvent);
        }
    }


    //判断用户list是否包含该用户
    private boolean containsUser(ArrayList<CCUser> userList, CCUser ccUser) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userList, ccUser}, this, changeQuickRedirect, false, 94,
                new Class[]{ArrayList.class, CCUser.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Users are matched by user id only; a null id in the list throws.
        for (CCUser user : userList) {
            if (user.getUserId().equals(ccUser.getUserId())) {
                return true;
            }
        }
        return false;
    }

    public SurfaceView startPreview(Context context,  int renderMode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(renderMode)}, this,
                changeQuickRedirect, false, 95, new Class[]{Context.class, int.class}, SurfaceView.class);
        if (result.isSupported) {
            return (SurfaceView) result.result;
        }
        Tools.log(TAG, "1-5/startPreview?renderMode=" + renderMode);
        if (liveManager != null) {
            SurfaceView surfaceView = liveManager.startPreview(context, renderMode);
            // A new preview replaces the earlier view under key 0.
            surfaceViews.put(0, surfaceView);

            // For roles 1 and 3, video is turned off locally, in the media setting and over the
            // socket when the media mode is 0. Audio is turned off the same way when the room does
            // not allow all audio. interactBean must already be set, since it is used without a
            // null check.
            if (role == 1 || role == 3) {
                //媒体模式为0时关闭本地视频
                if (getMediaMode() == 0) {
                    if (liveManager != null) {
                        liveManager.enableLocalVideo(false);
                    }
                    updateMediaSetting(false, 1);
                    CCSocketManager.getInstance().sockettoggleVideo(false, interactBean.getUserId());
                }

                if (!interactBean.isAllAllowAudio()) {
                    if (liveManager != null) {
                        liveManager.enableLocalAudio(false);
                    }
                    updateMediaSetting(false, 0);
                    CCSocketManager.getInstance().sockettoggleAudio(false, interactBean.getUserId());
                }

            }
            return surfaceView;
        }
        return null;
    }

    public View startPreview2(Context context,  int renderMode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(renderMode)}, this,
                changeQuickRedirect, false, 96, new Class[]{Context.class, int.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        Tools.log(TAG, "1-5/startPreview2?renderMode=" + renderMode);
        if (liveManager != null) {
            View view = liveManager.startPreview2(context, renderMode);


            // Same role and media rules as startPreview, applied to the view from startPreview2.
            if (role == 1 || role == 3) {
                //媒体模式为0时关闭本地视频
                if (getMediaMode() == 0) {
                    if (liveManager != null) {
                        liveManager.enableLocalVideo(false);
                    }
                    updateMediaSetting(false, 1);
                    CCSocketManager.getInstance().sockettoggleVideo(false, interactBean.getUserId());
                }

                if (!interactBean.isAllAllowAudio()) {
                    if (liveManager != null) {
                        liveManager.enableLocalAudio(false);
                    }
                    updateMediaSetting(false, 0);
                    CCSocketManager.getInstance().sockettoggleAudio(false, interactBean.getUserId());
                }
            }

            return view;
        }
        return null;
    }

    public void stopPreview() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 97, new Class[0], void.class).isSupported) {
            return;
        }
        Tools.log(TAG, "1-5/stopPreview");
        if (liveManager != null) {
            liveManager.stopPreview();
        }
    }

}
