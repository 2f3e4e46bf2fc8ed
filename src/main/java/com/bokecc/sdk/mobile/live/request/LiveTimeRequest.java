/*
 * Reads a room's live time from the server and hands the callback an Integer six less than the
 * reported time, or -1 when the time is under six. The constructor starts the GET at once with
 * this object as listener. onParserBody makes the value, and onRequestSuccess passes it on
 * unchanged.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveTimeRequest extends BaseResultRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LiveTimeRequest(String roomId, RequestCallback<Integer> callback) {
        super(callback);
        Map hashMap = new HashMap();
        // The query key is all lowercase: roomid.
        hashMap.put("roomid", roomId);
        onGet("https://zeus.csslcloud.net/api/live/time", hashMap, this);
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 389, new Class[]{JSONObject.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        // getInt throws when time is missing or not a number. For example, time 10 gives 4, time 6
        // gives 0 and time 5 gives -1.
        int i = jsonObject.getInt("time");
        return Integer.valueOf(i < 6 ? -1 : i - 6);
    }

    @Override
    public void onRequestFailed(int i, String s) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 391, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.callback.onFailure(i, s);
    }

    @Override
    public void onRequestSuccess(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 390, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // obj is the Integer made by onParserBody.
        this.callback.onSuccess(obj);
    }


    public boolean onHandleCode(int i, String str, Object obj) {
        return false;
    }

    @Override
    public void onRequestCancel() {
    }
}
