/*
 * Posts the room's common fields plus the live id, with the library id sent as an X-HD-Token
 * header. After each failure it posts again from the main thread 500 ms later, up to three
 * resends. Only the last failure reaches the callback, while a success on any attempt is passed on
 * at once. onParserBody returns the response JSON object as it is.
 */
package com.bokecc.sdk.mobile.live.request;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.request.base.ApiPaths;
import com.bokecc.sdk.mobile.live.request.base.BaseMessageRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p> 失败后重试的请求(最多3次) </p>
 */
public class RetryingDocRequest extends BaseMessageRequest<Object> implements RequestListener {

    private RetryTask retryTask;
    /**
     * The handler is bound to the main looper, so every resend runs on the main thread, whichever
     * thread reported the failure.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private int retryCount = 0;
    protected HashMap<String, String> commonParams;
    protected HashMap<String, String> liveParams;

    public RetryingDocRequest(String libraryId, String userId, String roomId, String liveId, RequestCallback<Object> callback) {
        super(callback);
        this.token = libraryId;

        this.commonParams = new HashMap<>();
        commonParams.put("accountId", userId);
        commonParams.put("roomId", roomId);
        commonParams.put("deviceType", "android-sdk");
        commonParams.put("deviceVersion", "4.22.0");

        this.liveParams = new HashMap<>();
        liveParams.put("liveId", liveId);

        // The first attempt is sent from the constructor. RetryTask repeats this exact call with
        // the same two map objects.
        postRequest("https://live.service.example" + ApiPaths.INVITE_REJECT_PATH, null, commonParams, liveParams, this);

    }

    /**
     * 加入token字段
     */
    @Override
    public Map<String, String> getRequestHeaders() {
        // Adds the token to the base headers instead of replacing them, so super must return a map
        // that can be modified.
        Map<String, String> headerAsToken = super.getRequestHeaders();
        headerAsToken.put("X-HD-Token", token);
        return headerAsToken;
    }

    private class RetryTask implements Runnable {
        @Override
        public void run() {
            retryCount++;
            postRequest("https://live.service.example" + ApiPaths.INVITE_REJECT_PATH, null, commonParams, liveParams, RetryingDocRequest.this);
        }
    }

    @Override
    public void onRequestSuccess(Object data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        // Trace: the first failure sees 0 and schedules a resend, which raises the count to 1.
        // Failures at 1 and 2 schedule again, and the failure seen at 3 goes to onFailure, so at
        // most four posts are made. Any pending task is removed first, so only one resend is ever
        // queued.
        if(retryCount < 3){ // 失败重试间隔500ms，最大3次
            if(retryTask != null){
                handler.removeCallbacks(retryTask);
                retryTask = null;
            }
            retryTask = new RetryTask();
            handler.postDelayed(retryTask, 500);
        }else {
            if (callback != null) {
                callback.onFailure(errorCode, errorMsg);
            }
        }
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int code, String message, Object serverValue) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject jsonResponse) throws Exception {
        return jsonResponse;
    }

}
