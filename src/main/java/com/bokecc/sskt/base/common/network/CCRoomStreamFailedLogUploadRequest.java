/*
 * Reports an audio/video connection error by POST with a session ID, error code, message and name.
 * On success or failure it only writes a debug log line. No callback is taken, so callers learn
 * nothing of the outcome. The three constants give the error codes for joining a room, subscribing
 * and unsubscribing.
 */
package com.bokecc.sskt.base.common.network;

import android.util.Log;

import com.bokecc.common.http.listener.RequestListener;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 上传音视频连接错误日志
 *
 */

public class CCRoomStreamFailedLogUploadRequest extends CCBaseRequest implements RequestListener {
    /* 在线课堂音视频加入房间错误 */
    public static final int OL_STREAM_ADD_ERROR_CODE = 181;
    /* 在线课堂订阅错误 */
    public static final int OL_STREAM_SUBSCRIBE_ERROR_CODE = 182;
    /* 在线课堂取消订阅错误 */
    public static final int OL_STREAM_CANVE_ERROR_CODE = 183;

    public CCRoomStreamFailedLogUploadRequest(
            String uid,
            String sessionId,
            int errorCode,
            String errorMsg,
            String errorName) {

        HashMap<String, Object> param = new HashMap<String, Object>();
        // The value passed as uid is what goes out under the roomId key.
        param.put("roomId", uid);
        param.put("sessionId", sessionId);
        param.put("errorCode", errorCode);
        param.put("errorMsg", errorMsg);
        param.put("errorName", errorName);

        onPost(NetConfig.BASE_URL + "/cloudclass-core-api/api/room/room_context", param, this);
    }

    @Override
    public void onRequestSuccess(Object object) {
        Log.d("StreamFailedUpload", "onRequestSuccess");
    }

    @Override
    public void onRequestFailed(int errorType, String errorMessage) {
        Log.d("StreamFailedUpload", "onRequestFailed");
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int statusCode, String Message, Object data) {
        return false;
    }

    @Override
    public JSONObject onParserBody(JSONObject respContent) {
        // The response is returned unchanged, and the success handler only logs and does not read
        // it.
        return respContent;
    }

}
