/*
 * Asks a remote service asynchronously to validate a media URL. The service receives the URL as
 * JSON along with the app id, a command, a timestamp and an MD5 signature, and its JSON reply goes
 * to the callback.
 */
package com.zalrerex.media.player.core;

import com.zalrerex.media.player.configs.PlayerConfing;
import com.zalrerex.media.player.net.HttpRequest;
import com.zalrerex.media.player.utils.MD5Utils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @description 媒体地址验证
 */
public class ValidateCore {
    private static String validataUrl = "https://mediacloud.example/api/sdk/portal.php";
    private static String cmd = "media.url.validate";

    public interface ValidateCallback {
        void onCallback(String json);
    }

    public static void validate(String url, final ValidateCallback callback) {
        // The same timestamp is used in both the signature and the request parameters.
        String timestamp = String.valueOf(System.currentTimeMillis());
        StringBuffer sourceString = new StringBuffer();
        try {
            JSONObject o = new JSONObject();
            o.put("url", url);
            String jsonParamUrl = o.toString();

            // The encoded string, not the raw JSON, is what gets signed and sent.
            jsonParamUrl = URLEncoder.encode(jsonParamUrl);
            // The signature is an MD5 of the key and value pairs in alphabetical key order,
            // followed by the access key.
            String sign = MD5Utils.getMD5String(
                    sourceString.append("appid").append(PlayerConfing.appId)
                            .append("cmd").append(cmd)
                            .append("params").append(jsonParamUrl)
                            .append("timestamp").append(timestamp)
                            .append(PlayerConfing.accessKey).toString());

            Map<String, String> param = new HashMap<>(5);
            param.put("appid", PlayerConfing.appId);
            param.put("cmd", cmd);
            param.put("params", jsonParamUrl);
            param.put("sign", sign);
            param.put("timestamp", timestamp);
            HttpRequest.doPostAsyn(validataUrl, param, new HttpRequest.IHttpRequestCallBack() {
                @Override
                public void onRequestCompleted(String json) {
                    // A null callback means the reply is discarded.
                    if (callback != null)
                        callback.onCallback(json);
                }
            });
        } catch (Exception e) {
            // On any exception the request is never sent and the callback is never called.
            e.printStackTrace();
        }
    }
}
