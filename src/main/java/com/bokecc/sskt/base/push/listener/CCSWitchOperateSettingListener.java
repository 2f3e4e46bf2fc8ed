/*
 * Receives one operation-setting switch message per call, as a raw string.
 */
package com.bokecc.sskt.base.push.listener;

public interface CCSWitchOperateSettingListener {
    void onSWitchOperateSetting(String message);
}
