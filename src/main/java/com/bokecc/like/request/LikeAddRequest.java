/*
 * Sends a single like-count increment: the constructor immediately posts to the add endpoint with
 * the count as the last path segment and no body. The response body is returned unparsed and never
 * inspected, so any success reaches the caller as onSuccess(null), and a failure arrives as
 * onFailure with the numeric code turned into a string.
 */
package com.bokecc.like.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;

import org.json.JSONObject;

public class LikeAddRequest extends InteractBaseRequest implements RequestListener {

    private final int count;

    public LikeAddRequest(String interactToken, int count, InteractRequestCallback callback) {
        super(interactToken, callback);
        this.count = count;
        // 发送点赞请求
        onPost(LikeUrls.ADD_URL + count, null, this);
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
        return jsonObject;
    }

    @Override
    public void onRequestFailed(int i, String s) {
        // A failed like is reported to the caller and not posted again, since the server may
        // already have added the earlier attempt.
        if(callback != null) {
            callback.onFailure(String.valueOf(i), s);
        }
    }

    @Override
    public void onRequestSuccess(Object object) {
        if (callback == null) return;

        // The response object is ignored; callers only learn that the post succeeded.
        callback.onSuccess(null);
    }

    @Override
    public void onRequestCancel() {
    }
}
