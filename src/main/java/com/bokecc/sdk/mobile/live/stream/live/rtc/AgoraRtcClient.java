/*
 * Joins a real-time video channel from the credentials in an accept-speak JSON message, shows a
 * local camera preview, publishes once the join succeeds, and hands local and remote views to the
 * base class listener. onAcceptSpeak parses the channel id, token and app id, builds the stream
 * info, and creates the manager with streamCallback. It then calls init, setResolution,
 * startPreview and joinChannel, in that order. The callback then drives the session: a successful
 * join starts publishing, and a joining user gets a remote view. Disconnects, offline users, live
 * events and onSpeakStop all call destroy. destroy, publishing and remote view setup run through a
 * main-looper handler and share the liveManager, localView and remoteView fields.
 */
package com.bokecc.sdk.mobile.live.stream.live.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.SurfaceView;
import android.view.View;

import com.bokecc.common.stream.CCStreamCallback;
import com.bokecc.common.stream.bean.CCStreamAInfo;
import com.bokecc.common.stream.bean.CCStreamInfo;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.stream.agora.AgoraLiveManager;
import com.bokecc.stream.bean.CCStream;
import com.bokecc.stream.bean.CCStreamQuality;
import com.bokecc.stream.bean.CCStreamSoundLevelInfo;

import io.agora.rtc.RtcEngine;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * agora 客户端实现
 */
public class AgoraRtcClient extends BaseRtcClient {

    private final String tag = "d";
    /**
     * Null until onAcceptSpeak gets past parsing, and null again once destroy's posted task runs;
     * each use checks for null first.
     */
    private AgoraLiveManager liveManager;
    private String channelId;
    /**
     * appId and viewToken start empty, and onAcceptSpeak treats an empty value as missing.
     */
    private String appId = "";
    private String viewToken = "";
    private View remoteView;
    private SurfaceView localView;
    private Context context;
    /**
     * Bound to the main looper, so every task posted here runs on the main thread whichever thread
     * the stream callback fires on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public AgoraRtcClient(Context context, CCRTCRender container, CCRTCRender small) {
        super(container, small);
        this.context = context;
    }

    @Override
    public void onSpeakMessage(String remoteControlType, String remoteControlData) {

    }

    @Override
    public void onSpeakPeerList(String streamState) {

    }

    @Override
    public void stopPreview() {

    }

    @Override
    public void switchCamera() {
        if (liveManager != null) {
            liveManager.switchCamera();
        }
    }

    @Override
    public void connect(RtcConnectType type) {

    }

    @Override
    public void onSpeakStop(String type) {
        // Tears the session down without calling the listener, unlike onDisconnect and
        // onUserOffline.
        destroy();
    }

    /**
     * 将大写十六进制字符串解码为文本
     */
    public String hexToString(String value) {
        char[] newChar = value.toCharArray();
        // Each output byte takes two characters, so an odd trailing character is dropped; for
        // example, "41" gives one byte, 4*16+1 = 65.
        int length = value.length() / 2;
        byte[] temp = new byte[length];
        for (int i = 0; i < temp.length; i++) {
            // A digit's value is its index in the uppercase table, so the input is expected to use
            // uppercase hex digits only.
            temp[i] = (byte) (("0123456789ABCDEF".indexOf(newChar[i * 2]) * 16
                    + "0123456789ABCDEF".indexOf(newChar[i * 2 + 1])) & 0xFF);
        }
        // Bytes are turned into text with the platform default charset.
        return new String(temp);
    }

