package com.bokecc.sskt.base;

import android.content.Context;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.bean.CCCoursewareInfo;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCSendDrawBean;
import com.bokecc.sskt.base.bean.CCSendPageChangeBean;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.CCOnCoursewareListener;
import com.bokecc.sskt.base.callback.OnAllowSubscribeListener;
import com.bokecc.sskt.base.callback.OnNotifyMaiStatusLisnter;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.CCRoomPlayUrlRequest;
import com.bokecc.sskt.base.common.util.CCInteractSDK;
import com.bokecc.sskt.base.common.util.ObjectHelper;
import com.bokecc.sskt.base.common.util.ToolsTemp;
import com.bokecc.sskt.base.doc.DrawBaseBean;
import com.bokecc.sskt.base.doc.LinePoint;
import com.bokecc.sskt.base.im.ImManager;
import com.bokecc.sskt.base.im.listener.CCPracticeListener;
import com.bokecc.sskt.base.im.manager.ResultCallback;
import com.bokecc.sskt.base.mqtt2.MqttToken;
import com.bokecc.sskt.base.mqtt2.TokenRequest;
import com.bokecc.sskt.base.push.CCSocketManager;
import com.bokecc.stream.ali.CCAliPlayer;
import com.bokecc.stream.ali.CCBasePlayer;
import com.bokecc.stream.ali.CCIjkPlayer;
import com.bokecc.stream.ali.CCPlayerListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CCAtlasClient {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;

    private String accountId;

    private String mRoomId;

    private int role;

    private ResultCallback groupCallback;


    private CCPracticeListener practiceListener;
    private OnAllowSubscribeListener allowSubscribeListener;
    private OnNotifyMaiStatusLisnter notifyMaiStatusListener;
    private CCOnCoursewareListener coursewareListener;

    private CCInteractBean interactBean;

    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

    /**
     * 获取房间播放地址
     *
     * @param callBack 结果回调
     */
    public void getRoomPlayUrl(final CCAtlasCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 156,
                new Class[]{CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        ObjectHelper.requireNonNull(callBack, "callBack == null");
        ObjectHelper.requireNonNull(callBack, "callBack == null");
        Tools.log("CCAtlasClient", "1-11/getRoomPlayUrl");
        String playUrlRole;
        if (role == 8) {
            playUrlRole = "";
        } else if (role == 9) {
            playUrlRole = "";
        } else {
            callBack.onFailure(101, Tools.getString(R.string.cc_change_role_no_rtmp));
            return;
        }
        new CCRoomPlayUrlRequest(accountId, mRoomId, playUrlRole, new CCRequestCallback<JSONObject>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(JSONObject response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 433,
                        new Class[]{JSONObject.class}, void.class).isSupported) {
                    return;
                }
                callBack.onSuccess(response);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (PatchProxy.proxy(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, 434,
                        new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                callBack.onFailure(errorCode, errorMsg);
            }
        });
    }

    /**
     * 根据当前角色创建播放器
     */
    public CCBasePlayer initPlayer(CCPlayerListener playerListener) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{playerListener}, this, changeQuickRedirect, false, 157,
                new Class[]{CCPlayerListener.class}, CCBasePlayer.class);
        if (result.isSupported) {
            return (CCBasePlayer) result.result;
        }
        ObjectHelper.requireNonNull(playerListener, "playerListener == null");
        ObjectHelper.requireNonNull(playerListener, "playerListener == null");
        if (role == 8 || role == 9) {
            if (role == 8) {
                return new CCAliPlayer(context, playerListener);
            } else if (role == 9) {
                return new CCIjkPlayer(context, playerListener);
            } else {
                return new CCIjkPlayer(context, playerListener);
            }
        }
        throw new Exception("role is exception");
    }

    /**
     * 此方法用于白板画线
     */
    public void sendLine(String strokeId, int strokeColor, String docId, int n, int n1,
                         String fileName, float strokeAlpha, ArrayList<LinePoint> points, String type) {
        if (PatchProxy.proxy(new Object[]{strokeId, strokeColor, docId, n, n1, fileName, strokeAlpha, points, type},
                this, changeQuickRedirect, false, 158,
                new Class[]{String.class, int.class, String.class, int.class, int.class, String.class, float.class,
                        ArrayList.class, String.class}, void.class).isSupported) {
            return;
        }
        try {
            if (interactBean != null) {
                CCSocketManager.getInstance().line(interactBean.getUserName(),
                        interactBean.getUserId(),
                        strokeId, strokeColor, docId, n, n1, fileName, strokeAlpha,
                        points, type, interactBean.getLiveTime());
            }
        } catch (Exception e) {
            Tools.handleException(e);
        }
    }

    public void sendLineToIM(CCSendDrawBean ccSendDrawBean) {
        if (PatchProxy.proxy(new Object[]{ccSendDrawBean}, this, changeQuickRedirect, false, 159,
                new Class[]{CCSendDrawBean.class}, void.class).isSupported) {
            return;
        }
        try {
            Tools.log("CCAtlasClient", "sendLineToIM=");
            JSONObject imSendObject = new JSONObject();
            if (interactBean != null) {
                /**
                 * IM 头部
                 */
                imSendObject.put("msgId", generateMsgId());
                imSendObject.put("functionCode", "class-bluetooth-draw");
                imSendObject.put("liveId", interactBean.getLiveId());
                imSendObject.put("localTime", ToolsTemp.getLocalTimeISO8601());
                imSendObject.put("broadcast", ccSendDrawBean.isBroadcast());
                /**
                 * toUserIdList记录
                 */
                ArrayList<String> toUserIdList = ccSendDrawBean.getToUserIdList();
                JSONArray jsonArray = new JSONArray();
                if (toUserIdList != null && toUserIdList.size() > 0) {
                    Iterator<String> iterator = toUserIdList.iterator();
                    while (iterator.hasNext()) {
                        String str = iterator.next();
                        jsonArray.put(str);
                    }
                }
                imSendObject.put("toUserIdList", jsonArray);
                imSendObject.put("eventName", "bluetooth_draw");
            }

            JSONObject msgValueObject = new JSONObject();
            msgValueObject.put("action", "bluetooth_draw");
            msgValueObject.put("fromUserId", interactBean.getUserId());
            msgValueObject.put("ownerUserId", ccSendDrawBean.getOwnerUserId());
            msgValueObject.put("ownerUserName", interactBean.getUserName());
            msgValueObject.put("role", roleName(role));
            String liveTime = interactBean.getLiveTime();
            if (liveTime != null) {
                try {
                    if (liveTime.trim().length() != 0) {
                        msgValueObject.put("time", (System.currentTimeMillis() - Long.valueOf(liveTime)) / 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            JSONObject value = new JSONObject();
            JSONObject data = new JSONObject();
            JSONArray drawObjArr = new JSONArray();
            data.put("alpha", 1);
            data.put("color", ccSendDrawBean.getColor());
            data.put("viewername", interactBean.getUserName());
            data.put("viewerid", interactBean.getUserId());
            data.put("drawid", ccSendDrawBean.getDrawId());
            data.put("docid", ccSendDrawBean.getDocId());
            try {
                List<LinePoint> drawPointList = ccSendDrawBean.getPoints();
                for (LinePoint linePoint : drawPointList) {
                    JSONObject obj = new JSONObject();
                    obj.put("", linePoint.x);
                    obj.put("", linePoint.y);
                    drawObjArr.put(obj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            data.put("draw", drawObjArr);
            data.put("height", ccSendDrawBean.getHeight());
            data.put("name", ccSendDrawBean.getFileName());
            data.put("page", ccSendDrawBean.getPage());
            data.put("thickness", ccSendDrawBean.getThickness());
            data.put("type", 2);
            data.put("width", ccSendDrawBean.getWidth());

            value.put("fileName", ccSendDrawBean.getFileName());
            value.put("page", ccSendDrawBean.getPage());
            value.put("data", data);
            msgValueObject.put("value", value);

            final String msgValue = msgValueObject.toString();
            final String msgIdCopy = imSendObject.toString();
            ImManager.getInstance().sendGeneralEvent(msgIdCopy, msgValue);
        } catch (Exception e) {
            Tools.handleException(e);
        }
    }

    public void sendPageChangeToIM(CCSendPageChangeBean ccSendPageChangeBean) {
        if (PatchProxy.proxy(new Object[]{ccSendPageChangeBean}, this, changeQuickRedirect, false, 160,
                new Class[]{CCSendPageChangeBean.class}, void.class).isSupported) {
            return;
        }
        try {
            Tools.log("CCAtlasClient", "sendPageChangeToIM=");
            JSONObject imSendObject = new JSONObject();
            String msgId = generateMsgId();
            if (interactBean != null) {
                imSendObject.put("msgId", msgId);
                imSendObject.put("functionCode", "class-bluetooth-page-change");
                imSendObject.put("liveId", interactBean.getLiveId());
                imSendObject.put("localTime", ToolsTemp.getLocalTimeISO8601());
                imSendObject.put("broadcast", ccSendPageChangeBean.isBroadcast());
                /**
                 * toUserIdList记录
                 */
                ArrayList<String> toUserIdList = ccSendPageChangeBean.getToUserIdList();
                JSONArray jsonArray = new JSONArray();
                if (toUserIdList != null && toUserIdList.size() > 0) {
                    for (String accountId : toUserIdList) {
                        jsonArray.put(accountId);
                    }
                }
                imSendObject.put("toUserIdList", jsonArray);
                imSendObject.put("eventName", "bluetooth_page_change");
            }

            JSONObject msgValueObject = new JSONObject();
            try {
                msgValueObject.put("action", "bluetooth_page_change");
                JSONObject data = new JSONObject();
                data.put("docid", ccSendPageChangeBean.getDocId());
                data.put("fileName", ccSendPageChangeBean.getFileName());
                data.put("totalPage", ccSendPageChangeBean.getTotalPage());
                data.put("liveid", interactBean.getLiveId());
                data.put("url", ccSendPageChangeBean.getUrl());
                data.put("useSDK", ccSendPageChangeBean.isUseSDK());
                data.put("mode", ccSendPageChangeBean.getMode());
                data.put("page", ccSendPageChangeBean.getPage());
                data.put("width", ccSendPageChangeBean.getWidth());
                data.put("height", ccSendPageChangeBean.getHeight());
                data.put("msgid", msgId);
                msgValueObject.put("value", data);
                msgValueObject.put("time", (System.currentTimeMillis() - Long.valueOf(interactBean.getLiveTime())) / 1000);
            } catch (Exception e) {
                Tools.handleException(e);
            }

            String msgValue = msgValueObject.toString();
            final String msgIdCopy = imSendObject.toString();
            ImManager.getInstance().sendGeneralEvent(msgIdCopy, msgValue);
        } catch (Exception e) {
            Tools.handleException(e);
        }
    }

    private String generateMsgId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 161,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (interactBean != null) {
            return interactBean.getLiveId() + "_" + getUserIdInPusher() + "_" + System.currentTimeMillis();
        } else {
            return null;
        }
    }

    /**
     * 此方法用于白板画线，多一个整型标记参数
     */
    public void sendLine(int lineFlag, String strokeId, int strokeColor, String docId, int n, int n1,
                         String fileName, float strokeAlpha, ArrayList<LinePoint> points, String type) {
        if (PatchProxy.proxy(new Object[]{lineFlag, strokeId, strokeColor, docId, n, n1, fileName, strokeAlpha,
                        points, type}, this, changeQuickRedirect, false, 162,
                new Class[]{int.class, String.class, int.class, String.class, int.class, int.class, String.class,
                        float.class, ArrayList.class, String.class}, void.class).isSupported) {
            return;
        }
        try {
            if (interactBean != null) {
                CCSocketManager.getInstance().line(lineFlag, interactBean.getUserName(),
                        interactBean.getUserId(),
                        strokeId, strokeColor, docId, n, n1, fileName, strokeAlpha,
                        points, type, interactBean.getLiveTime());
            }
        } catch (Exception e) {
            Tools.handleException(e);
        }
    }

    public void sendDrawData(DrawBaseBean drawBean) {
        if (PatchProxy.proxy(new Object[]{drawBean}, this, changeQuickRedirect, false, 163,
                new Class[]{DrawBaseBean.class}, void.class).isSupported) {
            return;
        }
        try {
            if (interactBean != null) {
                CCSocketManager.getInstance().sendDrawData(drawBean, interactBean.getUserName(),
                        interactBean.getUserId(), interactBean.getLiveTime());
            }
        } catch (Exception e) {
            Tools.handleException(e);
        }
    }

    /**
     * 此方法用于白板橡皮擦
     */
    public void sendEraser(String strokeId, int strokeColor, String docId, int n, int n1,
                           String fileName, float strokeAlpha, ArrayList<LinePoint> points, String type) {
        if (PatchProxy.proxy(new Object[]{strokeId, strokeColor, docId, n, n1, fileName, strokeAlpha, points, type},
                this, changeQuickRedirect, false, 164,
                new Class[]{String.class, int.class, String.class, int.class, int.class, String.class, float.class,
                        ArrayList.class, String.class}, void.class).isSupported) {
            return;
        }
        try {
            CCSocketManager.getInstance().eraser(interactBean.getUserName(), interactBean.getUserId(),
                    strokeId, strokeColor, docId, n, n1, fileName, strokeAlpha,
                    points, type, interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 撤销笔迹
     */
    public void undo(String drawId, int pageId, String docId, String pageName) {
        if (PatchProxy.proxy(new Object[]{drawId, pageId, docId, pageName}, this, changeQuickRedirect, false, 165,
                new Class[]{String.class, int.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        try {
            CCSocketManager.getInstance().undo(interactBean.getUserId(),
                    drawId, pageId, docId, pageName, interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除笔迹
     */
    public void clear(String drawId, int pageId, String docId, String pageName) {
        if (PatchProxy.proxy(new Object[]{drawId, pageId, docId, pageName}, this, changeQuickRedirect, false, 166,
                new Class[]{String.class, int.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        try {
            if (interactBean != null) {
                CCSocketManager.getInstance().clear(interactBean.getUserId(),
                        drawId, pageId, docId, pageName, interactBean.getLiveTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCoursewareListener(CCOnCoursewareListener coursewareListener) {
        this.coursewareListener = coursewareListener;
    }

    /**
     * 设置课堂练习回调
     */
    public void setPracticeListener(CCPracticeListener practiceListener) {
        this.practiceListener = practiceListener;
    }

    public void sendIMCoursewareItem(String operateType, CCCoursewareInfo ccCoursewareInfo) {
        if (PatchProxy.proxy(new Object[]{operateType, ccCoursewareInfo}, this, changeQuickRedirect, false, 167,
                new Class[]{String.class, CCCoursewareInfo.class}, void.class).isSupported) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("message_from", "class");
            object.put("action", "hdb_operate");
            String time = getInteractBean().getLiveTime();
            long currentTime = Tools.getCurrentTimeMillis();
            object.put("time", currentTime - (Long.parseLong(time)));
            object.put("roomid", getRoomId());
            object.put("page", ccCoursewareInfo.getPage());
            if (interactBean.getWhiteboardType() == 3) {
                object.put("", 2);
            }

            JSONObject value = new JSONObject();
            value.put("type", operateType);
            value.put("recordid", "recordid");
            value.put("viewerid", getUserIdInPusher());
            value.put("msgid", getInteractBean().getLiveId() + "_" + getUserIdInPusher() + "_" + Tools.getCurrentTimeMillis());
            String liveid = getInteractBean().getLiveId();
            value.put("liveid", liveid);
            String pathId = (ccCoursewareInfo.getPathId() != null && ccCoursewareInfo.getPathId().length() != 0)
                    ? ccCoursewareInfo.getPathId() : operateType;
            value.put("", pathId);

            if ("delete".equals(operateType)) {
                value.put("data", ccCoursewareInfo.getDeleteJsonObject());
            } else if ("wheel".equals(operateType)) {
                value.put("data", ccCoursewareInfo.getWheelJsonObject());
            } else {
                value.put("data", ccCoursewareInfo.getJsonObject());
            }
            object.put("value", value);

            ImManager.getInstance().sendChatMessage(object.toString(),
                    new ResultCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(Object o) {
                            if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 435,
                                    new Class[]{Object.class}, void.class).isSupported) {
                                return;
                            }
                            Tools.log(o.toString());
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            if (PatchProxy.proxy(new Object[]{errCode, errMsg}, this, changeQuickRedirect, false, 436,
                                    new Class[]{int.class, String.class}, void.class).isSupported) {
                                return;
                            }
                            Tools.logw("sendCoursewareItem",
                                    "errorCode:" + errCode + ", errorMsg:" + errMsg);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 请求 MQTT token，成功后通过 IM 广播并注册监听
    private void requestMqttToken(String userId, String userName) {
        if (PatchProxy.proxy(new Object[]{userId, userName}, this, changeQuickRedirect, false, 168,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        new TokenRequest(userId, userName, new CCRequestCallback<MqttToken>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(MqttToken mqttToken) {
                if (PatchProxy.proxy(new Object[]{mqttToken}, this, changeQuickRedirect, false, 437,
                        new Class[]{MqttToken.class}, void.class).isSupported) {
                    return;
                }
                ImManager.getInstance()
                        .sendBroadcastMessage(mqttToken.getImToken(), interactBean.getUserId(), "", "",
                                "class-hdb", "hdb_operate", new JSONArray(), groupCallback);
                registerListeners2();
            }

            @Override
            public void onFailure(int i, String s) {
                if (PatchProxy.proxy(new Object[]{i, s}, this, changeQuickRedirect, false, 438,
                        new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                Tools.log("CCAtlasClient", "CCGetMqttTokenRequest onFailure:" + s + "," + "errorCode:" + i);
            }
        });
    }

}
