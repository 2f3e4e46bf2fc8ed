/*
 * Posts an account id, a room id, the image's MIME type and its length to BASE_URL plus
 * UPLOAD_IMAGE, and onParserBody reduces the answer to its "url". The constructor calls onPost
 * with this object as listener, so creating one issues the request. Success results, and failure
 * codes with their messages, go to the callback.
 */
package com.bokecc.sskt.base.common.network.upload;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.NetConfig;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * Asks for the address to upload an image of the given type and size to; the answer is that address.
 */
public class CCImageUploadUrlRequest extends CCBaseRequest implements RequestListener {
    public CCImageUploadUrlRequest(String accountId, String roomId, String mimeType, long length, CCRequestCallback<String> callback) {
        super(callback);
        Map<String, Object> params = new HashMap<>();
        params.put("account_id", accountId);
        params.put("roomid", roomId);
        params.put("mime_type", mimeType);
        // The length goes in as a long, not as text.
        params.put("length", length);
        onPost(NetConfig.BASE_URL + NetConfig.UPLOAD_IMAGE, params, this);
    }

    @Override
    public Object onParserBody(JSONObject json) throws Exception {
        // optString gives "" when the answer has no "url".
        return json.optString("url");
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