    @Override
    public void onAcceptSpeak(String data, String agoraMediaConfig) {
        try {
            JSONObject json = new JSONObject(data);
            if (json.has("channelId")) {
                channelId = json.getString("channelId");
            }
            // channelId is a field, so a message without the key reuses the value from an earlier
            // call; the method only stops if no call has ever set it.
            if (channelId == null) {
                ELog.e(tag, "channelId is null");
                return;
            }
            if (json.has("viewToken")) {
                viewToken = json.getString("viewToken");
            }
            if (json.has("appId")) {
                appId = json.getString("appId");
            }
            // Like channelId, these fields keep values from earlier calls, so an earlier message
            // can satisfy this check.
            if ("".equals(appId) || "".equals(viewToken)) {
                ELog.e(tag, "prepare agora info failed");
                return;
            }
        } catch (JSONException ex) {
            // After a parse error the method logs and still goes on to build the stream from
            // whatever the fields hold.
            ELog.e(tag, "onAcceptSpeak:" + ex.toString());
        }
        // The app id is decoded in two steps: first the hex text, then Base64 to bytes, which
        // become the text id.
        byte[] bytes = Base64.decode(hexToString(appId), Base64.DEFAULT);
        String decodedAppId = new String(bytes);
        CCStreamInfo ccStreamInfo = new CCStreamInfo();
        ccStreamInfo.setRoomId(channelId);
        ccStreamInfo.setRole(0);
        ccStreamInfo.setPlatform(1);
        CCStreamAInfo agoraInfo = new CCStreamAInfo();
        agoraInfo.setAgoraAppId(decodedAppId);
        agoraInfo.setAgoraUid(0);
        //viewtoken无需解码
        agoraInfo.setAgoraToken(viewToken);
        //不旁路推流
        agoraInfo.setPubCdnSwitch(0);
        agoraInfo.setAgoRtmpCdn("");
        agoraInfo.setUpdateRtmpLayout(false);
        ccStreamInfo.setAgoraInfo(agoraInfo);
        // Every later step (publishing, remote views, teardown) is driven by streamCallback
        // through this manager.
        liveManager = new AgoraLiveManager(context, ccStreamInfo, streamCallback);
        liveManager.init();
        liveManager.setResolution(240);
        // The preview starts before the join. Its view is kept in localView and is only passed to
        // the listener when a remote user joins.
        localView = liveManager.startPreview(context, 2);
        liveManager.joinChannel();
    }

