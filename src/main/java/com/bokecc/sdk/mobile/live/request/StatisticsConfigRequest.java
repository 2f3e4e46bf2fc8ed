/*
 * Fetches the reporting configuration with a GET that has no parameter map and hands the callback
 * a CCStatisticsConfig built from the whole body. The constructor starts the request at once with
 * this object as listener, and failures pass the code and message through unchanged.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.common.network.model.CCStatisticsConfig;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import org.json.JSONObject;

public class StatisticsConfigRequest extends BaseResultRequest<CCStatisticsConfig> implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public StatisticsConfigRequest(RequestCallback<CCStatisticsConfig> callback) {
        super(callback);
        onGet("https://view.csslcloud.net/api/report/config", null, this);
    }

    @Override
    public Object onParserBody(JSONObject object) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 470, new Class[]{JSONObject.class}, Object.class);
        // When the proxy reports support, its result is returned. Otherwise the config is built
        // from the whole body, and any exception its constructor throws propagates out of this
        // method, which is declared to throw Exception.
        return proxyResult.isSupported ? proxyResult.result : (new CCStatisticsConfig(object));
    }

    @Override
    public void onRequestFailed(int i, String s) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 472, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.callback.onFailure(i, s);
    }

    public void onRequestSuccess(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 471, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // obj is the CCStatisticsConfig from onParserBody.
        this.callback.onSuccess((CCStatisticsConfig) obj);
    }


    public boolean onHandleCode(int i, String str, Object obj) {
        return false;
    }

    @Override
    public void onRequestCancel() {
    }
}
