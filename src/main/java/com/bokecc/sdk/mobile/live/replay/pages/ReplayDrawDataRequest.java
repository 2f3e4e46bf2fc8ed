/*
 * Downloads drawing data for a replay from an address the caller gives, and turns its datas array
 * into a list of ReplayDrawData, in array order, for the callback. The request starts in the
 * constructor.
 */
package com.bokecc.sdk.mobile.live.replay.pages;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDrawData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReplayDrawDataRequest extends BaseResultRequest<List<ReplayDrawData>> implements RequestListener {

    private final String tag = "o";

    public ReplayDrawDataRequest(String fileUrl, RequestCallback<List<ReplayDrawData>> callback) {
        super(callback);
        // No parameters are added, so fileUrl must already be the full address.
        onGet(fileUrl, null, this);
    }

    @Override
    public void onRequestSuccess(Object requestData) {
        // Unchecked cast to the list type that onParserBody returns.
        callback.onSuccess((List<ReplayDrawData>) requestData);
    }

    @Override
    public void onRequestFailed(int code, String message) {
        callback.onFailure(code, message);
    }

    @Override
    public void onRequestCancel() {
    }

    @Override
    public boolean onHandleCode(int resultCode, String message, Object data) {
        return false;
    }

    @Override
    public List<ReplayDrawData> onParserBody(JSONObject response) throws Exception {
        // A null response returns null rather than an empty list. Example: datas holding three
        // objects gives a list of three ReplayDrawData in the same order, and a response without
        // datas makes getJSONArray throw.
        if (response != null && !TextUtils.isEmpty(response.toString())) {
            List<ReplayDrawData> replayDrawDataList = new ArrayList<ReplayDrawData>();
            JSONArray jsonArray = response.getJSONArray("datas");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ReplayDrawData replayDrawData = new ReplayDrawData(jsonObject);
                replayDrawDataList.add(replayDrawData);
            }
            return replayDrawDataList;
        }
        return null;
    }
}
