/*
 * Hands the listener each PPT trigger as a string parameter named jsonObject.
 */
package com.bokecc.sskt.base.callback;

public interface OnPPTTriggerListener {
    void onPPTTrigger(String jsonObject);
}
