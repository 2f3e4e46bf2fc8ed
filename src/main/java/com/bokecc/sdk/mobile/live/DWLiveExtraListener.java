/*
 * Extra events, given only to the three-argument setDWLivePlayParams.
 */
package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.pojo.PlayUrlInfoBean;

/**
 * 直播的附加事件：拿到播放地址。
 */
public interface DWLiveExtraListener {
    void onGetPlayUrl(PlayUrlInfoBean playUrlInfo);
}
