/*
 * Fetches a replay's page list with an HTTP GET and turns the reply into ReplayStaticPageInfo
 * objects for a RequestCallback. The constructor sends the request at once, with this object as
 * its listener. onParserBody builds the list from the reply, and onRequestSuccess or
 * onRequestFailed passes the outcome to the callback. Each method first calls PatchProxy.proxy
 * and, when isSupported is true, returns its result instead of running the body.
 */
package com.bokecc.sdk.mobile.live.replay.pages;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReplayPageListLoader extends BaseResultRequest<List<ReplayStaticPageInfo>>
        implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * No query parameters are passed, so the url must already carry them; creating the object is
     * enough to start the request.
     */
    public ReplayPageListLoader(String url, RequestCallback<List<ReplayStaticPageInfo>> callback) {
        super(callback);
        onGet(url, null, this);
    }

    @Override
    public List<ReplayStaticPageInfo> onParserBody(JSONObject json) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 549, new Class[]{JSONObject.class}, List.class);
        if (proxyResult.isSupported) {
            return (List<ReplayStaticPageInfo>) proxyResult.result;
        }
        if (json == null || TextUtils.isEmpty(json.toString()))
            return null;
        List<ReplayStaticPageInfo> replayStaticPageInfoList = new ArrayList<ReplayStaticPageInfo>();
        // The base class hands over the whole reply when "datas" holds an array, so the pages are
        // read from there.
        JSONArray array = json.getJSONArray("datas");
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            replayStaticPageInfoList.add(new ReplayStaticPageInfo(object));
        }
        return replayStaticPageInfoList;
    }

    @Override
    public void onRequestSuccess(Object data) {
        if(PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 550, new Class[]{Object.class}, Void.TYPE).isSupported){
            return;
        }
        callback.onSuccess((List<ReplayStaticPageInfo>) data);
    }

    /**
     * Returns false for every code and ignores all of its arguments.
     */
    @Override
    public boolean onHandleCode(int code, String message, Object data) {
        return false;
    }

    /**
     * Nothing reaches the callback when the request is cancelled.
     */
    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int statusCode, String error){
        if(PatchProxy.proxy(new Object[]{statusCode,error}, this, changeQuickRedirect, false, 551, new Class[]{int.class,String.class}, Void.TYPE).isSupported){
            return;
        }
        callback.onFailure(statusCode, error);
    }
}
