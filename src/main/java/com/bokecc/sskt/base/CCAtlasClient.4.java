package com.bokecc.sskt.base;

import android.content.Context;
import com.bokecc.common.stream.BaseLiveManager;
import com.bokecc.common.stream.CCStreamCallback;
import com.bokecc.common.stream.bean.CCStreamAInfo;
import com.bokecc.common.stream.bean.CCStreamInfo;
import com.bokecc.common.stream.bean.CCStreamTInfo;
import com.bokecc.common.stream.bean.CCStreamZInfo;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.barley.BarleyManager;
import com.bokecc.sskt.base.barley.InteractListener2;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCLowStream;
import com.bokecc.sskt.base.bean.CCRoomConfig;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.NamedInfo;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.CCJoinUserInOutSoundListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherListener;
import com.bokecc.sskt.base.callback.OnReceiveNamedListener;
import com.bokecc.sskt.base.callback.OnUserCountUpdateListener;
import com.bokecc.sskt.base.callback.OnVideoControlListener;
import com.bokecc.sskt.base.common.log.CCYktLogManager;
import com.bokecc.sskt.base.common.network.CCGetWarmVideoRequest;
import com.bokecc.sskt.base.common.network.CCJoinRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.util.CCInteractSDK;
import com.bokecc.sskt.base.listener.CCInteractListener;
import com.bokecc.sskt.base.mqtt.AtlasStateHelper;
import com.bokecc.sskt.base.mqtt.MqttManager;
import com.bokecc.sskt.base.mqtt2.AtlasSocketHelper;
import com.bokecc.sskt.base.push.CCSocketManager;
import com.bokecc.sskt.base.push.SocketUrlManager;
import com.bokecc.stream.agora.AgoraLiveManager;
import com.bokecc.stream.trtc.CCTrtcLiveCallback;
import com.bokecc.stream.trtc.TrtcLiveManager;
import com.bokecc.stream.zego.ZegoLiveManager;
import java.util.ArrayList;

