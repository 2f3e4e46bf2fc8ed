/*
 * Fetches a room's group information with a GET request whose URL is built from NetConfig paths
 * and which is sent from the constructor. The response is parsed into a CCGroupBean and delivered
 * through the request's own typed callback. Success, failure and cancellation are each logged.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;
import com.bokecc.sskt.base.bean.CCGroupBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CCQueryGroupRequest extends CCBaseRequest implements RequestListener {

    /**
     * This callback is held here instead of being passed to the base constructor, so it, not the
     * inherited callback, receives results. It may be null.
     */
    private CCRequestCallback<CCGroupBean> groupCallback;

    public CCQueryGroupRequest(String roomId, CCRequestCallback<CCGroupBean>
            groupCallback) {
        // The field is set before onGet starts the request, because the listener methods below
        // read it.
        this.groupCallback = groupCallback;
        String url = NetConfig.BASE_URL + NetConfig.QUERY_ROOM_GROUP;
        Map<String, Object> map = new HashMap<>();
        map.put("roomId", roomId);
        onGet(url, map, this);
    }

    @Override
    public Object onParserBody(JSONObject data) throws Exception {
        CCGroupBean ccGroupBean = new CCGroupBean();
        ccGroupBean.parse(data);
        return ccGroupBean;
    }

    @Override
    public void onRequestSuccess(Object data) {
        Tools.log("CCQueryGroupRequest", "onRequestSuccess");
        // Data of any other type is dropped silently, and in that case the callback is not called
        // at all.
        if (groupCallback != null && (data instanceof CCGroupBean)) {
            groupCallback.onSuccess((CCGroupBean) data);
        }
    }

    @Override
    public void onRequestCancel() {
        Tools.log("CCQueryGroupRequest", "onRequestCancel");
    }

    @Override
    public void onRequestFailed(int errorNo, String errorMsg) {
        Tools.log("CCQueryGroupRequest", "onRequestFailed=" + errorNo);
        if (groupCallback != null) {
            groupCallback.onFailure(errorNo, errorMsg);
        }
    }

    @Override
    public boolean onHandleCode(int code, String codeDesc, Object data) {
        return false;
    }
}
