package com.bokecc.sskt.base;
import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;
import com.bokecc.common.log.CCLogRequestCallback;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.mqtt2.AtlasSocketHelper;
import com.bokecc.sskt.base.mqtt.MqttManager;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnAtlasServerListener;
import com.bokecc.sskt.base.callback.OnDocViewListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherDocListener;
import com.bokecc.sskt.base.callback.OnGetVoiceVolumeListener;
import com.bokecc.sskt.base.callback.OnMediaModeUpdateListener;
import com.bokecc.sskt.base.callback.OnPublishStreamErrListener;
import com.bokecc.sskt.base.callback.OnStreamNetStatsListener;
import com.bokecc.sskt.base.callback.OnStreamStatsListener;
import com.bokecc.sskt.base.callback.OnSwitchSpeak;
import com.bokecc.sskt.base.callback.OnTemplateTypeUpdateListener;
import com.bokecc.sskt.base.common.network.CCReportRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.CCRoomFailedLogUploadRequest;
import com.bokecc.sskt.base.common.network.CCRoomMsgRequest;
import com.bokecc.sskt.base.common.network.net.EasyCall;
import com.bokecc.sskt.base.common.network.net.EasyCallback;
import com.bokecc.sskt.base.common.network.net.EasyResponse;
import com.bokecc.sskt.base.common.util.CCInteractSDK;
import com.bokecc.sskt.base.common.util.ObjectHelper;
import com.bokecc.sskt.base.common.util.SysUtils;
import com.bokecc.sskt.base.push.SocketUrlManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CCAtlasClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is static, so one audio bitrate is shared by all clients and goes into every speak-off
     * notify.
     */
    private static int mAudioBitrate = 50;
    /**
     * This holds every message id seen so far, shared by the whole process. It is guarded by the
     * lock on filterDuplicateMessages.
     */
    private static ArrayList<String> pendingIds = new ArrayList<>();
    private OnSwitchSpeak speakSwitchListener;
    private CCInteractBean interactBean;
    private int role;
    private String accountId;
    private OnDoubleTeacherDocListener doubleTeacherDocListener;
    private int platform;
    @Deprecated
    public CopyOnWriteArrayList<SubscribeRemoteStream> mSubableRemoteStreams;
    private String areaCode;
    private int mResolution;
    private int mVideoBitrate;
    private List<EasyCall> pendingCalls;
    private AtlasSocketHelper socketHelper;
    private Context context;
    private AtlasApiService apiService;

    @Deprecated
    public void setPlayViewModeFit(boolean fit) {
    }

    // listener 监听
    @Deprecated
    public void setOnAtlasServerListener(OnAtlasServerListener onAtlasServerListener) {
    }

    @Deprecated
    public void setOnDocViewListener(OnDocViewListener onDocViewListener) {
    }

    @Deprecated
    public void setOnStreamNetStatsListener(OnStreamNetStatsListener onStreamNetStatsListener) {
    }

    @Deprecated
    public void setOnMediaModeUpdateListener(OnMediaModeUpdateListener onMediaModeUpdateListener) {
    }

    @Deprecated
    public void setOnTemplateTypeUpdateListener(OnTemplateTypeUpdateListener onTemplateTypeUpdateListener) {
    }

    @Deprecated
    public void setOnPublishStreamErrListener(OnPublishStreamErrListener onPublishStreamErrListener) {
    }

    @Deprecated
    public void setOnStreamStatsListener(OnStreamStatsListener onStreamStatsListener) {
    }

    @Deprecated
    public void setOnGetVoiceVolumeListener(OnGetVoiceVolumeListener onGetVoiceVolumeListener) {
    }

    @Deprecated
    private void closeSpeakStream(String streamId,
            final CCAtlasCallBack<Void> callBack) {
        // A null streamId means the caller's own stream, so the user id is sent in its place.
        apiService.closeSpeak(streamId == null ? interactBean.getUserId() : streamId,
                interactBean.getRoom().getRoomId(), new EasyCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        // A method-level patch takes over the callback when isSupported is true.
                        // The numbers 597 and 598 identify this pair of callbacks to the patch
                        // system.
                        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 597,
                                new Class[]{EasyCall.class, EasyResponse.class}, void.class).isSupported) {
                            return;
                        }
                        // The speak-off follow-up below runs only when a callback was given. With
                        // a null callBack the server request still goes out, but no local state
                        // changes.
                        if (callBack != null) {
                            notifySuccess(callBack, null);
                            // Platform 1 sends the aid as the stream identifier and restores the
                            // saved resolution first. Platform 2 sends the Zego stream id. Any
                            // other platform only unpublishes locally and sends no notify.
                            if (platform == 1) {
                                setResolution(mResolution);
                                // The notify carries the current video bitrate, the static audio
                                // bitrate (50 unless changed) and the local time in milliseconds.
                                // The final null means no reply is handled.
                                apiService.notifySpeakOff(interactBean.getRoom().getRoomId(),
                                        interactBean.getUserId(),
                                        String.valueOf(interactBean.getAid()),
                                        mVideoBitrate,
                                        mAudioBitrate,
                                        System.currentTimeMillis(),
                                        null);
                                if (speakSwitchListener != null) speakSwitchListener.OnSwitchSpeakOff();
                            } else if (platform == 2) {
                                apiService.notifySpeakOff(interactBean.getRoom().getRoomId(),
                                        interactBean.getUserId(),
                                        interactBean.getZegoStreamId(),
                                        mVideoBitrate,
                                        mAudioBitrate,
                                        System.currentTimeMillis(),
                                        null);
                                if (speakSwitchListener != null) speakSwitchListener.OnSwitchSpeakOff();
                            } else {
                                unLocalPublish(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 598,
                                new Class[]{EasyCall.class, Throwable.class}, void.class).isSupported) {
                            return;
                        }
                        if (callBack != null) {
                            notifyFailure(1004,
                                    t.getMessage(), callBack);
                        }
                    }
                });
    }

    @Deprecated
    private void stopSpeakStream(String streamId,
                                  final CCAtlasCallBack<Void> callBack) {
        apiService.stopSpeak(streamId == null ? interactBean.getUserId() : streamId,
                interactBean.getRoom().getRoomId(), new EasyCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 595,
                                new Class[]{EasyCall.class, EasyResponse.class}, void.class).isSupported) {
                            return;
                        }
                        if (callBack != null) {
                            notifySuccess(callBack, null);
                            if (platform == 1) {
                                // Unlike closeSpeakStream, the local speak-off only happens when
                                // the stopped stream belongs to this user. This is judged by the
                                // stream id containing the user id. Stopping someone else's stream
                                // only reports success.
                                if (streamId != null && streamId.contains(interactBean.getUserId())){
                                    setResolution(mResolution);
                                    apiService.notifySpeakOff(interactBean.getRoom().getRoomId(),
                                            interactBean.getUserId(),
                                            String.valueOf(interactBean.getAid()),
                                            mVideoBitrate,
                                            mAudioBitrate,
                                            System.currentTimeMillis(),
                                            null);
                                    if (speakSwitchListener != null) speakSwitchListener.OnSwitchSpeakOff();
                                }
                            } else if (platform == 2) {
                                if (streamId != null && streamId.contains(interactBean.getUserId())) {
                                    apiService.notifySpeakOff(interactBean.getRoom().getRoomId(),
                                            interactBean.getUserId(),
                                            interactBean.getZegoStreamId(),
                                            mVideoBitrate,
                                            mAudioBitrate,
                                            System.currentTimeMillis(),
                                            null);
                                    if (speakSwitchListener != null) speakSwitchListener.OnSwitchSpeakOff();
                                }
                            } else {
                                unLocalPublish(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 596,
                                new Class[]{EasyCall.class, Throwable.class}, void.class).isSupported) {
                            return;
                        }
                        if (callBack != null) {
                            notifyFailure(1004,
                                    t.getMessage(), callBack);
                        }
                    }
                });
    }


    @Deprecated
    private void reset() {
    }

    /**
     * 助教更新发言权限
     */
    public void assistantUpdateSpeakStatus(String roomId, String userId, String targetId, String permission, final CCAtlasCallBack<Void> callBack) {
        if (PatchProxy.proxy(new Object[]{roomId, userId, targetId, permission, callBack}, this, changeQuickRedirect, false, 278,
                new Class[]{String.class, String.class, String.class, String.class, CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        apiService.updateSpeakStatus(roomId, userId, targetId, permission, new EasyCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 599,
                        new Class[]{EasyCall.class, EasyResponse.class}, void.class).isSupported) {
                    return;
                }
                if (callBack != null) {
                    // On success the callback is called directly rather than through
                    // notifySuccess. A failure is not reported to the caller at all.
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
            }
        });
    }

    @Deprecated
    private void revokeSpeak(String streamId,
            final CCAtlasCallBack<Void> callBack) {
        apiService.revokeSpeak(streamId, interactBean.getRoom().getRoomId(), new EasyCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 600,
                        new Class[]{EasyCall.class, EasyResponse.class}, void.class).isSupported) {
                    return;
                }
                if (callBack != null) {
                    notifySuccess(callBack, null);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 601,
                        new Class[]{EasyCall.class, Throwable.class}, void.class).isSupported) {
                    return;
                }
                if (callBack != null) {
                    notifyFailure(1004,
                            t.getMessage(), callBack);
                }
            }
        });
    }



    /**主动更新
     * @param timestamp
     */
    @Deprecated
    public void dealUserSync(long timestamp ) {
        JSONObject socketObject = new JSONObject();
        JSONObject msgObject = new JSONObject();
        try {
            // Both sync messages share one envelope: "time" is the send time in milliseconds,
            // "type" names the sync kind, and "data" holds the payload.
            socketObject.put("time", System.currentTimeMillis());
            socketObject.put("type", "list_sync");
            // getInteractBean() is read before the null check on interactBean below, so the check
            // only guards the publish step.
            msgObject.put("userid", getInteractBean().getUserId());
            msgObject.put("timestamp", timestamp);
            socketObject.put("data", msgObject);
            if(interactBean != null) {
                // The message is published on the room's topic, using the room id of the current
                // interactBean.
                MqttManager.getInstance().publish2(interactBean.getRoom().getRoomId(), socketObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Deprecated
    public void dealDocSync(String userId, String pageData, long timestamp) {
        JSONObject socketObject = new JSONObject();
        JSONObject msgObject = new JSONObject();
        try {
            socketObject.put("time", System.currentTimeMillis());
            socketObject.put("type", "doc_sync");
            msgObject.put("userid", userId);
            msgObject.put("timestamp", timestamp);
            msgObject.put("pageData", pageData);
            socketObject.put("data", msgObject);
            // The page data is forwarded as an opaque string. Its format is set by the sender and
            // the receiving side.
            MqttManager.getInstance().publish2(interactBean.getRoom().getRoomId(), socketObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    private String getTime(long time) {
        // The output has hours, minutes and seconds only, in the device's default time zone, with
        // no date. For example, a time of 0 in a UTC zone formats as "00:00:00".
        String hms = "HH:mm:ss";
        // A new SimpleDateFormat is created on each call. That class is not thread-safe, so an
        // instance should not be shared.
        SimpleDateFormat sdf = new SimpleDateFormat(hms);
        return sdf.format(new Date(time));
    }

    @Deprecated
    public void setRegion(String streamId,final CCAtlasCallBack<Void> callBack){
        // Only the first stream whose id matches is used, because of the break after it. If no
        // stream matches, no request is sent and the callback is never called.
        for (SubscribeRemoteStream subStream : mSubableRemoteStreams) {
            if (subStream.getRemoteStream().getStreamId().equals(streamId)){
                EasyCall call = apiService.setRegion(interactBean.getRoom().getRoomId(),
                        accountId, subStream.getRemoteStream().getStreamId(), role,
                        new EasyCallback() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onResponse(EasyCall call, EasyResponse response) {
                                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 602,
                                        new Class[]{EasyCall.class, EasyResponse.class}, void.class).isSupported) {
                                    return;
                                }
                                // callBack is passed on without a null check here, unlike the
                                // speak methods.
                                notifySuccess(callBack, null);
                            }

                            @Override
                            public void onFailure(EasyCall call, Throwable t) {
                                if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 603,
                                        new Class[]{EasyCall.class, Throwable.class}, void.class).isSupported) {
                                    return;
                                }
                                notifyFailure(1001, t.getMessage(), callBack);
                            }
                        });
                // The call is kept in pendingCalls so it can be dealt with later, for example
                // cancelled.
                pendingCalls.add(call);
                break;
            }
        }
    }

    @Deprecated
    private void sendReport() {
        // The request is sent from its constructor, so the object is never kept. The "" +
        // concatenation turns the presenter bitrate into a string.
        new CCReportRequest(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getLiveId(),
                interactBean.getIsp(), areaCode, "" + interactBean.getPresenterBitrate(), SysUtils.getSystemInfo(),
                SocketUrlManager.getInstance().getSocketUrl(), true, SysUtils.checkAudioPermission(context),
                SysUtils.getVerName(context), getRoleString(role));
    }

    /**
     * Drops messages whose "msgid" has already been seen. Ids are remembered in the static
     * pendingIds list for the life of the process, and nothing in this class removes them. The
     * method is static synchronized, so checking and then adding an id is atomic across threads. A
     * JSONObject comes back unchanged if it is new or has no "msgid", and as null if its id is a
     * repeat. A JSONArray comes back as a new array of only its unseen or id-less entries, or as
     * null when none remain. Any other type gives null.
     */
    private static synchronized Object filterDuplicateMessages(Object object) {
        // Every non-trivial method starts with this PatchProxy check. When a hot patch is
        // installed for this method's index (279 here), the patch's result is used and the body
        // below is skipped. Each index must stay unique to its method.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{object}, null, changeQuickRedirect, true, 279,
                new Class[]{Object.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        if (object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            JSONObject values = jsonObject.optJSONObject("value");
            // Every element is expected to carry a "value" object. Only that inner object is
            // checked for "msgid", never the outer message.
            if (values.has("msgid")) {
                String msgId = values.optString("msgid");
                if (pendingIds.contains(msgId))
                    return null;
                pendingIds.add(msgId);
            }
            return object;
        } else if (object instanceof JSONArray) {
            JSONArray result = new JSONArray();
            JSONArray jsonArray = (JSONArray) object;
            // Order is kept, and a repeat inside the same array is also dropped. For example, ids
            // [a, b, a] with none seen before give [a, b], and a then b are added to pendingIds.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                JSONObject values = jsonObject.optJSONObject("value");
                if (values.has("msgid")) {
                    String msgId = values.optString("msgid");
                    if (!pendingIds.contains(msgId)) {
                        pendingIds.add(msgId);
                        result.put(jsonObject);
                    }
                } else {
                    result.put(jsonObject);
                }
            }
            // An array that filters down to nothing is returned as null, not as an empty array, so
            // callers test for one value only.
            return result.length() == 0 ? null : result;
        } else {
            return null;
        }

    }

    @Deprecated
    public void getRoomReward(String token, String roomId, final CCAtlasCallBack<String> callBack){
        apiService.getRoomReward(token, roomId, new EasyCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 604,
                        new Class[]{EasyCall.class, EasyResponse.class}, void.class).isSupported) {
                    return;
                }
                // The body is parsed only to check that it is valid JSON. The raw string, not the
                // parsed object, is what goes to the callback.
                String result = response.string();
                try {
                    JSONObject json = new JSONObject(result);
                    callBack.onSuccess(result);
                } catch (JSONException e) {
                    // Invalid JSON is reported as code 1004 with a localized message. callBack is
                    // used here without a null check, while onFailure does check it.
                    callBack.onFailure(1004,  Tools.getString(R.string.cc_error_back_data));
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 605,
                        new Class[]{EasyCall.class, Throwable.class}, void.class).isSupported) {
                    return;
                }
                if (callBack != null) callBack.onFailure(1004, t.getMessage());
            }
        });
    }

    @Deprecated
    public void unMuteLocalStream(){

    }
    @Deprecated
    public void muteLocalStream(){

    }
    /**
     * 注销 回收内存
     */
    @Deprecated
    public void releaseAll() {
        // leave runs before resetState, so the room is left while its state is still in place.
        // Both are null-safe only as far as leave(null) allows.
        leave(null);
        resetState();
    }

    @Deprecated
    public void changeServerDomain(final String domain, final String oldDomain, final String roomId, final CCAtlasCallBack<Void> callBack) {
    }
    @Deprecated
    public void setTimeOut(int connectTimeOut, int readTimeOut, int writeTimeOut) {

    }
    @Deprecated
    public void initSurfaceContext(SurfaceView view) {

    }

    @Deprecated
    public SurfaceView getSurfaceView() {
        return null;
    }
    @Deprecated
    public void reportLogInfo(String log, String errorLog, CCLogRequestCallback<String> callBack) {
    }
    @Deprecated
    public int getRecorderStatus() {
        return 0;
    }
    @Deprecated
    public void setServiceDomain() {
    }
    @Deprecated
    public synchronized void getRoomMsg(String token, CCAtlasCallBack<String> callBack) {
        // The token is the only required argument. The error text names roomId, but the value
        // being checked is the token.
        ObjectHelper.requireNonNull(token, "roomId == null");
        new CCRoomMsgRequest(token, new CCRequestCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object result) {
                    // The request's result is taken to be a String. Any other type would cause a
                    // ClassCastException here.
                    notifySuccess((String) result);
            }

            public void notifySuccess(final String jsonString) {
                if (PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 292,
                        new Class[]{String.class}, void.class).isSupported) {
                    return;
                }
                // This notifySuccess belongs to the anonymous callback, not the client's own
                // helper. It has its own patch index (292).
                callBack.onSuccess(jsonString);
            }

            @Override
            public void onFailure(int tag, String devMsg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(tag), devMsg}, this, changeQuickRedirect, false, 293,
                        new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                callBack.onFailure(tag, devMsg);
            }
        });
    }

    /**
     * cc服务端 异常事件上传发给 上传服务
     * @param ext 拓展字段
     */
    public void errorEventUpload(int code, int subCode, String errorMessage, String ext) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), Integer.valueOf(subCode), errorMessage, ext}, this,
                changeQuickRedirect, false, 280,
                new Class[]{int.class, int.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // A null or empty message is changed to "" so the upload always carries a string. ext is
        // passed on exactly as given.
        errorMessage = TextUtils.isEmpty(errorMessage) ? "" : errorMessage;
        // The upload is sent from the constructor, without any result callback, so a failure here
        // is not reported.
        new CCRoomFailedLogUploadRequest(getUserId(), getRoomId(), code, subCode, errorMessage, ext);

    }

    /**
     * This is lazy singleton creation through a holder class. The JVM builds instance,
     * thread-safely, on first access to InstanceHolder, and CCInteractSDK must already have a
     * context by then.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }
}
