/*
 * Receives PPT animation, page change and trigger messages, each as a JSON string.
 */
package com.bokecc.sskt.base.push.listener;

public interface CCPPTTriggerListener {
    void PPtAnimationListener(String jsonObject);
    void PageChangeListener(String jsonObject);
    void onCCPPTTriggerListener(String jsonObject);
}
