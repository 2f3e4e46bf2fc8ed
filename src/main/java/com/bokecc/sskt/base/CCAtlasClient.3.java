package com.bokecc.sskt.base;

import android.app.Application;
import android.content.Context;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.bean.CCCityInteractBean;
import com.bokecc.sskt.base.bean.CCCityListSet;
import com.bokecc.sskt.base.bean.CCCountClassOverInfo;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCRoomConfig;
import com.bokecc.sskt.base.bean.CCRoomInfo;
import com.bokecc.sskt.base.bean.CCVersionInfo;
import com.bokecc.sskt.base.bean.NamedInfo;
import com.bokecc.sskt.base.mqtt2.AtlasSocketHelper;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.common.log.CCYktLogManager;
import com.bokecc.sskt.base.common.network.CCDispatchRequest;
import com.bokecc.sskt.base.common.network.CCGetRoomConfigRequest;
import com.bokecc.sskt.base.common.network.CCLoginRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.CCRoomInfoRequest;
import com.bokecc.sskt.base.common.network.NetConfig;
import com.bokecc.sskt.base.common.util.CCInteractSDK;
import com.bokecc.sskt.base.common.util.ObjectHelper;
import com.bokecc.sskt.base.push.CCSocketManager;
import com.bokecc.sskt.base.push.listener.CCAudRemoveListener;
import com.bokecc.sskt.base.push.listener.CCChatSocketListener;
import com.bokecc.sskt.base.push.listener.CCClearRoomListener;
import com.bokecc.sskt.base.push.listener.CCDomSocketListener;
import com.bokecc.sskt.base.push.listener.CCGroupEventListener;
import com.bokecc.sskt.base.push.listener.CCInteractSocketListener;
import com.bokecc.sskt.base.push.listener.CCLiveSocketListener;
import com.bokecc.sskt.base.push.listener.CCOtherSocketListener;
import com.bokecc.sskt.base.push.listener.CCPPTTriggerListener;
import com.bokecc.sskt.base.push.listener.CCQuestionEventListener;
import com.bokecc.sskt.base.push.listener.CCReenterListener;
import com.bokecc.sskt.base.push.listener.CCRoomClosetListener;
import com.bokecc.sskt.base.push.listener.CCRoomRemindListener;
import com.bokecc.sskt.base.push.listener.CCSWitchOperateSettingListener;
import com.bokecc.sskt.base.push.listener.CCSocketListener;
import com.bokecc.sskt.base.push.listener.CCSwitchLayoutListener;
import com.bokecc.sskt.base.push.listener.CCUserControlListener;
import java.util.ArrayList;
import org.json.JSONObject;

