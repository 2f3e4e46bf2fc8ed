/*
 * Hands the listener each switch-operate message as a string.
 */
package com.bokecc.sskt.base.callback;

public interface OnSwitchOperateListener {
    void onSwitchOperate(String message);
}
