/*
 * Reports a live event as an int type plus string key-value extras.
 */
package com.bokecc.sskt.base.callback;

import java.util.HashMap;
public interface CCLiveEventCallBack {
    void onLiveEvent(int eventType, HashMap<String, String> extraInfo);
}
