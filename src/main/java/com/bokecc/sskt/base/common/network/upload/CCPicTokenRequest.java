/*
 * Sends a GET with the user id and room id to BASE_URL plus PIC_TOKEN, and onParserBody builds a
 * PicToken from the answer's JSON. The constructor calls onGet with this object as listener, so
 * creating one issues the request. Success results, and failure codes with their messages, go to
 * the typed callback, and a cancel does nothing.
 */
package com.bokecc.sskt.base.common.network.upload;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sskt.base.bean.PicToken;
import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.NetConfig;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * Asks for the credentials to upload a picture with.
 */
public class CCPicTokenRequest extends CCBaseRequest implements RequestListener {
    public CCPicTokenRequest(String userId, String roomId, CCRequestCallback<PicToken> callback) {
        super(callback);
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userId);
        params.put("roomid", roomId);
        onGet(NetConfig.BASE_URL + NetConfig.PIC_TOKEN, params, this);
    }

    @Override
    public Object onParserBody(JSONObject json) throws Exception {
        return new PicToken(json);
    }

    @Override
    public boolean onHandleCode(int code, String message, Object result) {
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

    @Override
    public void onRequestCancel() {
    }
}
