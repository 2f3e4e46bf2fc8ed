/*
 * Loads drawing annotations for one time window of a replay into the shared DrawManager singleton.
 * The caller's params are copied and extended with the start and end times. When parsing, the
 * "meta.draw" array is handed to DrawManager, and the callback receives only a Boolean telling
 * whether "meta" was present. The drawings themselves reach the rest of the program through
 * DrawManager's state, not through the callback.
 */
package com.bokecc.sdk.mobile.live.replay.pages;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.replay.draw.DrawManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @hide
 * 按时间范围加载标注数据
 */
public class ReplayDrawRangeRequest extends BaseResultRequest<Boolean> implements RequestListener {

    private final String tag = "f";

    public ReplayDrawRangeRequest(Map<String, Object> params, int start, int end, RequestCallback<Boolean> callback) {
        super(callback);
        // Copying leaves the caller's map unchanged, so one base map can serve successive windows,
        // such as start 0 and end 60, then start 60 and end 120.
        HashMap<String, Object> map = new HashMap<>(params);
        map.put("starttime", start);
        map.put("endtime", end);
        onGet("https://api.livesdk.example/api/view/replay/v2/draw/range", map, this);
    }

    @Override
    public Object onParserBody(JSONObject dataJson) throws Exception {
        JSONObject meta = dataJson.optJSONObject("meta");
        if (meta != null) {
            // Once "meta" exists, a missing "draw" array throws and fails the request instead of
            // yielding false.
            JSONArray drawRangeInfos = meta.getJSONArray("draw");
            ELog.i(tag, "parseDrawingInfo draw size = " + drawRangeInfos.length());
            // Drawings are loaded during parsing, before onRequestSuccess reports the result.
            DrawManager.getInstance().loadDrawsFromJson(drawRangeInfos);
            return true;
        }
        // false means the body had no "meta" object; nothing was loaded into DrawManager.
        return false;
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        callback.onFailure(errorCode, errorMsg);
    }

    @Override
    public void onRequestSuccess(Object result) {
        callback.onSuccess((Boolean) result);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int code, String msg, Object body) {
        return false;
    }
}
