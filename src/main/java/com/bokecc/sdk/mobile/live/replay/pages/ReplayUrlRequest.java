/*
 * Requests the play URL for a recorded replay and retries on selected failures. requestReplayUrl
 * builds the query, sets the timeout to 5000 and asks CCUrlConstants for the URL that matches the
 * current retryCount. onRequestFailed chooses between retrying and reporting. It retries up to
 * three times when errorCode is 3 or the HTTP code is a three-digit code starting with 4 or 5. Any
 * other failure is passed straight to the callback.
 */
package com.bokecc.sdk.mobile.live.replay.pages;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.pojo.CCUrlConstants;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayUrlInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class ReplayUrlRequest extends BaseResultRequest implements RequestListener {
    private final String TAG = "CCReplayInfoRequest";

    // 回看播放地址请求方法重试
    private int retryCount = 0;
    /**
     * userId, recordId and sessionId are kept so that a retry can rebuild the same query.
     */
    private String userId;
    private String recordId;
    private String sessionId;

    public ReplayUrlRequest(String sessionId, String userId, String recordId,
                            RequestCallback<ReplayUrlInfo> callback) {
        super(callback);
        this.userId = userId;
        this.recordId = recordId;
        this.sessionId = sessionId;
        requestReplayUrl(userId, recordId, sessionId);
    }

    private void requestReplayUrl(String userId, String recordId, String sessionId) {
        Map<String, Object> params = new HashMap<>();
        params.put("accountId", userId);
        params.put("recordId", recordId);
        // A new random number from 0 to 9999 is drawn on every attempt, so successive attempts
        // differ in this parameter.
        params.put("rnd", String.valueOf(new Random().nextInt(10000)));
        params.put("terminal", "4");
        params.put("mp4", "1");
        params.put("token", sessionId);
        // The session id is sent twice, as "token" and as "X-HD-Token".
        params.put("X-HD-Token", sessionId);

        // 设置接口连接超时时间
        setTimeout(5000);

        CCUrlConstants urlConstants = new CCUrlConstants();
        // retryCount is increased only after requestReplayUrl returns, so the indexes used across
        // attempts are 0, 0, 1, 2.
        String replayPlayUrl = urlConstants.getReplayPlayUrl(retryCount);
        String logMsg = "requestReplayUrl?url=" + replayPlayUrl;
        ELog.i(TAG, logMsg);

        onGet(replayPlayUrl, params, this);
    }

    @Override
    public Object onParserBody(JSONObject dataJson) throws Exception {
        return new ReplayUrlInfo(dataJson);
    }

    /**
     * Worked cases: httpCode 503 gives "503", which has three characters and starts with "5", so
     * the retry branch runs. httpCode 200 with errorCode 1 is reported at once. httpCode 0 gives
     * "0", whose length is not 3, so it is also reported unless errorCode is 3.
     */
    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        // 错误码3或HTTP 4xx/5xx时重试
        if (errorCode != 3 &&
                (TextUtils.isEmpty(String.valueOf(httpCode)) || 3 != String.valueOf(httpCode).length() ||
                        !String.valueOf(httpCode).startsWith("4") && !String.valueOf(httpCode).startsWith("5"))
        ) {
            callback.onFailure(errorCode, errorMsg);
        } else if (userId != null && recordId != null && sessionId != null) {
            // Up to three retries follow the first attempt, four attempts in all, before the last
            // failure goes to the callback.
            if (retryCount < 3) {
                ELog.e(TAG, "onRequestFailed?errorCode=" + errorCode + "&errorMsg=" + errorMsg + "&userId=" + userId + "&recordId=" + recordId + "&retryCount=" + retryCount);
                requestReplayUrl(userId, recordId, sessionId);
                retryCount++;
            } else {
                callback.onFailure(errorCode, errorMsg);
            }
        } else {
            callback.onFailure(errorCode, errorMsg);
        }
    }

    @Override
    public void onRequestSuccess(Object result) {
        // The result is passed on uncast because this class extends the raw BaseResultRequest
        // type.
        callback.onSuccess(result);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int code, String msg, Object body) {
        return false;
    }
}
