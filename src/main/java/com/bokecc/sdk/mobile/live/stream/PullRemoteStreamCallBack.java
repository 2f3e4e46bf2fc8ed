/*
 * Reports how pulling one remote call stream ended: the view holding it with its info, or an
 * error.
 */
package com.bokecc.sdk.mobile.live.stream;

import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;

/**
 * 拉取连麦远端流的结果：承载它的 view 和流的信息，或者失败。
 */
public interface PullRemoteStreamCallBack {
    void onSuccess(HDMediaView mediaView, RemoteStreamInfo streamInfo);

    void onError(String error);
}
