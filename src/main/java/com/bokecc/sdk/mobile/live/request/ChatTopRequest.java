/*
 * Fetches a room's pinned chat messages and returns them as a list of CCChatTopBean. The GET
 * request carries accountId and roomId. onParserBody passes the raw JSON body on unchanged, so the
 * parsing happens in onRequestSuccess: it reads the records array, builds one bean per object
 * element and passes the list to the callback. The two callback methods first ask PatchProxy.proxy
 * and return early when it reports isSupported.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sdk.mobile.live.common.network.model.CCChatTopBean;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatTopRequest extends BaseResultRequest implements RequestListener {
    /**
     * Static hook handed to the PatchProxy.proxy calls in onRequestFailed and onRequestSuccess.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String tag = "CCChatTopRequest";

    public ChatTopRequest(String userId, String roomId, String code, RequestCallback<ArrayList<CCChatTopBean>> callback) {
        super(callback);
        // Puts the caller's code into the inherited token field before onGet is called.
        token = code;
        Map<String, String> params = new HashMap<>();
        params.put("accountId", userId);
        params.put("roomId", roomId);
        onGet("https://view.live-service.example/live/interaction/chat/top", params, this);
    }

    @Override
    public Object onParserBody(JSONObject object) throws Exception {
        return object;
    }

    @Override
    public boolean onHandleCode(int code, String codeId, Object body) {
        return false;
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int code, String error) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), error}, this, changeQuickRedirect, false, 306, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onFailure(code, error);
    }

    @Override
    public void onRequestSuccess(Object response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 305, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // A body with no records key, or with a null or empty records array, still reaches
            // onSuccess, with an empty list.
            if (response instanceof JSONObject) {
                ArrayList<CCChatTopBean> stickyList = new ArrayList<>();
                JSONObject json = (JSONObject) response;
                if (json.has("records")) {
                    JSONArray records = json.optJSONArray("records");
                    if (null != records && records.length() > 0) {
                        // Elements that are not JSON objects are skipped, so records of [object,
                        // "x", object] yield a list of two beans.
                        for (int i = 0; i < records.length(); i++) {
                            Object myBj = records.get(i);
                            if (myBj instanceof JSONObject) {
                                JSONObject object = (JSONObject) myBj;
                                CCChatTopBean data = new CCChatTopBean(object);
                                stickyList.add(data);
                            }
                        }
                    }
                }
                callback.onSuccess(stickyList);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }


}
