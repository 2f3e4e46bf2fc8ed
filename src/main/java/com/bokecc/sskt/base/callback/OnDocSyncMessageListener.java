/*
 * Receives document sync messages, overloaded for a JSON object or a JSON array.
 */
package com.bokecc.sskt.base.callback;

import org.json.JSONObject;
import org.json.JSONArray;
public interface OnDocSyncMessageListener {
    void OnDocSyncMessageReceived(JSONObject data);
    void OnDocSyncMessageReceived(JSONArray data);
}
