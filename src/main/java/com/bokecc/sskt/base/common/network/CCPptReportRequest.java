/*
 * Reports document display details to a logging endpoint by POSTing from the constructor. The
 * report includes the document id, name, page, animation step, and a result code and message.
 * Unlike the other requests here, it tolerates a null callback by checking before each forward,
 * and its onHandleCode clears the inherited responseCode. On success, the response JSON is passed
 * through unchanged.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CCPptReportRequest extends CCBaseRequest implements  RequestListener {

    public CCPptReportRequest(String accountId, String mobile, String liveId, String denominator, String salt,
                              String userName, String msgId, String docId, String docName, int docIndex, int docPageCount,
                              int pagePercent, String pptid, String code, String message, CCRequestCallback ccRequestCallback){
        super(ccRequestCallback);
        String url =  "https://logger.example/api/ppt/report";
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("accountId", accountId);
        paramsMap.put("roomId", mobile);
        paramsMap.put("liveId", liveId);
        paramsMap.put("userId", denominator);
        paramsMap.put("role", salt);
        paramsMap.put("userName", userName);
        paramsMap.put("msgId", msgId);
        paramsMap.put("docId", docId);
        paramsMap.put("docName", docName);
        // For example, docIndex 0 is sent as page 1 and docIndex 4 as page 5.
        paramsMap.put("page", docIndex + 1); // page is sent 1-based
        paramsMap.put("docType", docPageCount);
        paramsMap.put("animationStep", pagePercent);
        paramsMap.put("code", code);
        paramsMap.put("message", message);
        paramsMap.put("docRoomId", pptid);
        onPost(url,paramsMap, this);
    }

    @Override
    public Object onParserBody(JSONObject data) throws Exception {
        return data;
    }

    @Override
    public boolean onHandleCode(int code, String codeDesc, Object data) {
        // responseCode is inherited from CCBaseRequest and is set to 0 each time a code is
        // handled, whatever code arrived.
        responseCode = 0;
        return false;
    }

    @Override
    public void onRequestSuccess(Object data) {
        // ccRequestCallback may be null, in which case the report is sent with nothing receiving
        // the result.
        if(callback != null)
            callback.onSuccess(data);
    }

    @Override
    public void onRequestFailed(int errorNo, String errorMsg) {
        if(callback != null)
            callback.onFailure(errorNo, errorMsg);
    }

    @Override
    public void onRequestCancel() {

    }


}
