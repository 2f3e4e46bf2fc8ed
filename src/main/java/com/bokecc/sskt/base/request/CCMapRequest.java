/*
 * Sends a POST of the given settings map to the room-setting address and hands the reply to the
 * caller's CCRequestCallback. The request is posted from the constructor, so creating an instance
 * is what sends it; success gets the reply body as JSON text, and failure gets the code and
 * message unchanged.
 */
package com.bokecc.sskt.base.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.NetConfig;
import java.util.Map;
import org.json.JSONObject;

/**
 * Posts a change of the room's settings, given as a map.
 */
public class CCMapRequest extends CCBaseRequest implements RequestListener {
    public CCMapRequest(Map<String, ?> settings, CCRequestCallback callback) {
        super(callback);
        // The URL is NetConfig.BASE_URL joined with NetConfig.ROOM_SETTING, and this object
        // receives the outcome through its RequestListener methods below.
        onPost(NetConfig.BASE_URL + NetConfig.ROOM_SETTING, settings, this);
    }

    @Override
    public Object onParserBody(JSONObject json) throws Exception {
        // The body is not turned into a bean; the result is its whole JSON text.
        return json.toString();
    }

    @Override
    public boolean onHandleCode(int code, String message, Object result) {
        // Returns false for every code, so this class gives no response code special handling.
        return false;
    }

    @Override
    public void onRequestSuccess(Object result) {
        callback.onSuccess(result);
    }

    @Override
    public void onRequestFailed(int code, String message) {
        callback.onFailure(code, message);
    }

    /**
     * A cancelled request tells the callback nothing, so it hears neither success nor failure.
     */
    @Override
    public void onRequestCancel() {
    }
}
