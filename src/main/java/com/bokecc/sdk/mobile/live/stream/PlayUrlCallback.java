/*
 * Reports how fetching a live play address ended: the address info with a ready player, or an
 * error text.
 */
package com.bokecc.sdk.mobile.live.stream;

import com.bokecc.sdk.mobile.live.pojo.LivePlayUrlInfo;
import com.bokecc.stream.ali.CCBasePlayer;

/**
 * 播放地址已取到、播放器已建好；或者失败。
 */
public interface PlayUrlCallback {
    void onSuccess(LivePlayUrlInfo playUrlInfo, CCBasePlayer player);

    void onError(String error);
}
