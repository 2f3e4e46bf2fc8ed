/*
 * Exchanges an access key for an access token through ApiService.getTokenWithAccessKey and reports
 * the outcome to an OnAccessAuthCallback on the main thread. The JSON reply's code decides: 0
 * passes data.access_token to onSuccess, while other codes, empty bodies, network errors and parse
 * exceptions go to onFail with a message.
 */
package com.zalrerex.sdk.http;

import android.text.TextUtils;

import com.zalrerex.sdk.event.OnAccessAuthCallback;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class GetAccessToken {

    public static void getToken(final String accessKey, final OnAccessAuthCallback listener) {
        ApiService.getTokenWithAccessKey(accessKey, new BaseObserver<ResponseBody>() {
            @Override
            public void onError(Throwable e) {
                if(listener!= null){
                    listener.onFail("request onAccessAuthFail :" + e.getMessage());
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // the body can only be read once
                    String json = responseBody != null ? responseBody.string() : null;
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsonObject = new JSONObject(json);
                        // A missing code field reads as 0 and is treated as success.
                        int code = jsonObject.optInt("code");
                        if(listener != null && code == 0){
                            JSONObject data = jsonObject.optJSONObject("data");
                            // If code is 0 but data is absent, neither onSuccess nor onFail is
                            // called.
                            if(data != null){
                                String access_token = data.optString("access_token");
                                listener.onSuccess(access_token);
                            }
                        } else if(listener != null) {
                            listener.onFail("request onAccessAuthFail :" + code);
                        }
                    }else{
                        if(listener!= null){
                            listener.onFail("request onAccessAuthFail");
                        }
                    }
                } catch (Exception e) {
                    // A failure while reading or parsing the body is reported to onFail with the
                    // exception's message.
                    e.printStackTrace();
                    if(listener != null){
                        listener.onFail(e.getMessage());
                    }
                }
            }
        });
    }
}
