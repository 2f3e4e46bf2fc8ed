/*
 * Fetches rule addresses for a recording: two string lists, "indexes" and "resources", packed into
 * a CCReplayMetaDataRuleAddress. The token is kept on the instance in token3 and sent both as a
 * query parameter and, through getRequestHeaders, as the X-HD-Token header. onParserBody reads
 * both lists from the top level of the body.
 */
package com.bokecc.sdk.mobile.live.replay.pages;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayMetaDataRuleAddress;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReplayRuleRequest extends BaseResultRequest<CCReplayMetaDataRuleAddress> implements RequestListener {

    /**
     * An instance field rather than the shared static token, so separate requests each send their
     * own value.
     */
    private String token3;

    public ReplayRuleRequest(String token3, String recordId, RequestCallback<CCReplayMetaDataRuleAddress> callback) {
        super(callback);
        // Assigned before onGet starts the request, so getRequestHeaders finds it already set.
        this.token3 = token3;
        Map<String, Object> params = new HashMap<>();
        params.put("recordId", recordId);
        params.put("X-HD-Token", token3);
        onGet("https://api.livesdk.example/api/replay/rule", params, this);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = super.getRequestHeaders();
        headers.put("X-HD-Token", token3);
        return headers;
    }

    @Override
    public Object onParserBody(JSONObject dataJson) throws Exception {
        CCReplayMetaDataRuleAddress ruleAddress = new CCReplayMetaDataRuleAddress();
        // Both arrays are required; getJSONArray throws if either key is missing. For example,
        // {"indexes":["a","b"],"resources":[]} yields indexes [a, b] and an empty resources list.
        JSONArray indexesArray = dataJson.getJSONArray("indexes");
        List<String> indexList = new ArrayList<>();
        for (int i = 0; i < indexesArray.length(); i++) {
            // getString turns non-string entries, such as numbers, into text instead of rejecting
            // them.
            indexList.add(indexesArray.getString(i));
        }
        ruleAddress.setIndexes(indexList);
        JSONArray resourcesArray = dataJson.getJSONArray("resources");
        List<String> resourcesList = new ArrayList<>();
        for (int i = 0; i < resourcesArray.length(); i++) {
            resourcesList.add(resourcesArray.getString(i));
        }
        ruleAddress.setResources(resourcesList);
        return ruleAddress;
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        callback.onFailure(errorCode, errorMsg);
    }

    @Override
    public void onRequestSuccess(Object result) {
        callback.onSuccess((CCReplayMetaDataRuleAddress) result);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int code, String msg, Object body) {
        return false;
    }
}
