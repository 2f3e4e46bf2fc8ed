/*
 * Switches an audio or video permission in a room by sending a GET request from the constructor.
 * The allowAudio flag chooses which setting the changed field names, while value, role and
 * operator are passed through from the arguments. The parser discards the response, so success
 * delivers an empty string and failures are forwarded.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CCMediaSwitchAudioRequest extends CCBaseRequest implements RequestListener {
    public CCMediaSwitchAudioRequest(String sign, String denominator, String salt, boolean allowAudio,
                                     String userId, String userRole, String operatorName, CCRequestCallback<String> ccRequestCallback) {
        super(ccRequestCallback);
        String url = NetConfig.BASE_URL + "/api/user/audio/switch";
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("roomid", sign);
        paramsMap.put("userid", denominator);
        paramsMap.put("liveid", salt);
        // allowAudio true sends changed=allow_audio and false sends changed=allow_video, so one
        // request changes only one of the two settings.
        String changed = allowAudio ? "allow_audio" : "allow_video";
        paramsMap.put("changed", changed);
        paramsMap.put("value", userId);
        paramsMap.put("role", userRole);
        paramsMap.put("operator", operatorName);
        onGet(url, paramsMap, this);
    }

    @Override
    public Object onParserBody(JSONObject data) throws Exception {
        return "";
    }

    @Override
    public void onRequestSuccess(Object data) {
        callback.onSuccess(data);
    }

    @Override
    public void onRequestCancel() {
    }

    @Override
    public void onRequestFailed(int errorNo, String errorMsg) {
        callback.onFailure(errorNo, errorMsg);
    }

    @Override
    public boolean onHandleCode(int code, String codeDesc, Object data) {
        return false;
    }
}
