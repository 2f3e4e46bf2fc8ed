/*
 * Fetches one page of a room's documents filtered by send status. The constructor builds the query
 * and sends a GET with itself as the listener. onParserBody wraps the whole JSON response in a
 * CoursewareInfo, and the success and failure hooks pass that object or the error to the caller's
 * callback.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.pojo.CoursewareInfo;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 分页查询文档列表
 */
public class CoursewarePageRequest extends BaseResultRequest<CoursewareInfo> implements RequestListener {

    public CoursewarePageRequest(String token, String userId, String roomId, int pageNum, int pageSize, RequestCallback<CoursewareInfo> callback) {
        super(callback);
        // 这里给定token请求方式的token参数
        this.token = token;
        // 请求参数
        HashMap params = new HashMap();
        // The map is raw, so pageNum and pageSize go in as boxed Integers next to the String
        // values, and they are sent without any range check.
        params.put("accountId", userId);
        params.put("roomId", roomId);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        // sendStatus is fixed at "1" for every page requested, and callers cannot change it.
        params.put("sendStatus", "1");
        params.put("deviceType", "android-sdk");
        params.put("deviceVersion", "4.22.0");
        // 请求地址以及参数
        onGet("https://live.service.example/document/send-status/page", params, this);
    }

    @Override
    public Object onParserBody(JSONObject jsonResponse) throws Exception {
        return new CoursewareInfo(jsonResponse);
    }

    @Override
    public void onRequestSuccess(Object data) {
        callback.onSuccess((CoursewareInfo) data);
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        callback.onFailure(errorCode, errorMsg);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int code, String message, Object serverValue) {
        return false;
    }
}
