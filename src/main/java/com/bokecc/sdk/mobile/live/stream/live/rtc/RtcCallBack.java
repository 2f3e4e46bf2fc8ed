package com.bokecc.sdk.mobile.live.stream.live.rtc;

/**
 * 发起或同意连麦的结果：连上，或者失败码（-1 连接失败，-2 申请超时，-3 被拒绝，-9 申请过于频繁）。
 */
public interface RtcCallBack {
    void onSuccess();

    void onFail(int errorCode);
}
