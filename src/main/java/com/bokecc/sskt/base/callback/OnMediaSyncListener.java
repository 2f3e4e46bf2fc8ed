/*
 * Hands the listener each media sync message as a JSON object.
 */
package com.bokecc.sskt.base.callback;

import org.json.JSONObject;
public interface OnMediaSyncListener {
    void OnMediaSync(JSONObject mediaSyncJson);
}
