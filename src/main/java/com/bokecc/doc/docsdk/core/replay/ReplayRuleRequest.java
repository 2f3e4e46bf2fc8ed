/*
 * Fetches the replay rule for a record and hands the result to a RequestCallback. The constructor
 * starts a GET at once, with recordId and the token as parameters, and getRequestHeaders adds the
 * token as a header too. onParserBody turns the body's indexes and resources arrays into string
 * lists on a CCReplayMetaDataRuleAddress. onRequestSuccess casts its data to that type for the
 * callback, and onRequestFailed forwards the code and message.
 */
package com.bokecc.doc.docsdk.core.replay;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayMetaDataRuleAddress;
import com.bokecc.doc.docsdk.core.request.BaseRequest2;
import com.bokecc.doc.docsdk.core.request.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReplayRuleRequest extends BaseRequest2<CCReplayMetaDataRuleAddress> implements RequestListener {

    private String token;

    /**
     * The token is stored before onGet is called, so getRequestHeaders can read it if the headers
     * are built during that call.
     */
    public ReplayRuleRequest(String token, String recordId, RequestCallback<CCReplayMetaDataRuleAddress> callback) {
        super(callback);
        this.token = token;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("recordId", recordId);
        paramMap.put("X-HD-Token", token);
        onGet("https://view.replay-api.example/api/replay/rule", paramMap, this);
    }

    /**
     * Adds the token to the map returned by the base class and returns that same map.
     */
    @Override
    protected Map<String, String> getRequestHeaders() {
        Map<String, String> httpHeaders = super.getRequestHeaders();
        httpHeaders.put("X-HD-Token", token);
        return httpHeaders;
    }

    @Override
    public void onRequestCancel() {

    }

    /**
     * getJSONArray throws when either key is missing or not an array, and the exception leaves
     * through the declared throws. An empty array gives an empty list. Order is kept: index i of
     * each array becomes element i of its list.
     */
    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        CCReplayMetaDataRuleAddress ruleAddress = new CCReplayMetaDataRuleAddress();

        JSONArray indexesJsonArray = body.getJSONArray("indexes");
        List<String> indexes = new ArrayList<>();
        for (int i = 0; i < indexesJsonArray.length(); i++) {
            indexes.add(indexesJsonArray.getString(i));
        }
        ruleAddress.setIndexes(indexes);

        JSONArray resourceListJsonArray = body.getJSONArray("resources");
        List<String> resources = new ArrayList<>();
        for (int i = 0; i < resourceListJsonArray.length(); i++) {
            resources.add(resourceListJsonArray.getString(i));
        }
        ruleAddress.setResources(resources);
        return ruleAddress;
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object params) {
        return false;
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        callback.onFailure(code, msg);
    }

    @Override
    public void onRequestSuccess(Object data) {
        callback.onSuccess((CCReplayMetaDataRuleAddress) data);
    }
}