    private final CCStreamCallback streamCallback = new CCStreamCallback() {
        @Override
        public void changeRoleFail(int i) {
            ELog.logi("RtcClientOther","changeRoleFail",new String[]{"tag_new_log"},"1-1//?i=" + i );
        }

        @Override
        public void changeRoleSuccess() {
            ELog.logi("RtcClientOther","changeRoleSuccess",new String[]{"tag_new_log"},"1-1//?" );
        }

        @Override
        public void onCameraOpen(int i, int i1) {

        }

        @Override
        public void onCaptureSoundLevelUpdate(CCStreamSoundLevelInfo ccStreamSoundLevelInfo) {

        }

        @Override
        public void onDisconnect() {
            ELog.logi("RtcClientOther","onDisconnect",new String[]{"tag_new_log"},"1-1//?" );
            // Teardown is posted first, then the listener hears about the disconnect right away on
            // the callback thread.
            destroy();
            if (listener != null) {
                listener.onDisconnected();
            }
        }

        @Override
        public void onFirstRemoteVideoDecoded(int i, int i1, int i2, int i3) {
            ELog.d(tag,"onFirstRemoteVideoFrame:" + "width：" + i1 + "height:" + i2 + "," +Thread.currentThread());
        }

        @Override
        public void onInitFailure(int i) {
            // Init, join and publish failures all reach the listener as the same onConnectFailed
            // call.
            ELog.d(tag, "onInitFailure:" + i);
            if (listener != null) {
                listener.onConnectFailed();
            }
        }

        @Override
        public void onInitSuccess() {
            ELog.d(tag, "onInitSuccess");
        }

        @Override
        public void onJoinChannelSuccess() {
            ELog.d(tag,"onJoinChannelSuccess");
            //加入成功之后发布
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (liveManager != null) {
                        liveManager.startPublish();
                    }
                }
            });
        }

        @Override
        public void onJoinFailure(int i) {
            ELog.i(tag, "onJoinFailure:" + i);
            if (listener != null) {
                listener.onConnectFailed();
            }

        }

        @Override
        public void onLiveEvent(int i, HashMap<String, String> hashMap) {
            ELog.logi("RtcClientOther","onLiveEvent",new String[]{"tag_new_log"},"1-1//?i=" + i + "&hashMap" );
            // Any live event ends the session, whatever its code i, and the listener is not
            // called.
            destroy();
        }

        @Override
        public void onPlayQuality(String s, CCStreamQuality ccStreamQuality) {
            if (listener != null) {
                listener.onPlayQuality(s, ccStreamQuality);
            }

        }

        @Override
        public void onPublishFailure(String s, int i, String s1) {
            ELog.e(tag,"onPublishFailure");
            if (listener != null) {
                listener.onConnectFailed();
            }
        }

        @Override
        public void onPublishQuality(CCStreamQuality ccStreamQuality) {
            if (listener != null) {
                listener.onPublishQuality(ccStreamQuality);
            }

        }

        @Override
        public void onPublishSuccess(String s) {
            ELog.d(tag,"onPublishSuccess");
        }

        @Override
        public void onReconnect() {
            ELog.logi("RtcClientOther","onReconnect",new String[]{"tag_new_log"},"1-1//?" );
        }


        @Override
        public void onRemoteStreamFailure(String s, int i, String s1) {
            ELog.logi("RtcClientOther","onRemoteStreamFailure",new String[]{"tag_new_log"},"1-1//?s=" + s + "&i=" + i + "&s1=" + s1 );
            if (listener != null) {
                listener.onRemoteStreamFailed();
            }

        }

        @Override
        public void onRemoteStreamSuccess(String s) {
            ELog.logi("RtcClientOther","onRemoteStreamSuccess",new String[]{"tag_new_log"},"1-1//?s=" + s );
        }

        @Override
        public void onSoundLevelUpdate(List<CCStreamSoundLevelInfo> list) {

        }

        @Override
        public void onTryToConnection() {
            ELog.logi("RtcClientOther","onTryToConnection",new String[]{"tag_new_log"},"1-1//?" );
        }

        @Override
        public void onUserJoined(CCStream ccStream) {
            ELog.i(tag, "onUserJoined:" + Thread.currentThread() );
            if (liveManager == null) {
                return;
            }
            // This texture view is a placeholder: the posted task below replaces remoteView with
            // the view returned by setupRemoteVideo2.
            remoteView = RtcEngine.CreateTextureView(context);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (liveManager == null) {
                        return;
                    }
                    // Both remote audio and video are muted for this stream before its view is set
                    // up.
                    liveManager.muteRemoteAudioStream(ccStream, true);
                    liveManager.muteRemoteVideoStream(ccStream,true);
                    remoteView = liveManager.setupRemoteVideo2(context, ccStream, 2, false);
                    if (listener != null) {
                        // The local preview view is first delivered here, on each user join, not
                        // when the preview starts.
                        listener.onLocalViewReady(localView);
                    }
                    // A null result from setupRemoteVideo2 means the listener gets no remote view
                    // for this user.
                    if (listener != null && remoteView != null) {
                        listener.onRemoteViewReady(remoteView);
                    }
                }
            });

        }

        @Override
        public void onUserOffline(CCStream ccStream, boolean b) {
            ELog.logi("RtcClientOther","onUserOffline",new String[]{"tag_new_log"},"1-1//?ccStream&b=" + b );
            // The listener learns of the offline user at once, while teardown waits for the main
            // thread.
            destroy();
            if (listener != null) {
                listener.onRemoteUserOffline();
            }
        }

        @Override
        public void onWebrtcSendIceCandidate(String s, String s1, int i, String s2) {

        }

        @Override
        public void onWebrtcSendSdp(String s, String s1, String s2) {

        }
    };

    @Override
    public void destroy() {
        ELog.logi("RtcClientOther","dispose",new String[]{"tag_new_log"},"1-1//?" );
        if (liveManager == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(container != null && remoteView != null){
                    container.removeView(remoteView);
                }
                if (liveManager != null) {
                    ELog.logi("RtcClientOther","stopPublish",new String[]{"tag_new_log"},"1-1//?" );
                    liveManager.stopPublish();
                    ELog.logi("RtcClientOther","destroy",new String[]{"tag_new_log"},"1-1//?" );
                    liveManager.destroy();
                    liveManager = null;
                }
            }
        });
    }
}
