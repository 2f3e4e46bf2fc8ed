package com.bokecc.chatroom.ui.chat;

import android.os.Bundle;

/**
 * @brief 通用回调接口，用于传递Bundle数据
 */
public interface BundleCallback {

    /**
     * 接收Bundle数据回调
     * @param bundle 携带数据的Bundle对象
     */
    void onBundleReceived(Bundle bundle);

}
