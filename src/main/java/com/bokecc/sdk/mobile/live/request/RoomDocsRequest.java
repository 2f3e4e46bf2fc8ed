/*
 * Loads the room's document list with a GET sent from the constructor and turns the docs array
 * into a map from document id to RoomDocInfo. onParserBody builds the map, and onRequestSuccess
 * hands it to the callback as is. Failures go straight to onFailure, and cancelling does nothing.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.pojo.RoomDocInfo;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomDocsRequest extends BaseResultRequest implements RequestListener {
    // Hot-patch hook, looked up by name
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String tag = "u0";

    public RoomDocsRequest(String userId, String roomId,
                           RequestCallback<HashMap<String, RoomDocInfo>> callback) {
        super(callback);

        String url = "https://room.stream-host.example/api/room/docs";

        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("roomid", roomId);
        onGet(url, params, this);
    }

    @Override
    public Object onParserBody(JSONObject result) throws Exception {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 464,
                new Class[]{JSONObject.class}, Object.class);
        if (patchResult.isSupported) {
            return patchResult.result;
        }
        HashMap<String, RoomDocInfo> stringRoomDocInfoHashMap = new HashMap<>();
        // getJSONArray throws JSONException when docs is missing or is not an array, so such a
        // reply fails to parse instead of giving an empty map.
        JSONArray jsonArray = result.getJSONArray("docs");
        for (int i = 0; i < jsonArray.length(); i++) {
            // Each element is parsed twice, once for its key and once for the stored value.
            // Entries that share a docId collapse into one: for docs [a, b] where both have id d1,
            // the map ends with a single entry holding b.
            stringRoomDocInfoHashMap.put(new RoomDocInfo(jsonArray.getJSONObject(i)).getDocId(),
                    new RoomDocInfo(jsonArray.getJSONObject(i)));
        }
        return stringRoomDocInfoHashMap;
    }

    @Override
    public boolean onHandleCode(int resultCode, String message, Object result) {
        return false;
    }

    @Override
    public void onRequestSuccess(Object result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 465,
                new Class[]{Object.class}, void.class).isSupported) {
            return;
        }
        // Passes on the map built in onParserBody, or a patched result, with no cast.
        callback.onSuccess(result);
    }

    @Override
    public void onRequestFailed(int code, String message) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 466,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        // Failures are forwarded once, without retry.
        callback.onFailure(code, message);
    }

    @Override
    public void onRequestCancel() {

    }
}
