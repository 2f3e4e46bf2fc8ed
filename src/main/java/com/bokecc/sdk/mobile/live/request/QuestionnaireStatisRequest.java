/*
 * Fetches the statistics for one questionnaire from the survey service, using a session cookie
 * built in getRequestHeaders. The constructor stores the session id before sending the GET.
 * onParserBody wraps the whole response in a QuestionnaireStatisInfo, and the success and failure
 * hooks forward to the callback.
 */
package com.bokecc.sdk.mobile.live.request;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.common.util.HttpUtil;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireStatisInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 问卷调查统计结果获取
 *
 */
public class QuestionnaireStatisRequest extends BaseResultRequest<QuestionnaireStatisInfo> implements RequestListener {

    private final String sessionId;

    public QuestionnaireStatisRequest(String questionnaireId, String sessionId, RequestCallback<QuestionnaireStatisInfo> callback) {
        super(callback);
        this.sessionId = sessionId;
        // 请求参数
        HashMap<String, String> params = new HashMap<String, String>();
        // The query keys here are all lower case ("sessionid", "questionnaireid"), unlike the
        // camel-case keys in QuestionnaireInfoRequest. Each key is added only when its value is
        // not empty.
        if (!TextUtils.isEmpty(sessionId)) {
            // 会话id
            params.put("sessionid", sessionId);
        }
        if (!TextUtils.isEmpty(questionnaireId)) {
            // 问卷id
            params.put("questionnaireid", questionnaireId);
        }
        onGet("https://survey.service.example/api/questionnaire/statis/info", params, this);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        // Starts from an empty map, not from super.getRequestHeaders(). The cookie uses the stored
        // field even when that value was empty and so was left out of the query.
        Map<String, String> headerAsToken = new HashMap<>();
        headerAsToken.put("Cookie", "sessionid=" + sessionId);
        headerAsToken.put("user-agent", HttpUtil.getUserAgent());
        headerAsToken.put("accept", "*/*");
        return headerAsToken;
    }

    @Override
    public void onRequestSuccess(Object object) {
        callback.onSuccess((QuestionnaireStatisInfo) object);
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        callback.onFailure(errorCode, errorMsg);
    }

    @Override
    public boolean onHandleCode(int code, String message, Object serverValue) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject jsonResponse) throws Exception {
        // No key is checked first: the whole response, including an empty object, is handed to
        // QuestionnaireStatisInfo.
        return new QuestionnaireStatisInfo(jsonResponse);
    }

    @Override
    public void onRequestCancel() {

    }
}
