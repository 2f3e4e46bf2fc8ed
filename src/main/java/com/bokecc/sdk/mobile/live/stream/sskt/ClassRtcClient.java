/*
 * Drives this device's part in an interactive class through CCAtlasClient and CCBarLeyManager.
 * joinRoom registers this object as the media, stream and server listener and joins the room.
 * switchToTalker changes the role and saves the context and connect type, and the hand is raised
 * once both the role change has succeeded and the server is connected, whichever comes last. A
 * successful hand-raise starts the local preview and publishes; onServerPublishSuc then hands the
 * preview to the listener, while each publish failure path lowers the hand, stops the preview and
 * restores the default role. exitRtc undoes the same steps, and server, media and stream events
 * are forwarded to the one RtcStreamListener.
 */
package com.bokecc.sdk.mobile.live.stream.sskt;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.stream.live.rtc.BaseRtcClient;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnMediaListener;
import com.bokecc.sskt.base.callback.OnNotifyStreamListener;
import com.bokecc.sskt.base.callback.OnServerListener;
import com.bokecc.sskt.base.common.exception.StreamException;
import com.bokecc.stream.bean.CCStream;
import com.bokecc.stream.bean.CCStreamQuality;
import com.bokecc.stream.bean.CCStreamSoundLevelInfo;
import com.example.ccbarleylibrary.CCBarLeyCallBack;
import com.example.ccbarleylibrary.CCBarLeyManager;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements three callback interfaces at once, so many overrides below have empty bodies and
 * those events are simply dropped; the ones with bodies either log or forward to listener.
 */
public class ClassRtcClient implements OnNotifyStreamListener, OnMediaListener, OnServerListener {

    /**
     * Saved by switchToTalker only after changeToTalker succeeds, and read by onServerConnected to
     * raise the hand. It is null before that and again after exitRtc, in which case requestHandsUp
     * returns without doing anything.
     */
    private Context context;

    /**
     * Paired with context: set and cleared at the same points, and both must be non-null for
     * requestHandsUp to act.
     */
    private BaseRtcClient.RtcConnectType connectType;

    /**
     * Static, and passed to every PatchProxy.proxy call, including those inside the anonymous
     * callbacks, which resolve the name to this outer field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onStreamAllowSub(SubscribeRemoteStream stream) {
        // When PatchProxy reports the call as supported, the rest of the method is skipped;
        // methods with a return value return the proxy's result instead. The same guard opens most
        // methods and callbacks below.
        if (PatchProxy.proxy(new Object[]{stream}, this, changeQuickRedirect, false, 2137, new Class[]{SubscribeRemoteStream.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.d(tag, "onStreamAllowSub  getRole=" + CCAtlasClient.getInstance().getRole() + (stream != null ? stream.getUserId() : ""));
        // The role is read from CCAtlasClient at the moment of the callback; only roles 7 and 1
        // pass the stream on, and for any other role the event is only logged.
        if (CCAtlasClient.getInstance().getRole() == 7
                || CCAtlasClient.getInstance().getRole() == 1
        ) {
            ELog.d(tag, "onStreamAllowSub  userid = " + stream.getUserId());
            if (listener != null) {
                listener.onStreamAllowSub(stream);
            }
        }
    }

    @Override
    public void onScreenShare(String userId, boolean cameraAngle) {

    }

    @Override
    public void onReloadPreview() {

    }

    @Override
    public void onStudentDownMai() {

    }

    @Override
    public void onCameraAngle(String userId, String cameraAngle) {

    }

    /**
     * The single receiver of forwarded events; it may be null, so every forward below checks it
     * first.
     */
    private RtcStreamListener listener;
    /**
     * True only between onServerConnected and the next onServerDisconnected or onServerInitFail.
     * switchToTalker reads it to decide whether to raise the hand at once or leave that to
     * onServerConnected.
     */
    private boolean serverConnected = false;

    /**
     * Replaces any earlier listener; passing null silences all forwarding because every call site
     * checks for null.
     */
    public void setListener(RtcStreamListener listener) {
        this.listener = listener;
    }

