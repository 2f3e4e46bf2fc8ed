/*
 * Callbacks for a layout change by int type, a main video choice, and pre-live setup with an MQ
 * flag and a living mode.
 */
package com.bokecc.sskt.base.push.listener;

import com.bokecc.sskt.base.bean.SetMain;

public interface CCSwitchLayoutListener {
    void onPreStartLive(boolean needMQ, String livingMode);
    void onSetMainVideo(SetMain setMain);
    void onSwitchLayout(int type);
}
