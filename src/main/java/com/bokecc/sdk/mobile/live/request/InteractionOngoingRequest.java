/*
 * Fetches the list of ongoing interactions for a room. The constructor stores the token, builds
 * the query and starts a GET at once, with this object as its own listener. onParserBody passes
 * the body through unchanged, and onRequestSuccess turns it into InteractionOngoing objects and
 * hands the list to the callback. The pending counter starts at 1 and drops to 0 on success,
 * failure or cancel, so isPending tells callers whether an answer is still outstanding.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.pojo.DeviceInfo;
import com.bokecc.sdk.mobile.live.pojo.InteractionOngoing;
import com.bokecc.sdk.mobile.live.request.base.ApiPaths;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InteractionOngoingRequest extends BaseResultRequest<List<InteractionOngoing>> implements RequestListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds 1 while the request is in flight and 0 once any of the three outcome callbacks has
     * run. It is public, so callers may read it directly as well as through isPending.
     */
    public AtomicInteger pending;


    public InteractionOngoingRequest(String token, String accountId, String roomId, RequestCallback<List<InteractionOngoing>> callback) {
        super(callback);
        this.pending = new AtomicInteger();
        this.pending.set(1);
        // The token is a static field shared with every BaseResultRequest, so getRequestHeaders
        // sends whichever token was set last, possibly by a later request.
        BaseResultRequest.token = token;
        HashMap hashMap = new HashMap();
        hashMap.put("accountId", accountId);
        hashMap.put("roomId", roomId);
        hashMap.put("deviceType", "android-sdk");
        hashMap.put("deviceVersion", "4.22.0");
        onGet("https://view.csslcloud.net" + ApiPaths.INTERACTION_ONGOING_PATH, hashMap, this);
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        // Passes the body through as is. The items are parsed in onRequestSuccess, where a
        // JSONException becomes onFailure(-1, "").
        return jsonObject;
    }

    @Override
    public boolean onHandleCode(int i, String str, Object obj) {
        return false;
    }

    public boolean isPending() {
        // When the patch proxy reports the call as supported, its result replaces the body below,
        // as in the other proxied methods here.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 483, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return this.pending.get() != 0;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 482, new Class[0], Map.class);

        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("version", Tools.getVersionName());
        headerParams.put("SDKVersion", "4.22.0");
        // Device info is created on first use, so the three header values below never read from a
        // null object.
        if (DWLiveEngine.deviceInfo == null) {
            DWLiveEngine.deviceInfo = new DeviceInfo();
        }
        // Client id, phone info and user agent are URL-encoded before they go into header values.
        // The token is sent unencoded under both token and X-HD-Token.
        headerParams.put("ClientID", URLEncoder.encode(DWLiveEngine.deviceInfo.getAndroidId()));
        headerParams.put("Content-Type", "application/json");
        headerParams.put("phoneInfo", URLEncoder.encode(DWLiveEngine.deviceInfo.getPhoneInfo()));
        headerParams.put("token", BaseResultRequest.token);
        headerParams.put("user-agent", URLEncoder.encode(DWLiveEngine.deviceInfo.getUserAgent()));
        headerParams.put("X-HD-Token", BaseResultRequest.token);
        return headerParams;
    }

    @Override
    public void onRequestCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 481, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancelling only clears the pending flag; the callback is not told.
        this.pending.set(0);
    }

    @Override
    public void onRequestFailed(int i, String str) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, 480, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.pending.set(0);
        this.callback.onFailure(i, str);
    }

    public void onRequestSuccess(Object obj) {
        JSONArray jsonArray;
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 479, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        this.pending.set(0);
        // Nothing reaches the callback when it is null or the body is not a JSONObject, though
        // pending is already 0.
        if (this.callback != null && (obj instanceof JSONObject)) {
            try {
                // A missing or non-array interaction key throws JSONException and ends in
                // onFailure(-1, ""). An empty array gives an empty list to onSuccess.
                jsonArray = ((JSONObject) obj).getJSONArray("interaction");
                ArrayList arrayList = new ArrayList();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    InteractionOngoing interactionOngoing = new InteractionOngoing(jsonObject);
                    arrayList.add(interactionOngoing);
                }
                if (this.callback != null) {
                    this.callback.onSuccess(arrayList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                RequestCallback<List<InteractionOngoing>> requestCallback = this.callback;
                if (requestCallback != null) {
                    requestCallback.onFailure(-1, "");
                }
            }
        }
    }



}
