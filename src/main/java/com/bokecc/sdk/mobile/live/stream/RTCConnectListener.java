/*
 * Receives call events. Every method has an empty default, so an implementer overrides only the
 * events it needs, and adding an event leaves existing listeners unchanged. RtcEventListener
 * extends this interface, so the same events also reach the live manager through that type. Events
 * that carry a View hand that view to the listener to place.
 */
package com.bokecc.sdk.mobile.live.stream;

import android.view.View;

import com.bokecc.sdk.mobile.live.pojo.HDStreamQuality;
import com.bokecc.sdk.mobile.live.stream.live.rtc.BaseRtcClient;

/**
 * 连麦的事件（DWLive.setRtcClientListener）：连麦权限、进入与退出、本地与远端的画面、挂断、超时与失败、
 * 音视频开关与链路质量。每个回调都有空的默认实现。
 */
public interface RTCConnectListener {
    /** 连麦权限变化：是否允许连麦、连麦引擎（0 WebRTC，1 声网）或角色、允许的方式 */
    default void onSpeakStatusChanged(boolean allowSpeak, int type, BaseRtcClient.RtcConnectType connectType) {}

    /** 已进入连麦，view 为本地画面 */
    default void onEnterRtc(View view) {}

    default void onLocalStreamEnable(View view) {}

    /** 远端画面可拉取（DWLive.pullRemoteStream） */
    default void onRemoteStreamEnable(String userId, String role) {}

    default void onRemoteStreamDisable(String userId) {}

    default void onRtcConnectFailed() {}

    /** 申请连麦 60 秒无应答 */
    default void onRequestTimeout() {}

    default void onSpeakRequestRefused() {}

    /** 自己挂断 */
    default void onHangup() {}

    /** 被主播挂断 */
    default void onRemoteHangUp() {}

    default void onDisconnect() {}

    default void onRtcDisconnected() {}

    default void onConnectTimeout() {}

    default void onRemoteStreamFailure() {}

    /** 主播邀请连麦 */
    default void onInviteCall() {}

    /** 主播取消邀请 */
    default void onCallCancelled() {}

    default void onAudioStatusChanged(String userId, boolean enable, boolean isLocal) {}

    default void onVideoStatusChanged(String userId, boolean enable, boolean isLocal) {}

    default void onPublishQuality(HDStreamQuality quality) {}

    default void onPlayQuality(String userId, HDStreamQuality quality) {}
}
