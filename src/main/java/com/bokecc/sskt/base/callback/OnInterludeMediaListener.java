/*
 * Hands the listener each interlude media message as a JSON object.
 */
package com.bokecc.sskt.base.callback;

import org.json.JSONObject;
public interface OnInterludeMediaListener {
    void onInterlude(JSONObject object);
}
