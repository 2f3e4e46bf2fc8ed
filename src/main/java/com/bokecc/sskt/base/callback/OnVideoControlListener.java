/*
 * Passes a user id and a string scale value for video control.
 */
package com.bokecc.sskt.base.callback;

public interface OnVideoControlListener {
    void OnVideoControl(String userId, String scaleValue);
}