    public void joinRoom(String roomId, String userId, String token, final BaseCallback<CCInteractBean> resultCallback) {
        if (PatchProxy.proxy(new Object[]{roomId, userId, token, resultCallback}, this, changeQuickRedirect, false, 2142, new Class[]{String.class, String.class, String.class, BaseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The three listeners are registered before join is called, so server and stream callbacks
        // produced by the join already reach this object.
        CCAtlasClient.getInstance().setOnMediaListener(this);
        CCAtlasClient.getInstance().setOnNotifyStreamListener(this);
        CCAtlasClient.getInstance().setOnServerListener(this);
        // The returned instance is not kept; the manager is obtained again by getInstance in
        // requestHandsUp, exitRtc and handlePublishFailed.
        CCBarLeyManager.getInstance();
        CCAtlasClient.getInstance().closeMqttAndIM(true);
        CCAtlasClient.getInstance().join(roomId, userId, token, "", new CCAtlasCallBack<CCInteractBean>() {

            @Override
            public void onSuccess(CCInteractBean CCInteractBean) {
                if (PatchProxy.proxy(new Object[]{CCInteractBean}, this, changeQuickRedirect, false, 2160, new Class[]{CCInteractBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // resultCallback may be null; the join result is then dropped.
                if (resultCallback != null) {
                    resultCallback.onSuccess(CCInteractBean);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), s}, this, changeQuickRedirect, false, 2161, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only the message string reaches the caller; the integer error code is discarded.
                if (resultCallback != null) {
                    resultCallback.onError(s);
                }
            }
        });
    }

    /**
     * 上麦成功
     */
    @Override
    public void onServerPublishSuc() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2135, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.d(tag, "onServerPublishSuc");

        // Copied into a local so the null check and the get below work on the same reference.
        WeakReference<Context> previewContext = this.previewContext;
        // Publish success needs a preview context that has not been garbage collected and a view
        // created by startPreview. If either is missing, the success is handled like a failed
        // publish at the end of this method.
        if (previewContext != null && previewContext.get() != null && previewView != null) {
            Context context = previewContext.get();
            if (this.listener != null && context != null) {
                // A new HDMediaView is built on each publish success, wrapping the same
                // previewView that startPreview returned.
                HDMediaView hdMediaView = new HDMediaView(context);
                hdMediaView.addView(previewView);
                this.listener.onJoinRtcSuccess(hdMediaView);
            }
            // pendingPreview is set by each startPreview and cleared here, so the video state is
            // applied once per preview; a later publish success without a new startPreview leaves
            // the video as it is.
            if (pendingPreview) {
                pendingPreview = false;
                ELog.d(tag, "set class video and audio state-->" + previewType);
                // AUDIOVIDEO enables video; any other connect type disables it. Audio is not
                // touched here.
                if (previewType == BaseRtcClient.RtcConnectType.AUDIOVIDEO) {
                    CCAtlasClient.getInstance().enableVideo(true);
                } else {
                    CCAtlasClient.getInstance().disableVideo(true);
                }
            }
            // The listener always sees onJoinRtcSuccess before onServerPublishSuc when both are
            // sent.
            if (listener != null) {
                listener.onServerPublishSuc();

            }

            return;
        }
        // This path reaches the listener twice: handlePublishFailed calls onInitFailure, and then
        // onRtcRestart follows.
        handlePublishFailed();
        if (listener != null) {
            listener.onRtcRestart();
        }
    }

    /**
     * 上线成功，举手
     */
    @Override
    public void onServerConnected() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2140, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.d(tag, "onServerConnected");
        // Only the change from not connected to connected raises the hand, so repeated connect
        // events do not send repeated requests. If switchToTalker has not yet saved context and
        // type, requestHandsUp returns at once and switchToTalker raises the hand itself later.
        if (!serverConnected) {
            requestHandsUp(context, connectType);
        }
        serverConnected = true;
    }

    /**
     * 举手
     */
    private void requestHandsUp(final Context context, final BaseRtcClient.RtcConnectType connectType) {
        if (PatchProxy.proxy(new Object[]{context, connectType}, this, changeQuickRedirect, false, 2148, new Class[]{Context.class, BaseRtcClient.RtcConnectType.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null here means switchToTalker has not succeeded yet or exitRtc has cleared the fields.
        if (context == null || connectType == null) {
            return;
        }
        ELog.logi(tag, "handsUp", new String[]{"tag_new_log"}, "1-1//?context&type");
        // On success the saved context and type go to startPreview, which stores them for use once
        // publishing succeeds.
        CCBarLeyManager.getInstance().handsup(new CCBarLeyCallBack<Void>() {

            @Override
            public void onSuccess(Void v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2172, new Class[]{Void.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.d(tag, "handsup  onSuccess");
                //startPreview 其中把context保存打算上麦成功开启预览用
                startPreview(context, connectType);
            }

            @Override
            public void onFailure(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 2173, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.e(tag, "handsup  onFailure  s = " + s);
                // A refused hand-raise rolls the talker role back to the default role. The result
                // of that change is only logged, and the listener is told through onInitFailure
                // without waiting for it.
                CCAtlasClient.getInstance().changeToDefaultRole(new CCAtlasCallBack() {

                    public void onSuccess(Object message) {
                        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 2174, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ELog.d(tag, "changeToDefaultRole " + " onSuccess");
                    }

                    public void onFailure(int errorCode, String message) {
                        if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), message}, this, changeQuickRedirect, false, 2175, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ELog.e(tag, "changeToDefaultRole  onFailure" + message);
                    }
                });
                if (listener != null) {
                    listener.onInitFailure();
                }
            }
        });
    }

    /**
     * Set only by startPreview and read by onServerPublishSuc; exitRtc does not reset it.
     */
    private View previewView;
    /**
     * Marks that the video state chosen in startPreview has yet to be applied in
     * onServerPublishSuc.
     */
    private boolean pendingPreview = false;
    private int role;
    /**
     * Starts as AUDIOVIDEO until startPreview overwrites it with the requested type.
     */
    private BaseRtcClient.RtcConnectType previewType = BaseRtcClient.RtcConnectType.AUDIOVIDEO;

    /**
     * Stores the role locally and forwards it with the caller's callback; the default resolution
     * is logged right after the call, before the callback has necessarily run.
     */
    public void setRole2(int role, CCAtlasCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(role), callBack}, this, changeQuickRedirect, false, 2143, new Class[]{Integer.TYPE, CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.d(tag, "setRole role" + role);
        this.role = role;
        CCAtlasClient.getInstance().setRole(role, callBack);
        ELog.d(tag, "defaultResolution = " + CCAtlasClient.getInstance().getDefaultResolution());
    }

    @Override
    public void onRouteOptimizationError(String s) {

    }

    @Override
    public void onStartRouteOptimization() {

    }

    @Override
    public void onStopRouteOptimization() {

    }

    /**
     * callback is used without a null check in both branches, so callers must pass one. On failure
     * only the message is forwarded and the error code is dropped.
     */
    public void fetchPlayUrl(final BaseCallback<JSONObject> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 2144, new Class[]{BaseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        CCAtlasClient.getInstance().getRoomPlayUrl(new CCAtlasCallBack<JSONObject>() {

            public void onSuccess(JSONObject jsonObject) {
                if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 2162, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                    return;
                }
                callback.onSuccess(jsonObject);
            }

            public void onFailure(int errorCode, String message) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), message}, this, changeQuickRedirect, false, 2163, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                callback.onError(message);
            }
        });
    }

    /**
     * Held weakly, so it does not keep the preview context reachable; a cleared reference makes
     * onServerPublishSuc take the failure path.
     */
    private WeakReference<Context> previewContext;

    /**
     * 本端功能
     */
    public void switchCamera2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2154, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Forwards to CCAtlasClient with no state kept here.
        CCAtlasClient.getInstance().switchCamera();
    }

    /**
     * Unwraps the request to its subscription's remote stream and unsubscribes with no callback,
     * so the outcome is not reported. request must be non-null.
     */
    public void unsubscribeRemoteStream(StreamRequest request) throws StreamException {
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 2145, new Class[]{StreamRequest.class}, Void.TYPE).isSupported) {
            return;
        }
        CCAtlasClient.getInstance().unSubscribeStream(request.getSubscription().getRemoteStream(), null);
    }

    /**
     * 结束互动课堂：举手取消、停止推流与预览、恢复默认角色
     */
    public boolean exitRtc() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2146, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        ELog.d(tag, "rtcclass  exitRtc ");
        // Clearing these fields makes a later onServerConnected skip the hand-raise until
        // switchToTalker runs again. serverConnected is left as it is.
        this.context = null;
        this.connectType = null;
        // Lowering the hand, unpublishing, stopping the preview and the role change are started
        // one after another without waiting for each other, and their callbacks only log.
        CCBarLeyManager.getInstance().handsDown(new CCBarLeyCallBack<Void>() {

            @Override
            public void onSuccess(Void v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2164, new Class[]{Void.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.d(tag, "handsDown onSuccess");
            }

            @Override
            public void onFailure(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 2165, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.d(tag, "handsDown " + s);
            }
        });
        CCAtlasClient.getInstance().unPublish(new CCAtlasCallBack<Void>() {

            @Override
            public void onSuccess(Void v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2166, new Class[]{Void.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.d(tag, "rtcclass  unPublish  onSuccess");
            }

            @Override
            public void onFailure(int i, String s) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), s}, this, changeQuickRedirect, false, 2167, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.d(tag, "rtcclass  unPublish  onFailure");
            }
        });
        CCAtlasClient.getInstance().stopPreview();

        CCAtlasClient.getInstance().changeToDefaultRole(new CCAtlasCallBack() {

            @Override
            public void onSuccess(Object message) {
                if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 2168, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.d(tag, "changeToDefaultRole onSuccess");
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), message}, this, changeQuickRedirect, false, 2169, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.d(tag, "changeToDefaultRole " + message);
            }
        });
        // Returns true whether or not the asynchronous steps above later succeed.
        return true;
    }

    /**
     * The context and type are stored once the role change succeeds. If the server is not connected yet,
     * onServerConnected can then raise the hand later using these values.
     */
    public void switchToTalker(final Context context, final BaseRtcClient.RtcConnectType connectType) {
        if (PatchProxy.proxy(new Object[]{context, connectType}, this, changeQuickRedirect, false, 2147, new Class[]{Context.class, BaseRtcClient.RtcConnectType.class}, Void.TYPE).isSupported) {
            return;
        }
        // The role change comes first. Context and type are saved only on success, so a failed
        // change never leads to a hand-raise.
        CCAtlasClient.getInstance().changeToTalker(new CCAtlasCallBack() {

            @Override
            public void onSuccess(Object message) {
                if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 2170, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.d(tag, "changeToTalker  onSuccess");
                ClassRtcClient.this.context = context;
                ClassRtcClient.this.connectType = connectType;
                // If the server is already connected the hand is raised now; otherwise
                // onServerConnected does it when the connection arrives.
                if (serverConnected) {
                    requestHandsUp(context, connectType);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), message}, this, changeQuickRedirect, false, 2171, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.e(tag, "changeToTalker  onFailure  s = " + message + "  i " + errorCode);
                // A failed role change reaches the listener as onInitFailure, the same signal used
                // for a refused hand-raise and for publish failures.
                if (listener != null) {
                    listener.onInitFailure();
                }
            }
        });
    }

    public View subscribeStream(Context context, CCStream stream) throws StreamException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, stream}, this, changeQuickRedirect, false, 2150, new Class[]{Context.class, CCStream.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // The constant arguments 2 and false are passed unchanged for every stream, and the view
        // returned by CCAtlasClient goes straight back to the caller.
        return CCAtlasClient.getInstance().subscribeRemoteStream(context, stream, 2, false);
    }

    public void unsubscribeStream(CCStream stream, CCAtlasCallBack back) throws StreamException {
        if (PatchProxy.proxy(new Object[]{stream, back}, this, changeQuickRedirect, false, 2151, new Class[]{CCStream.class, CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike unsubscribeRemoteStream, the caller's callback is passed through, so the result
        // is reported.
        CCAtlasClient.getInstance().unSubscribeStream(stream, back);
    }

    public void setVideoEnabled(boolean videoEnabled) {
        if (PatchProxy.proxy(new Object[]{Boolean.valueOf(videoEnabled)}, this, changeQuickRedirect, false, 2152, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Both branches pass true to CCAtlasClient; only the choice between enableVideo and
        // disableVideo depends on the argument.
        if (videoEnabled) {
            CCAtlasClient.getInstance().enableVideo(true);
        } else {
            CCAtlasClient.getInstance().disableVideo(true);
        }
    }

    public void setAudioEnabled(boolean audioEnabled) {
        if (PatchProxy.proxy(new Object[]{Boolean.valueOf(audioEnabled)}, this, changeQuickRedirect, false, 2153, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Mirrors setVideoEnabled for audio, with the same fixed true argument in both branches.
        if (audioEnabled) {
            CCAtlasClient.getInstance().enableAudio(true);
        } else {
            CCAtlasClient.getInstance().disableAudio(true);
        }
    }

    public void setResolution2(int resolution, boolean isPortrait) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(resolution), Boolean.valueOf(isPortrait)}, this, changeQuickRedirect, false, 2155, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ELog.d(tag, "setResolution resolution = " + resolution + "  isPortrait = " + isPortrait);
        // The level is turned into a height before forwarding. For example, setResolution2(2,
        // true) calls setResolution(720, true), while an unknown level such as 5 becomes 360.
        CCAtlasClient.getInstance().setResolution(toResolutionHeight(resolution), isPortrait);
    }

    public String roleName(int role) {
        // Only 0 maps to "teacher"; every other value, negative numbers included, maps to
        // "student".
        if (role == 0) {
            return "teacher";
        }
        return "student";
    }

    public int toResolutionHeight(int resolution) {
        // 1 gives 480 and 2 gives 720; 0 and any other value fall back to 360.
        if (resolution == 1) {
            return 480;
        } else if (resolution == 2) {
            return 720;
        } else {
            return 360;
        }
    }

    /**
     * 服务器连接断开
     */
    @Override
    public void onServerDisconnected() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2134, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.e(tag, "onServerDisconnected");
        // Resetting the flag means the next onServerConnected raises the hand again when context
        // and type are still saved.
        serverConnected = false;
        if (listener != null) {
            listener.onServerDisconnected();
        }
    }

    /**
     * 服务器初始化失败
     */
    @Override
    public void onServerInitFail() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2132, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.e(tag, "onServerInitFail");
        // An init failure also clears the connected flag before telling the listener.
        serverConnected = false;
        if (listener != null) {
            listener.onInitFailure();
        }
    }

    /**
     * 服务器初始化成功
     */
    @Override
    public void onServerInitSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2139, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only logs; the hand-raise waits for onServerConnected, not for this event.
        ELog.d(tag, "onServerInitSuccess");
    }

    @Override
    public void onServerReconnect() {

    }

    /**
     * 推流失败
     */
    @Override
    public void onServerPublishFail(int errorCode) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode)}, this, changeQuickRedirect, false, 2136, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The error code is only logged; the listener gets onInitFailure from handlePublishFailed
        // and then onRtcRestart, as in the failure branch of onServerPublishSuc.
        ELog.e(tag, "onServerPublishFail:" + errorCode);
        // Like the failure path in onServerPublishSuc, the listener receives onInitFailure from
        // handlePublishFailed and then onRtcRestart.
        handlePublishFailed();
        if (listener != null) {
            listener.onRtcRestart();
        }
    }

    /**
     * Undoes a talker attempt: lowers the hand without a callback, stops the preview and returns
     * to the default role. The listener is told with onInitFailure before the role change
     * completes. When called from publish onFailure, this is the only notification the listener
     * gets.
     */
    private void handlePublishFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2159, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.i(tag, "handlePublishFailed?");
        // The hand is lowered with a null callback, so its result is not observed.
        CCBarLeyManager.getInstance().handsDown(null);
        CCAtlasClient.getInstance().stopPreview();
        // The role change runs asynchronously and its outcome is only logged.
        CCAtlasClient.getInstance().changeToDefaultRole(new CCAtlasCallBack() {

            @Override
            public void onSuccess(Object message) {
                if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 2178, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.d(tag, "changeToDefaultRole  onSuccess");
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), message}, this, changeQuickRedirect, false, 2179, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.e(tag, "changeToDefaultRole  onFailure" + message);
            }
        });
        // Sent right after the calls above are started, without waiting for the role change to
        // finish.
        if (listener != null) {
            listener.onInitFailure();
        }
    }

    /**
     * 开始预览
     */
    public void startPreview(final Context context, final BaseRtcClient.RtcConnectType connectType) {
        if (PatchProxy.proxy(new Object[]{context, connectType}, this, changeQuickRedirect, false, 2149, new Class[]{Context.class, BaseRtcClient.RtcConnectType.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.d(tag, "startPreview  type = " + connectType);
        // State is stored before publish is called, so onServerPublishSuc can find the context,
        // the type and the pending flag when the server reports success. context must be non-null,
        // because its resources are read below.
        previewContext = new WeakReference<>(context);
        previewType = connectType;
        pendingPreview = true;
        // Local video mirroring is turned off before every preview.
        CCAtlasClient.getInstance().setLocalVideoMirror(false);

        // Only ORIENTATION_LANDSCAPE counts as landscape; portrait and undefined orientations both
        // pass true to setAppOrientation.
        boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        CCAtlasClient.getInstance().setAppOrientation(!isLandscape);
        //第二个参数固定写死2
        previewView = CCAtlasClient.getInstance().startPreview2(context, 2);
        // Success here only logs; the preview is handed to the listener later through the server
        // callback onServerPublishSuc. An immediate failure rolls everything back through
        // handlePublishFailed, without the onRtcRestart that the server-side failure paths add.
        CCAtlasClient.getInstance().publish(new CCAtlasCallBack<Void>() {

            @Override
            public void onSuccess(Void aVoid) {
                if (PatchProxy.proxy(new Object[]{aVoid}, this, changeQuickRedirect, false, 2176, new Class[]{Void.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.d(tag, "call publish  onSuccess");
            }

            @Override
            public void onFailure(int i, String s) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), s}, this, changeQuickRedirect, false, 2177, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.e(tag, "publish  onFailure  i = " + i + "   s = " + s);
                handlePublishFailed();
            }
        });
    }

    /**
     * Log tag shared by every ELog call in this class and its anonymous callbacks.
     */
    private final String tag = "ClassRtcClient";

    @Override
    public void onCaptureSoundLevelUpdate(CCStreamSoundLevelInfo ccStreamSoundLevelInfo) {

    }

    @Override
    public void onSoundLevelUpdate(List<CCStreamSoundLevelInfo> list) {

    }

    @Override
    public void onReconnect() {

    }

    @Override
    public void onReconnecting() {

    }

    @Override
    public void onPublishQuality(CCStreamQuality ccStreamQuality) {

    }

    @Override
    public void onPlayQuality(String s, CCStreamQuality ccStreamQuality) {

    }

    @Override
    public void onVideo(String userId, boolean videoClosed, boolean isLocal) {
        if (PatchProxy.proxy(new Object[]{userId, Boolean.valueOf(videoClosed), Boolean.valueOf(isLocal)}, this, changeQuickRedirect, false, 2131, new Class[]{String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Forwarded unchanged for both local and remote users; isLocal tells them apart.
        if (listener != null) {
            listener.onVideo(userId, videoClosed, isLocal);
        }
    }

    @Override
    public void onAudio(String userId, boolean audioClosed, boolean isLocal) {
        if (PatchProxy.proxy(new Object[]{userId, Boolean.valueOf(audioClosed), Boolean.valueOf(isLocal)}, this, changeQuickRedirect, false, 2130, new Class[]{String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (listener != null) {
            listener.onAudio(userId, audioClosed, isLocal);
        }
    }

    @Override
    public void onDisconnect(int reason) {
        // Only logged; the listener is not told about this disconnect.
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(reason)}, this, changeQuickRedirect, false, 2156, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ELog.d(tag, "class rtc onDisconnect:" + reason);
    }

    @Override
    public void onDisconnect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2158, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.d(tag, "class rtc onDisconnect");
    }

    @Override
    public void onStreamError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2133, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.e(tag, "onStreamError");
        // Forwarded with no state change here.
        if (listener != null) {
            listener.onStreamError();
        }
    }

    @Override
    public void onReconnectFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2157, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.d(tag, "class onReconnectFailed");
        // A failed reconnect is the only event that reaches the listener as onDisconnect; the
        // plain onDisconnect callbacks above only log.
        if (listener != null) {
            listener.onDisconnect();
        }
    }

    @Override
    public void onConnect() {

    }

    @Override
    public void onStreamRemoved(SubscribeRemoteStream stream) {
        if (PatchProxy.proxy(new Object[]{stream}, this, changeQuickRedirect, false, 2138, new Class[]{SubscribeRemoteStream.class}, Void.TYPE).isSupported) {
            return;
        }
        // stream is used without a null check, and only its user id is passed on to the listener.
        ELog.d(tag, "onStreamRemoved  userid = " + stream.getUserId());
        if (listener != null) {
            listener.onStreamRemoved(stream.getUserId());
        }
    }

    @Override
    public void onTryToConnection() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2141, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only logged; the connected flag changes in onServerConnected, not here.
        ELog.d(tag, "class callback: onTryToConnection");
    }

}
