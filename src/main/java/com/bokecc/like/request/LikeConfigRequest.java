/*
 * Fetches the like configuration with a GET started in the constructor. A body carrying a code
 * field is parsed into a RequestError, and any other body into a LikeConfig. Only a LikeConfig
 * counts as success; everything else goes through the same retry path as a transport failure.
 */
package com.bokecc.like.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.common.pojo.RequestError;
import com.bokecc.like.pojo.LikeConfig;

import org.json.JSONObject;

public class LikeConfigRequest extends InteractBaseRequest implements RequestListener {

    public LikeConfigRequest(String interactToken, InteractRequestCallback<LikeConfig> callback) {
        super(interactToken, callback);
        // 请求点赞配置
        onGet(LikeUrls.CONFIG_URL, null, this);
    }

    @Override
    public void finishTask(Object object) throws Exception {
        super.finishTask(object);
    }

    @Override
    public boolean onHandleCode(int i, String s, Object o) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        if (jsonObject.has("code")) {
            // 表示请求失败  --返回请求错误对象
            return new RequestError(jsonObject);
        } else {
            return new LikeConfig(jsonObject);
        }
    }

    @Override
    public void onRequestFailed(int i, String s) {
        // Re-issues the GET while the inherited retryCount is under 2, incrementing it each time;
        // only after that is the failure passed to the callback.
        if (retryCount < 2) {
            retryCount++;
            // 请求点赞配置
            onGet(LikeUrls.CONFIG_URL, null, this);
            return;
        }

        if (callback != null) {
            callback.onFailure(String.valueOf(i), s);
        }
    }

    @Override
    public void onRequestSuccess(Object object) {
        if (callback == null) return;

        if (object instanceof LikeConfig) {
            callback.onSuccess((LikeConfig) object);
            return;
        }

        // A RequestError body lands here with code -1 and can trigger a retry as well.
        onRequestFailed(-1, "");
    }

    @Override
    public void onRequestCancel() {
    }
}
