/*
 * Callback interface for stream events: server connection state, initialisation and publish
 * results, remote streams becoming subscribable or removed, route switching, quality reports and
 * local and remote sound levels. Every method returns void, so implementations only react to these
 * events.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.stream.bean.CCStreamQuality;
import com.bokecc.stream.bean.CCStreamSoundLevelInfo;

import java.util.List;

/**
 *流接口回调
 */
public interface OnNotifyStreamListener {
    void onTryToConnection();

    void onStreamError();

    void onPublishQuality(CCStreamQuality streamQuality);

    void onPlayQuality(String remoteUserId, CCStreamQuality streamQuality);

    void onServerConnected();

    void onServerReconnect();

    void onServerDisconnected();

    void onServerInitSuccess();

    void onServerInitFail();

    void onServerPublishSuc();

    /**
     * reson is an int code passed through as is; its values are not defined in this interface.
     */
    void onServerPublishFail(int reson);

    void onStreamAllowSub(SubscribeRemoteStream remoteStream);

    void onStreamRemoved(SubscribeRemoteStream remoteStream);

    void onStudentDownMai();

    void onStartRouteOptimization();

    void onRouteOptimizationError(String error);//切换线路失败

    void onStopRouteOptimization();

    void onReloadPreview();

    void onSoundLevelUpdate(List<CCStreamSoundLevelInfo> infoList);//远端音量

    void onCaptureSoundLevelUpdate(CCStreamSoundLevelInfo info);//本地音量
}
