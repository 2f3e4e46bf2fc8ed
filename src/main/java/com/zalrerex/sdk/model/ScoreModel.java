/*
 * Posts a score of the class through ApiService.sendScore and reports the result: success with
 * null when ApiResult says the answer is ok, otherwise failed with the server's message or the
 * exception message. The first method puts three scores and an optional text into a parameter map
 * and hands it to the second, which callers can also use with a map of their own.
 */
package com.zalrerex.sdk.model;

import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.http.ApiResult;
import com.zalrerex.sdk.http.ApiService;
import com.zalrerex.sdk.http.BaseObserver;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Sends the user's score of the class.
 */
public class ScoreModel {
    public void sendScore(String token, int contentScore, int methodScore, int effectScore, String text, Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("content_score", contentScore);
        params.put("method_score", methodScore);
        params.put("effect_score", effectScore);
        // A null text is sent as an empty msg.
        params.put("msg", text == null ? "" : text);
        sendScore(token, params, callback);
    }

    public void sendScore(String token, Map<String, Object> params, final Callback callback) {
        ApiService.sendScore(token, params, new BaseObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody body) {
                // Success is judged by ApiResult.ok() on the parsed body, not by the HTTP status.
                ApiResult result = ApiResult.parse(body);
                // A null callback makes the request fire-and-forget; the answer is still parsed
                // first.
                if (callback == null) {
                    return;
                }
                if (result.ok()) {
                    callback.success(null);
                } else {
                    callback.failed(result.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (callback != null) {
                    callback.failed(String.valueOf(e.getMessage()));
                }
            }
        });
    }
}
