/*
 * Two no-argument callbacks for speaking switched on and off.
 */
package com.bokecc.sskt.base.callback;

public interface OnSwitchSpeak {
    void OnSwitchSpeakOn();
    void OnSwitchSpeakOff();
}