public final class CCAtlasClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CCCountClassOverInfo classOverInfo;
    private JSONObject previewDocJson;
    private CCCityListSet cityListSet;
    /**
     * 登录返回的session
     */
    private String sessionId;
    private NamedInfo namedInfo;
    private boolean translate;
    private boolean page_change_switch;
    private int font_size;
    private CCChatSocketListener chatSocketListener;
    private CCLiveSocketListener liveSocketListener;
    private CCInteractSocketListener interactSocketListener;
    private CCOtherSocketListener otherSocketListener;
    private CCSocketListener socketListener;
    private CCPPTTriggerListener pptTriggerListener;
    private CCDomSocketListener domSocketListener;
    private CCSWitchOperateSettingListener switchOperateSettingListener;
    private CCUserControlListener userControlListener2;
    private CCSwitchLayoutListener switchLayoutListener2;
    private CCQuestionEventListener questionEventListener2;
    private CCGroupEventListener groupEventListener2;
    private CCRoomClosetListener roomCloseListener;
    private CCRoomRemindListener roomRemindListener2;
    private CCClearRoomListener clearRoomListener2;
    private CCAudRemoveListener audRemoveListener2;
    private CCReenterListener reenterListener2;
    private AtlasSocketHelper socketHelper;
    private Context context;

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialisation makes that happen once. The SDK must already hold a context by then, because
     * that context is read at construction.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK
                .getInstance().getContext());
    }

    /**
     * 服务端下发角色转换成指定字符串
     */
    private String roleName(int roleconfig) {
        // Codes 5 and 6 and any unknown code map to an empty string.
        switch (roleconfig) {
            case 2:
                return "auditor";
            case 3:
                return "inspector";
            case 1:
                return "talker";
            case 0:
                return "presenter";
            case 4:
                return "assistant";
            case 7:
                return "aul";
            case 8:
                return "aum";
            case 9:
                return "auh";
            default:
                return "";
        }
    }

    /**
     * 客户所填写角色转换成服务端下发角色常量
     */
    public static int getRoleInt(String roleName) {
        // Every method starts with this hot-patch hook. When a patch claims the call, its result
        // is returned and the body below does not run. The number identifies the method to the
        // patch.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{roleName}, null, changeQuickRedirect, true, 58, new Class[]{String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        int role;
        // Reverse of roleName for the names listed here. Any other name, including "auditor" and
        // "assistant", gives -1. switch on a String throws NullPointerException for a null name.
        switch (roleName) {
            case "presenter":
                role = 0;
                break;
            case "talker":
                role = 1;
                break;
            case "inspector":
                role = 3;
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
                role = -1;
                break;
        }
        return role;


    }


    public int getFontSize() {
        return this.font_size;
    }

    /**
     * 获得CCAtlasClient单例
     *
     * @return CCAtlasClient
     */
    public static CCAtlasClient getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 59, new Class[0], CCAtlasClient.class);
        if (proxy.isSupported) {
            return (CCAtlasClient) proxy.result;
        }
        return InstanceHolder.instance;
    }

    /**
     * 检查是否已完成SDK初始化
     */
    private void checkInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 60, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only a missing SDK instance counts as not initialised. The exception is caught and
        // printed here, so the caller keeps running either way.
        if (CCInteractSDK.getInstance() != null) {
            return;
        }
        try {
            throw new com.bokecc.sskt.base.common.exception.CCInitException(Tools.getString(R.string.cc_error_no_init));
        } catch (com.bokecc.sskt.base.common.exception.CCInitException e) {
            e.printStackTrace();
        }
    }


    /**
     * 注册监听
     */
    private void registerListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CCSocketManager.getInstance().setLiveSocketListener(liveSocketListener);
        CCSocketManager.getInstance().setChatSocketListener(chatSocketListener);
        CCSocketManager.getInstance().setInteractSocketListener(interactSocketListener);
        CCSocketManager.getInstance().setSocketListener(socketListener);
        CCSocketManager.getInstance().setOtherSocketListener(otherSocketListener);
        CCSocketManager.getInstance().setCCDomSocketListener(domSocketListener);
        CCSocketManager.getInstance().setCCPPTTriggerListener(pptTriggerListener);
        CCSocketManager.getInstance().setCCSWitchOperateSettingListener(switchOperateSettingListener);
        CCSocketManager.getInstance().setUserControlSocketListener(userControlListener2);
        CCSocketManager.getInstance().setQuestionEventListener(questionEventListener2);
        CCSocketManager.getInstance().setGroupEventListener(groupEventListener2);
        CCSocketManager.getInstance().setSwitchLayoutListener(switchLayoutListener2);
        CCSocketManager.getInstance().setCcRoomClosetListener(roomCloseListener);
        CCSocketManager.getInstance().setCCRoomRemindListener(roomRemindListener2);
        CCSocketManager.getInstance().setClearRoomListener(clearRoomListener2);
        CCSocketManager.getInstance().setCcAudRemoveListener(audRemoveListener2);
        CCSocketManager.getInstance().setCcReenterListener(reenterListener2);
    }

    //1-2/getRoomMsg?roomid=
    public synchronized void getRoomInfo(String roomId, final CCAtlasCallBack<CCRoomInfo> callBack) {
        if (PatchProxy.proxy(new Object[]{roomId, callBack}, this, changeQuickRedirect, false, 62, new Class[]{String.class, CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-2/" + "getRoomMsg?roomId=" + roomId);

        ObjectHelper.requireNonNull(roomId, "roomId == null");

        new CCRoomInfoRequest(roomId, new CCRequestCallback<CCRoomInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(CCRoomInfo ccRoomInfo) {
                handleRoomInfo(ccRoomInfo);
            }

            public void handleRoomInfo(CCRoomInfo roomInfo) {
                if (PatchProxy.proxy(new Object[]{roomInfo}, this, changeQuickRedirect, false, 281, new Class[]{CCRoomInfo.class}, Void.TYPE).isSupported) {
                    return;
                }

                callBack.onSuccess(roomInfo);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(errCode), errMsg}, this, changeQuickRedirect, false, 282, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }

                callBack.onFailure(errCode, errMsg);
            }
        });
    }

    //1-2/getRoomMsg?classcode=
    public synchronized void getRoomInfo(int classCode, final CCAtlasCallBack<CCRoomInfo> callBack) {
        if (PatchProxy.proxy(new Object[]{new Integer(classCode), callBack}, this, changeQuickRedirect, false, 63, new Class[]{Integer.TYPE, CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-2/" + "getRoomMsg?classCode=" + classCode);

        ObjectHelper.requireNonNull(classCode, "classCode == null");

        new CCRoomInfoRequest(classCode, new CCRequestCallback<CCRoomInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(CCRoomInfo ccRoomInfo) {
                handleRoomInfo(ccRoomInfo);
            }

            public void handleRoomInfo(CCRoomInfo roomInfo) {
                if (PatchProxy.proxy(new Object[]{roomInfo}, this, changeQuickRedirect, false, 375, new Class[]{CCRoomInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                callBack.onSuccess(roomInfo);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(errCode), errMsg}, this, changeQuickRedirect, false, 376, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }

                callBack.onFailure(errCode, errMsg);
            }
        });
    }

    /**
     * Asks which city and area entries to use for this user. On success the set is kept in
     * cityListSet for switchDomain, and the caller gets the same object.
     */
    public synchronized void dispatch(String userId, final CCAtlasCallBack<CCCityListSet> callBack) {
        if (PatchProxy.proxy(new Object[]{userId, callBack}, this, changeQuickRedirect, false, 64, new Class[]{String.class, CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-2/" + "dispatch?userid=" + userId);

        ObjectHelper.requireNonNull(userId, "userid == null");

        new CCDispatchRequest(userId, new CCRequestCallback<CCCityListSet>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(CCCityListSet ccCityListSet) {
                handleCityListSet(ccCityListSet);
            }

            public void handleCityListSet(CCCityListSet cityListSet) {
                if (PatchProxy.proxy(new Object[]{cityListSet}, this, changeQuickRedirect, false, 400, new Class[]{CCCityListSet.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Stored before the caller is notified, so the callback can already rely on it.
                CCAtlasClient.this.cityListSet = cityListSet;
                callBack.onSuccess(cityListSet);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(errCode), errMsg}, this, changeQuickRedirect, false, 401, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }

                callBack.onFailure(errCode, errMsg);
            }
        });
    }

    // 按区域码切换接口域名，未传区域码时使用默认区域码
    private void switchDomain(String areaCode) {
        if (PatchProxy.proxy(new Object[]{areaCode}, this, changeQuickRedirect, false, 65, new Class[]{String.class}, Void.TYPE).isSupported || cityListSet == null) {
            return;
        }
        String areaCode1 = areaCode == null ? cityListSet.getareacode() : areaCode;
        ArrayList<CCCityInteractBean> interactBeans = cityListSet.getLiveListSet();
        for (int i = 0; i < interactBeans.size(); ++i) {
            CCCityInteractBean bean = interactBeans.get(i);
            if (bean.getdataareacode().equals(areaCode1)) {
                NetConfig.BASE_URL = "https://" + bean.getDomain();
                return;
            }
        }
    }


    /**
     * @param roomId     房间id
     * @param userId     用户id
     * @param role       注入加入参数 0=>presenter,1=>talker,2=>auditor,4=>assistant
     * @param nickname   用户呢称
     * @param password   密码
     * @param callBack   回调接口
     */
    public synchronized void login(String roomId, String userId, int role, String nickname, String password, final CCAtlasCallBack<String> callBack) {
        if (PatchProxy.proxy(new Object[]{roomId, userId, new Integer(role), nickname, password, callBack}, this, changeQuickRedirect, false, 66, new Class[]{String.class, String.class, Integer.TYPE, String.class, String.class, CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        // customInfo defaults to an empty string.
        login(roomId, userId, role, nickname, password, "", callBack);
    }

    /**
     * @param roomId     房间id
     * @param userid     用户id
     * @param role       注入加入参数 0=>presenter,1=>talker,2=>auditor,4=>assistant
     * @param nickname   用户呢称
     * @param password   密码
     * @param customInfo 自定义登录参数
     * @param callBack   回调接口
     */
    public synchronized void login(final String roomId, final String userid, final int role, final String nickname, final String password, final String customInfo, final CCAtlasCallBack<String> callBack) {
        if (PatchProxy.proxy(new Object[]{roomId, userid, new Integer(role), nickname, password, customInfo, callBack}, this, changeQuickRedirect, false, 67, new Class[]{String.class, String.class, Integer.TYPE, String.class, String.class, String.class, CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-2/" + "login?roomId=" + roomId
                + "&userId=" + userid + "&role=" + role + "&nickname=" + nickname + "&password=" + (password == null ? null : "***") + "&custominfo=" + customInfo);
        ObjectHelper.requireNonNull(roomId, "roomid == null");
        ObjectHelper.requireNonNull(userid, "userid == null");
        ObjectHelper.requireNonNull(nickname, "nickname == null");
        dispatch(userid, new CCAtlasCallBack<CCCityListSet>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(CCCityListSet ccCityListSet) {
                handleCityListSet(ccCityListSet);
            }

            public void handleCityListSet(CCCityListSet ccCityListSet) {
                if (PatchProxy.proxy(new Object[]{ccCityListSet}, this, changeQuickRedirect, false, 427, new Class[]{CCCityListSet.class}, Void.TYPE).isSupported) {
                    return;
                }

                new CCLoginRequest(roomId, userid, role, nickname, password, customInfo, new CCRequestCallback<String>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(String session) {
                        handleLoginToken(session);
                    }

                    public void handleLoginToken(String session) {
                        if (PatchProxy.proxy(new Object[]{session}, this, changeQuickRedirect, false, 429, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        // The caller is notified before sessionId is stored, so code inside
                        // onSuccess still sees the previous session.
                        callBack.onSuccess(session);
                        CCAtlasClient.this.sessionId = session;
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        if (PatchProxy.proxy(new Object[]{Integer.valueOf(errCode), errMsg}, this, changeQuickRedirect, false, 430, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        callBack.onFailure(errCode, errMsg);
                    }
                });
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(errCode), errMsg}, this, changeQuickRedirect, false, 428, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }

                // dispatch失败时仍以当前域名登录
                new CCLoginRequest(roomId, userid, role, nickname, password, customInfo, new CCRequestCallback<String>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(String session) {
                        handleLoginToken(session);
                    }

                    public void handleLoginToken(String session) {
                        if (PatchProxy.proxy(new Object[]{session}, this, changeQuickRedirect, false, 431, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        callBack.onSuccess(session);
                        CCAtlasClient.this.sessionId = session;
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        if (PatchProxy.proxy(new Object[]{Integer.valueOf(errCode), errMsg}, this, changeQuickRedirect, false, 432, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        callBack.onFailure(errCode, errMsg);
                    }
                });
            }
        });
    }

    /**
     * The older overloads pass the stored context field and isUpdateRtmpLayout=false unless it is
     * given.
     */
    @Deprecated
    public synchronized void join(String roomId, String sessionId,
                                  String appId, String areaCode,
                                  CCAtlasCallBack<CCInteractBean> callBack) {
        join(context, roomId, sessionId, appId, areaCode, false, callBack);
    }

    public synchronized void join(Application application, String roomId, String sessionId,
                                  String appId, String areaCode,
                                  CCAtlasCallBack<CCInteractBean> callBack) {
        if (PatchProxy.proxy(new Object[]{application, roomId, sessionId, appId, areaCode, callBack}, this, changeQuickRedirect, false, 68, new Class[]{Application.class, String.class, String.class, String.class, String.class, CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        join(application, roomId, sessionId, appId, areaCode, false, callBack);
    }

    @Deprecated
    public synchronized void join(String roomId, String sessionId,
                                  String appId, String areaCode,
                                  boolean isUpdateRtmpLayout, CCAtlasCallBack<CCInteractBean> callBack) {
        join(context, roomId, sessionId, appId, areaCode, isUpdateRtmpLayout, callBack);
    }

    private String mRoomId;
    private boolean joinInProgress;

    /**
     * Entry point for entering a room. The room config is fetched first, and only if its version
     * check passes does joinRoom run. Only one join may be pending at a time; the flag is set here
     * and cleared in both outcomes of the config request, so a second call before the reply is
     * rejected with 8005.
     */
    public synchronized void join(final Context context, final String roomId, final String sessionId,
                                  final String appId, final String areaCode,
                                  final boolean isUpdateRtmpLayout, final CCAtlasCallBack<CCInteractBean> callBack) {
        if (PatchProxy.proxy(new Object[]{context, roomId, sessionId, appId, areaCode, new Byte(isUpdateRtmpLayout ? (byte) 1 : (byte) 0), callBack}, this, changeQuickRedirect, false, 69, new Class[]{Context.class, String.class, String.class, String.class, String.class, Boolean.TYPE, CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-2/" + "join?roomId=" + roomId + "&sessionId=" + sessionId + "&appId=" + appId + "&areaCode=" + areaCode + "&isUpdateRtmpLayout=" + isUpdateRtmpLayout);
        ObjectHelper.requireNonNull(roomId, "roomId == null");
        ObjectHelper.requireNonNull(sessionId, "sessionId == null");
        ObjectHelper.requireNonNull(appId, "accountId == null");
        // 加入请求进行中时拒绝重复加入
        if (joinInProgress) {
            callBack.onFailure(8005, Tools.getString(R.string.cc_join_fail_repeat));
            return;
        }
        // Set before the request is sent, so a call that comes in while the request is in flight
        // sees it.
        joinInProgress = true;

        // 保存RoomId
        this.mRoomId = roomId;

        // 获取房间配置
        new CCGetRoomConfigRequest(mRoomId, new CCRequestCallback<CCRoomConfig>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(CCRoomConfig ccRoomConfig) {
                handleRoomConfig(ccRoomConfig);
            }

            public void handleRoomConfig(CCRoomConfig ccRoomConfig) {
                if (PatchProxy.proxy(new Object[]{ccRoomConfig}, this, changeQuickRedirect, false, 464, new Class[]{CCRoomConfig.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Cleared before any branch, so a new join is allowed again once a config reply
                // arrives, whatever it contains.
                joinInProgress = false;
                if (ccRoomConfig != null) {
                    CCVersionInfo versionInfo = ccRoomConfig.getVersionInfo();
                    // A version check value of 1 stops the join and passes the server's update
                    // text to the caller with code 8004. Any other value continues.
                    if (versionInfo.getVersionCheck() == 1) {
                        callBack.onFailure(8004, versionInfo.getUpdateDesc());
                    } else {
                        // 继续进入房间
                        joinRoom(context, sessionId, appId, areaCode, mRoomId, callBack, isUpdateRtmpLayout, ccRoomConfig);
                        // 存储成员变量
                        classOverInfo = ccRoomConfig.getCcCountClassOverInfo();
                        translate = ccRoomConfig.isTranslate();
                        previewDocJson = ccRoomConfig.getPreview_document();
                        page_change_switch = ccRoomConfig.isPage_change_switch();
                        namedInfo = ccRoomConfig.getNamedInfo();
                        font_size = ccRoomConfig.getFont_size();
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(errCode), errMsg}, this, changeQuickRedirect, false, 465, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Cleared before the caller is told, so the caller may retry join from inside
                // onFailure.
                joinInProgress = false;
                callBack.onFailure(errCode, errMsg);

                // The third argument is fixed at -1. The tag names the failed step, for example
                // "room/config:timeout" when errMsg is "timeout".
                CCYktLogManager.joinFailLog(appId, sessionId, -1, errCode, "room/config:" + errMsg, System.currentTimeMillis());
            }
        });
    }

}
