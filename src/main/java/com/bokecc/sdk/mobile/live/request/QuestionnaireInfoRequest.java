/*
 * Loads one questionnaire from the survey service. The constructor stores the session id and sends
 * a GET carrying only the ids that are not empty. getRequestHeaders sends that session as a
 * cookie, and onParserBody builds a QuestionnaireInfo from the nested "questionnaire" object.
 */
package com.bokecc.sdk.mobile.live.request;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.common.util.HttpUtil;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QuestionnaireInfoRequest extends BaseResultRequest<QuestionnaireInfo> implements RequestListener {

    private final String sessionId;

    public QuestionnaireInfoRequest(String questionnaireId, String sessionId, RequestCallback<QuestionnaireInfo> callback) {
        super(callback);
        // The field is set before onGet so that the session is already in place if
        // getRequestHeaders is read while the request starts.
        this.sessionId = sessionId;
        HashMap<String, String> params = new HashMap<String, String>();
        // Empty or null ids are left out of the query instead of being sent blank. The GET is
        // still sent with whatever parameters remain.
        if (!TextUtils.isEmpty(questionnaireId)) {
            params.put("questionnaireId", questionnaireId);
        }
        if (!TextUtils.isEmpty(sessionId)) {
            params.put("sessionId", sessionId);
        }
        onGet("https://survey.service.example/api/questionnaire/info", params, this);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        // A fresh map is built instead of extending super.getRequestHeaders(), so only these three
        // headers are supplied. A null sessionId becomes the cookie "sessionid=null" through
        // string concatenation.
        Map<String, String> headerAsToken = new HashMap<>();
        headerAsToken.put("Cookie", "sessionid=" + sessionId);
        headerAsToken.put("user-agent", HttpUtil.getUserAgent());
        headerAsToken.put("accept", "*/*");
        return headerAsToken;
    }

    @Override
    public void onRequestSuccess(Object object) {
        callback.onSuccess((QuestionnaireInfo) object);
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
        // Without a "questionnaire" key the result is null, and onRequestSuccess passes that null
        // to the callback unchanged.
        if (jsonResponse.has("questionnaire")) {
            JSONObject jsonObject = jsonResponse.getJSONObject("questionnaire");
            return new QuestionnaireInfo(jsonObject);
        }
        return null;
    }

    @Override
    public void onRequestCancel() {

    }
}