public final class CCAtlasClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }
    private CCAtlasCallBack<CCInteractBean> interactCallBack;
    private CCInteractBean interactBean;
    private BarleyManager docManager;
    private BaseLiveManager liveManager;//直播管理类
    private CCStreamCallback liveManagerListener;//直播一些回调都在这
    private String sessionId;
    private String accountId;
    private String pusherRoomId;
    private int role;//角色
    private int platform;//直播平台
    private NamedInfo namedInfo;
    private boolean doubleTeacher;
    private boolean isLowStream;//是否是低码
    private boolean isMqConnected;//Mqtt是否连接
    private boolean joinedChannel = false;
    private boolean joinInProgress; // 标记是否正在 join 流程
    private volatile int settingSeq;
    private volatile int usersSeq;
    private InteractListener2 eventHub;
    private CCInteractListener interactListener;
    private AtlasSocketHelper coursewareCallbackImpl;
    private AtlasStateHelper docSocketListener;
    private CCJoinUserInOutSoundListener joinUserInOutSoundListener;//进出场声音回调
    private OnVideoControlListener videoControlListener;    // 视频控制回调
    private OnReceiveNamedListener receiveNamedListener;//被点名回调
    private OnUserCountUpdateListener userCountListener;
    private OnDoubleTeacherListener doubleTeacherListener;

    private String mAreaCode;

    private void joinRoom(Context context, String sessionId, String accountId, String extraParams, String robotId,
                          CCAtlasCallBack<CCInteractBean> callBack, boolean updateRtmpLayout, CCRoomConfig roomConfig) {
        // Every method and callback opens with this PatchProxy check. When it reports isSupported,
        // the whole body is skipped and the method returns at once, so no state below is touched
        // and the callback never fires from here.
        if (PatchProxy.proxy(new Object[]{context, sessionId, accountId, extraParams, robotId, callBack,
                new Byte(updateRtmpLayout ? (byte) 1 : (byte) 0), roomConfig}, this, changeQuickRedirect, false, 70,
                new Class[]{Context.class, String.class, String.class, String.class, String.class,
                        CCAtlasCallBack.class, boolean.class, CCRoomConfig.class}, void.class).isSupported) {
            return;
        }
        final long startRecordTime = System.currentTimeMillis();
        interactCallBack = callBack;//加入房间结果回调
        this.sessionId = sessionId;
        this.accountId = accountId;
        this.mAreaCode = extraParams;
        switchDomain(extraParams);

        // 标记 join 开始
        joinInProgress = true;
        joinedChannel = false;

        new CCJoinRequest(this.accountId, this.sessionId, mAreaCode, robotId, new CCRequestCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 503,
                        new Class[]{Object.class}, void.class).isSupported) {
                    return;
                }
                // join 请求返回，认为 join 流程可以认为已离开“正在 join 的临界区”
                joinInProgress = false;
                // Both sequence counters return to zero each time a join response arrives, so
                // later updates are counted against the new session rather than a previous join.
                settingSeq = 0;
                usersSeq = 0;

                interactBean = (CCInteractBean) o;
                // 切换域名
                SocketUrlManager.getInstance().selectUrl(interactBean.getChartServer());

                // 根据服务端返回值设置角色
                String userRole = interactBean.getUserRole();
                interactBean.setPrivate_chat(roomConfig.isPrivate_chat());
                interactBean.setQuestion_answer(roomConfig.isQuestion_answer());
                interactBean.setSwitch_background(roomConfig.isSwitch_background());
                interactBean.setPracticeInfo(roomConfig.getPracticeInfo());
                interactBean.setVersionInfo(roomConfig.getVersionInfo());
                interactBean.setRoomBackgroundUrl(roomConfig.getBackground_url());
                interactBean.setRoomBackgroundColor(roomConfig.getBackground_color());
                interactBean.setRoomMirror(roomConfig.isMirror());
                interactBean.setAssistCamera(roomConfig.getAssistCamera());
                interactBean.setPipPermison(roomConfig.getPipPermission());
                interactBean.setRoomAutoUpMic(roomConfig.isAutoUpMic());
                interactBean.setWhiteboardType(roomConfig.getWhiteboardType());
                interactBean.setWhiteboardPage(roomConfig.getWhiteboard_page());
                interactBean.setCameraAngle(roomConfig.getCameraAngle());
                interactBean.setmCCInteractiveInfo(roomConfig.getcCInteractiveInfo());
                interactBean.setWheat_condition(roomConfig.getWheat_condition());
                interactBean.setGroupConfig(roomConfig.getGroupConfig());
                interactBean.setSetMain(roomConfig.getSetMain());
                interactBean.setPage_layout(roomConfig.getPage_layout());
                interactBean.setStartLive(roomConfig.isStartLive());
                interactBean.setDp_renderer_timeout(roomConfig.isDp_renderer_timeout());
                interactBean.setRushAnswerInfo(roomConfig.getRushAnswerInfo());
                interactBean.setRushViewCutDownDuration(roomConfig.getRushViewDuration());
                interactBean.setWhiteBoardInfo(roomConfig.getWhiteBoardInfo());
                interactBean.setWhiteBoardCutDownDuration(roomConfig.getWhiteBoardCutDownDuration());
                interactBean.setDisabled_talker_audio(roomConfig.isDisabled_talker_audio());
                interactBean.setDisabled_talker_video(roomConfig.isDisabled_talker_video());
                interactBean.setRoom_mode(roomConfig.getRoom_mode());
                interactBean.setShowCallNameDialog(roomConfig.isShowCallNameDialog());
                interactBean.setRollCallCutDownDuration(roomConfig.getRollCallCutDownDuration());
                // This reads namedInfo, not roomConfig. If namedInfo has not been set before the
                // join response arrives, this line throws inside onSuccess, outside the try block
                // below.
                interactBean.setRollCallId(namedInfo.getRollcallId());
                interactBean.setAllow_page_switch(roomConfig.isAllow_page_switch());
                interactBean.setAllow_hands(roomConfig.isAllow_hands());
                interactBean.setAllow_feedback(roomConfig.isAllow_feedback());
                interactBean.setCustomFeedBackInfo(roomConfig.getCustomFeedBackInfo());
                interactBean.setSimple_mode(roomConfig.isSimple_mode());
                interactBean.setDocArea(roomConfig.getDoc_area());
                interactBean.setLive_end_clear_room_switch(roomConfig.getLive_end_clear_room_switch());
                interactBean.setWhiteboardBgColor(roomConfig.getWhiteBoardBgColor());
                interactBean.setAudienceSpeak(roomConfig.getAudienceSpeak());
                interactBean.setDocZoomSwitch(roomConfig.getDocZoomSwitch());
                platform = interactBean.getPlatform();
                Tools.log("CCAtlasClient", "1-2/join?huoDePlatform=" + platform);
                // Roles map to codes 0, 1, 3, 4, 7, 8 and 9; 2, 5 and 6 are never assigned here. A
                // null userRole makes this switch on a String throw a NullPointerException.
                switch (userRole) {
                    case "presenter":
                        role = 0;
                        break;
                    case "talker":
                        role = 1;
                        break;
                    case "inspector":
                        role = 3;
                        break;
                    case "assistant":
                        role = 4;
                        break;
                    case "aul":
                        role = 7;
                        break;
                    case "aum":
                        role = 8;
                        break;
                    case "auh":
                        role = 9;
                        break;
                    default:
                        // For an unknown role, join fails with 8002 and returns early. By this
                        // point joinInProgress is already false and interactBean is already
                        // replaced, but no live manager, document manager or socket has been set
                        // up for the new room.
                        callBack.onFailure(8002, Tools.getString(R.string.cc_join_error_role));
                        Tools.log("CCAtlasClient", 8002 + Tools.getString(R.string.cc_join_error_role));
                        CCYktLogManager.joinFailLog(accountId, sessionId, interactBean.getAid(), 8002, Tools.getString(R.string.cc_join_error_role), startRecordTime);
                        return;
                }
                //设置助教隐身
                interactBean.setAssistant_stealth(role == 4 ? 0 : roomConfig.getAssistant_stealth());
                interactBean.setIn_out_sound(roomConfig.getIn_out_sound());
                Tools.log("CCAtlasClient", "1-2/join?step=2");
                try {
                    CCLowStream lowStream = roomConfig.getLowStream();
                    // 宽度与最大分辨率不同时视为低码流
                    if (lowStream != null) {
                        String width = lowStream.getWidth();
                        if (width != null) {
                            // If width is not a number, parseInt throws NumberFormatException. The
                            // catch below turns that into error 8006, so a bad low-stream width
                            // fails the whole join. A width of "640" against a max resolution of
                            // 640 leaves isLowStream unchanged.
                            int input = Integer.parseInt(width);
                            if (input != interactBean.getMax_resolution()) {
                                // This flag is only ever set to true here and never reset in this
                                // method. Once a join sets it, a later join whose width matches
                                // keeps the earlier true value.
                                isLowStream = true;
                            }
                        }
                    }
                    // Any previous engine is destroyed before a new one is built, so a rejoin does
                    // not leave two live managers running. If the platform check below fails,
                    // liveManager still points at the destroyed instance.
                    if (liveManager != null) {
                        liveManager.destroy();
                    }
                    // Platform codes: 1 selects Agora, 2 selects Zego, and 6, 7 or 8 select TRTC.
                    // Any other value fails with 8001. The code is read from the join response,
                    // not from roomConfig.
                    if (platform == 1) {//agora
                        CCStreamInfo ccStreamInfo = new CCStreamInfo();
                        ccStreamInfo.setRoomId(interactBean.getRoom().getRoomId());
                        ccStreamInfo.setRole(role);
                        ccStreamInfo.setPlatform(interactBean.getPlatform());
                        ccStreamInfo.setAudio_quality_music(roomConfig.isSound_quality());
                        ccStreamInfo.setFluency_clarity(roomConfig.getFluency_clarity());
                        CCStreamAInfo agoraInfo = new CCStreamAInfo();
                        agoraInfo.setAgoraAppId(interactBean.getAgoAppId());
                        agoraInfo.setAgoraUid(interactBean.getAid());
                        agoraInfo.setAgoraToken(interactBean.getAgoToken());
                        agoraInfo.setPubCdnSwitch(interactBean.getPubCdnSwitch());
                        agoraInfo.setAgoRtmpCdn(interactBean.getAgoRtmpCdn());
                        agoraInfo.setUpdateRtmpLayout(updateRtmpLayout);
                        ccStreamInfo.setAgoraInfo(agoraInfo);

                        liveManager = new AgoraLiveManager(context, ccStreamInfo, liveManagerListener);
                    } else if (platform == 2) {//zego
                        CCStreamInfo ccStreamInfo = new CCStreamInfo();
                        ccStreamInfo.setRoomId(interactBean.getRoom().getRoomId());
                        ccStreamInfo.setRole(role);
                        ccStreamInfo.setPlatform(interactBean.getPlatform());
                        ccStreamInfo.setUserId(interactBean.getUserId());
                        ccStreamInfo.setAudio_quality_music(roomConfig.isSound_quality());
                        CCStreamZInfo zegoInfo = new CCStreamZInfo();
                        zegoInfo.setZegoAppId(interactBean.getmZegoAppId());
                        zegoInfo.setZegoAppSign(interactBean.getmZegoAppsign());
                        zegoInfo.setZegoToken(interactBean.getmZegoToken());
                        zegoInfo.setZegoStreamId(interactBean.getZegoStreamId());
                        ccStreamInfo.setZegoInfo(zegoInfo);

                        liveManager = new ZegoLiveManager(context, ccStreamInfo, liveManagerListener);
                    } else if (platform == 6 || platform == 7 || platform == 8) {
                        CCStreamInfo ccStreamInfo = new CCStreamInfo();
                        ccStreamInfo.setRoomId(interactBean.getRoom().getRoomId());
                        ccStreamInfo.setRole(role);
                        // TRTC uses its own user id from the response instead of getUserId(), and
                        // unlike the other branches it never calls setPlatform on the stream info.
                        ccStreamInfo.setUserId(interactBean.getTrtc_user_id());
                        ccStreamInfo.setAudio_quality_music(roomConfig.isSound_quality());
                        CCStreamTInfo tInfo = new CCStreamTInfo();
                        tInfo.setSdkAppId(interactBean.getTrtc_appid());
                        // The TRTC user signature is passed through setSecretkey.
                        tInfo.setSecretkey(interactBean.getTrtc_user_sig());
                        ccStreamInfo.setTrtcInfo(tInfo);
                        liveManager = new TrtcLiveManager(context, ccStreamInfo, roomConfig.getStream_separate(), liveManagerListener, new CCTrtcLiveCallback() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public String getLiveid() {
                                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                                        false, 505, new Class[0], String.class);
                                if (result.isSupported) {
                                    return (String) result.result;
                                }
                                return interactBean.getLiveId();
                            }
                        });
                    } else {
                        callBack.onFailure(8001, Tools.getString(R.string.cc_join_error_platform));
                        Tools.log("CCAtlasClient", 8001 + Tools.getString(R.string.cc_join_error_platform));
                        CCYktLogManager.joinFailLog(accountId, sessionId, interactBean.getAid(), 8001, Tools.getString(R.string.cc_join_error_platform), startRecordTime);
                        return;
                    }
                    Tools.log("CCAtlasClient", "1-2/join?step=3");
                    // init runs inside the try block, so any exception from engine startup is
                    // reported as 8006 along with the exception message.
                    liveManager.init();
                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = e.getMessage();
                    callBack.onFailure(8006, Tools.getString(R.string.cc_join_error_stream));
                    Tools.log("CCAtlasClient", 8006 + Tools.getString(R.string.cc_join_error_stream) + "&" + msg);
                    CCYktLogManager.joinFailLog(accountId, sessionId, interactBean.getAid(), 8006, Tools.getString(R.string.cc_join_error_stream) + "&" + msg, startRecordTime);
                    return;
                }
                Tools.log("CCAtlasClient", "1-2/join?step=4");
                //初始化课件管理类，如果之前初始化过，先销毁之前的
                if (docManager != null) {
                    docManager.destroy();
                    docManager = null;
                }
                docManager = new BarleyManager(eventHub);
                Tools.log("CCAtlasClient", "1-2/join?step=5");
                // The room URL must be built, and listeners registered, before the socket manager
                // is initialised with it. That way incoming events always have a handler.
                pusherRoomId = buildRoomUrl();
                registerListeners();
                CCSocketManager.getInstance().init(pusherRoomId);
                // MQTT connects only when it is not already marked connected, so a rejoin while
                // still connected keeps the existing session and does not request a fresh token.
                if (!isMqConnected) {
                    MqttManager.getInstance().connect(interactBean.getNewMqServer(), interactBean.getRoom().getRoomId(), interactBean.getMqServerToken(), docSocketListener);
                    requestMqttToken(CCAtlasClient.this.accountId, getRoomId());
                }
                Tools.log("CCAtlasClient", "1-2/join?step=8");
                // The listener is told about double-teacher mode before the field is updated. The
                // field is updated even when no listener is set.
                if (doubleTeacherListener != null) {
                    doubleTeacherListener.isDoubleTeacher(interactBean.getDoubleTechSwitch() == 1);
                }
                doubleTeacher = interactBean.getDoubleTechSwitch() == 1;
                Tools.log("CCAtlasClient", "1-2/join?step=9");
                CCYktLogManager.setBaseInfo(accountId, interactBean.getUserRole(), interactBean.getRoom().getRoomId(), interactBean.getUserId(),
                        interactBean.getUserName(), interactBean.getPlatform(), extraParams);
                CCYktLogManager.joinLog(accountId, sessionId, interactBean.getAid(), startRecordTime);
                Tools.log("CCAtlasClient", "1-2/join?step=10");
                CCYktLogManager.setCCCrashManagerInfo(interactBean.getRoom().getRoomId(), accountId, interactBean.getUserRole(), interactBean.getUserId(),
                        interactBean.getUserName(), interactBean.getPlatform(), extraParams);
                Tools.log("CCAtlasClient", "1-2/join?step=11");
                // The heartbeat is stopped before it is started, so repeated joins never leave two
                // heartbeats running.
                stopHeartbeat();
                startHeartbeat();
                // Only the success path refreshes user data. A failure is ignored and does not
                // affect the join result.
                getRewardHistory(new CCAtlasCallBack<ArrayList<CCUser>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(ArrayList<CCUser> baseVoList) {
                        if (PatchProxy.proxy(new Object[]{baseVoList}, this, changeQuickRedirect, false, 506,
                                new Class[]{ArrayList.class}, void.class).isSupported) {
                            return;
                        }
                        if (interactListener != null) {
                            interactListener.updateUserData();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
                if (roomConfig.getGroup_status() == 1) {
                    updateRoomGroup(1);
                }
                // Only big-room mode 2 pulls the full room data here.
                if (interactBean != null && interactBean.getBig_room() == 2){//大房间模式
                    requestAllRoomData();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 504,
                        new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                // join 失败，标记离开 join 临界区
                joinInProgress = false;
                callBack.onFailure(code, msg);
                CCYktLogManager.joinFailLog(accountId, sessionId, -1, code, msg, startRecordTime);
            }
        });
    }

    /**
     * 获取预热视频链接
     */
    public void getWarmVideoUrl(CCAtlasCallBack callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 71,
                new Class[]{CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-2/getWarmVideoUrl");
        // The field is copied to a local so the null check and the two getters below all see the
        // same bean, even if a concurrent join replaces it.
        CCInteractBean mInteractBean = this.interactBean;
        if (mInteractBean == null) {
            // 9002 means no join has succeeded yet, so there is no video id or media type to
            // request with.
            callback.onFailure(9002, "mInteractBean==null");
            return;
        }
        new CCGetWarmVideoRequest(accountId, mInteractBean.getVideoId(), mInteractBean.getMediaType(), new CCRequestCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object object) {
                if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 523,
                        new Class[]{Object.class}, void.class).isSupported) {
                    return;
                }
                callback.onSuccess(object);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 524,
                        new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                callback.onFailure(code, msg);
            }
        });
    }

}
