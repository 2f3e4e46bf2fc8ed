/*
 * Answer of HtSdk.getNetworkList: the choices, or NOT_LIVE's text when no engine runs.
 */
package com.zalrerex.sdk.event;

import com.zalrerex.sdk.module.NetWorkEntity;

public interface OnGetNetworkChoicesCallback {
    void onGetChoicesSuccess(NetWorkEntity netWorkEntity);

    void onGetChoicesError(String msg);
}
