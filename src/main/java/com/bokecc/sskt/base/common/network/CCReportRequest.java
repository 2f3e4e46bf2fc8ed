/*
 * Sends basic client diagnostics for a room in a POST issued from the constructor. The diagnostics
 * include node IP, resolution, bitrate, system info, socket URL, and speaker and microphone
 * permission flags. No callback is taken and every listener method is empty, so the caller learns
 * nothing about success or failure, and the parser discards the response.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CCReportRequest extends CCBaseRequest implements RequestListener {

    /**
     * There is no callback parameter: this object is the only listener, and its handlers do
     * nothing.
     */
    public CCReportRequest(String roomId, String userId, String liveId, String nodeIp,
                           String resolution, String bitrate, String systemInfo,
                           String socketUrl, boolean speakersPermission,
                           boolean microphonePermission, String sdkVersion, String role) {
        String url = "http://info.example/api/basicinfo/";
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("roomid", roomId);
        paramsMap.put("userid", userId);
        paramsMap.put("liveid", liveId);
        paramsMap.put("nodeip", nodeIp);
        paramsMap.put("device", 1);
        paramsMap.put("resolution", resolution);
        paramsMap.put("bitrate", bitrate);
        paramsMap.put("system_info", systemInfo);
        paramsMap.put("socketurl", socketUrl);
        // The two permission flags are put in the map as Boolean objects, not as strings.
        paramsMap.put("speakers_permission", speakersPermission);
        paramsMap.put("microphone_permission", microphonePermission);
        paramsMap.put("atlas_token", "123456");
        paramsMap.put("sdkversion", sdkVersion);
        paramsMap.put("role", role);
        onPost(url, paramsMap, this);
    }

    @Override
    public Object onParserBody(JSONObject data) {
        return "";
    }

    @Override
    public boolean onHandleCode(int code, String codeDesc, Object data) {
        return false;
    }

    @Override
    public void onRequestSuccess(Object data) {

    }

    @Override
    public void onRequestCancel() {
    }

    @Override
    public void onRequestFailed(int errorNo, String errorMsg) {

    }
}
