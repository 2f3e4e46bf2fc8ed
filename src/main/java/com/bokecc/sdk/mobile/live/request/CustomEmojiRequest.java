/*
 * Loads a room's custom chat emoji. The constructor sends a GET with the account, room and device
 * fields. onParserBody turns the "customEmoji" array into a list of CustomEmoji objects, and each
 * hook forwards to the callback only when one is set.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.CustomEmoji;
import com.bokecc.sdk.mobile.live.request.base.ApiPaths;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义表情获取
 */
public class CustomEmojiRequest extends BaseResultRequest<ArrayList<CustomEmoji>> implements RequestListener {

    public CustomEmojiRequest(String token, String userId, String roomId, RequestCallback<ArrayList<CustomEmoji>> callback) {
        super(callback);
        // 这里给定token请求方式的token参数
        this.token = token;
        // 请求参数
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("accountId", userId);
        params.put("roomId", roomId);
        params.put("deviceType", "android-sdk");
        params.put("deviceVersion", "4.22.0");
        // 请求地址以及参数
        onGet("https://live.service.example" + ApiPaths.INTERACTION_CHAT_EMOJI_PATH, params, this);
    }

    @Override
    public Object onParserBody(JSONObject jsonResponse) throws Exception {
        // optJSONArray gives null when the key is absent or is not an array. So a missing,
        // mistyped or empty array all end at the final return null, and the callback then receives
        // null rather than an empty list.
        JSONArray jEmojiArr = jsonResponse.optJSONArray("customEmoji");
        if (jEmojiArr != null && jEmojiArr.length() > 0) {
            ArrayList<CustomEmoji> customEmojis = new ArrayList<>();
            try {
                for (int i = 0; i < jEmojiArr.length(); i++) {
                    JSONObject jCustomEmoji = jEmojiArr.getJSONObject(i);
                    CustomEmoji customEmoji = new CustomEmoji(jCustomEmoji);
                    customEmojis.add(customEmoji);
                }
                return customEmojis;
            } catch (JSONException e) {
                ELog.e("CCCustomEmojiRequest", "parseCustomEmoji error");
            }
        }
        return null;
    }

    @Override
    public void onRequestSuccess(Object data) {
        // The unchecked cast expects the list (or null) built in onParserBody. The null check lets
        // the request run without a listener.
        if (callback != null) {
            callback.onSuccess((ArrayList<CustomEmoji>) data);
        }
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        if (callback != null) {
            callback.onFailure(errorCode, errorMsg);
        }
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int code, String message, Object serverValue) {
        return false;
    }
}
