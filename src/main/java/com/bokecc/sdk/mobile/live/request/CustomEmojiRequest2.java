/*
 * Fetches the custom emoji list for a replay with a GET request and hands it to the caller's
 * callback as a list of CustomEmoji. The constructor stores the SDK token, builds the query
 * parameters and starts the request at once with this object as listener. The network layer then
 * calls onParserBody, followed by onRequestSuccess or onRequestFailed. Each guarded method first
 * asks PatchProxy whether a replacement is registered through changeQuickRedirect, and returns
 * that result instead when it is.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.CustomEmoji;
import com.bokecc.sdk.mobile.live.request.base.ApiPaths;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomEmojiRequest2 extends BaseResultRequest<ArrayList<CustomEmoji>> implements RequestListener {

    /**
     * 自定义表情请求
     * @param sdkToken SDK token
     * @param userId 用户id
     * @param replayId 回放id
     * @param callback 回调
     */
    public CustomEmojiRequest2(String sdkToken, String userId, String replayId, RequestCallback<ArrayList<CustomEmoji>> callback) {
        super(callback);
        // Assigned before onGet, so the token is already in place when the request starts.
        token = sdkToken;
        Map<String, Object> params = new HashMap<>();
        params.put("accountId", userId); //用户Id
        params.put("replayId", replayId); //回放Id
        params.put("deviceType", "android-sdk"); //设备类型
        params.put("deviceVersion", "4.22.0"); //设备版本
        // The request is sent from the constructor, so creating the object is enough to start it;
        // the path comes from ApiPaths.
        onGet("https://view.live.example" + ApiPaths.REPLAY_CHAT_EMOJI_PATH, params, this);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 437, new Class[]{JSONObject.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        // optJSONArray yields null when the key is missing or is not an array, and that case falls
        // through to return null.
        JSONArray jsonArray = jsonObject.optJSONArray("customEmoji");
        // An empty array also yields null rather than an empty list, so callers see the same value
        // for no emoji and for a missing key.
        if (jsonArray != null && jsonArray.length() > 0) {
            ArrayList<CustomEmoji> customEmois = new ArrayList<>();
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    customEmois.add(new CustomEmoji(jsonArray.getJSONObject(i)));
                }
                return customEmois;
            } catch (JSONException e) {
                ELog.e("CCCustomEmojiRequest", "parseCustomEmoji error");
            }
        }
        return null;
    }

    @Override
    public boolean onHandleCode(int code, String message, Object result) {
        return false;
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestSuccess(Object result) {
        // callback is checked for null here, so a request built without a callback finishes
        // silently; result may be null when parsing found no emoji.
        if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 438, new Class[]{Object.class}, void.class).isSupported && callback != null) {
            callback.onSuccess((ArrayList<CustomEmoji>) result);
        }
    }

    @Override
    public void onRequestFailed(int code, String message) {
        if (!PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 439, new Class[]{int.class, String.class}, void.class).isSupported && callback != null) {
            callback.onFailure(code, message);
        }
    }
}
