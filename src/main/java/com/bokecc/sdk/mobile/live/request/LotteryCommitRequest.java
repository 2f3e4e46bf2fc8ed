/*
 * Submits the information a user filled in after a lottery. The lottery id and the collected items
 * go in a POST body, the account and room go in the query, and the SDK token goes in an X-HD-Token
 * header. The constructor serializes each LotteryCommitInfo as an object with index and value,
 * collects them in a JSON array and starts the request with itself as listener. The server's reply
 * is not interpreted; its JSON text is handed to the callback as a string.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.request.base.ApiPaths;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.pojo.LotteryCommitInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LotteryCommitRequest extends BaseResultRequest<String> implements RequestListener {

    /**
     * 抽奖信息收集
     * @param userId 用户id
     * @param roomId 房间号
     * @param lotteryId 抽奖id
     * @param sdkToken SDK token
     * @param collectInfos List<LotteryCommitInfo> 抽奖后收集的信息
     * @param callback 回调
     */
    public LotteryCommitRequest(String userId, String roomId, String lotteryId,
                                String sdkToken, List<LotteryCommitInfo> collectInfos,
                                RequestCallback<String> callback) {
        super(callback);
        // Stored before postRequest because getRequestHeaders reads it for the X-HD-Token header.
        token = sdkToken;
        Map<String, Object> postData = new HashMap<>();
        postData.put("lotteryId", lotteryId);
        // Items keep the order of collectInfos; an empty list yields an empty array, which is
        // still posted.
        JSONArray jsonInfos = new JSONArray();
        try {
            for (LotteryCommitInfo lotteryInfo : collectInfos) {
                JSONObject object = new JSONObject();
                object.put("index", lotteryInfo.getIndex());
                object.put("value", lotteryInfo.getValue());
                jsonInfos.put(object);
            }
            postData.put("collectInfos", jsonInfos);
        } catch (JSONException e) {
            ELog.e("CCLotteryCommitRequest", "CCLotteryCommitRequest:" + e.toString());
        }
        // Query parameters are kept apart from postData: only the account and room travel in the
        // URL.
        Map<String, Object> params = new HashMap<>();
        params.put("accountId", userId); //用户帐号Id
        params.put("roomId", roomId);
        postRequest("https://view.live.example" + ApiPaths.LOTTERY_COLLECT_PATH, params, postData, this);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 347, new Class[0], Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        // Starts from the headers supplied by the base class and adds the token, so those headers
        // are kept alongside X-HD-Token.
        Map<String, String> headers = super.getRequestHeaders();
        headers.put("X-HD-Token", token);
        return headers;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 348, new Class[]{JSONObject.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        // The whole response object is returned as its JSON text, without picking out any field.
        return jsonObject.toString();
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
        if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 349, new Class[]{Object.class}, void.class).isSupported) {
            // The cast matches the String produced by onParserBody.
            callback.onSuccess((String) result);
        }
    }

    @Override
    public void onRequestFailed(int code, String message) {
        if (!PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 350, new Class[]{int.class, String.class}, void.class).isSupported) {
            // The failure code and message are forwarded unchanged.
            callback.onFailure(code, message);
        }
    }
}
