package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.pojo.PlayUrlInfoBean;

/** Hands the app the replay's play addresses (for screen projection). */
public interface DWReplayExtraListener {
    /**
     * Abstract with no empty default, so implementers must supply it.
     */
    void onGetPlayUrl(PlayUrlInfoBean playUrlInfo);
}
