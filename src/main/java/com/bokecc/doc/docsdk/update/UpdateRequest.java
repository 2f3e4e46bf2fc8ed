/*
 * Sends the update-check GET request, parses the JSON body into a DataDTO and forwards the outcome
 * to the supplied callback. The request goes out from inside the constructor, with this object
 * acting as the listener, so the callback field is assigned before onGet is called.
 */
package com.bokecc.doc.docsdk.update;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.doc.docsdk.Constants;
import com.bokecc.doc.docsdk.bean.ResponseBean.DataDTO;
import com.bokecc.doc.docsdk.core.request.BaseRequest2;
import com.bokecc.doc.docsdk.core.request.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateRequest extends BaseRequest2 implements RequestListener {
    private final RequestCallback<DataDTO> callback;

    public UpdateRequest(String deviceVersion,
                       RequestCallback<DataDTO> callback) {
        this.callback = callback;

        // Apart from the caller's deviceVersion, every query parameter is a fixed value.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("deviceType", "1");
        paramsMap.put("businessType", "2001");
        paramsMap.put("deviceVersion", deviceVersion);
        paramsMap.put("dpVersion", "2");

        onGet(Constants.UPDATE_URL, paramsMap, this);
    }

    @Override
    public boolean onHandleCode(int resultCode, String resultMessage, Object resultObj) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        // The parsed DataDTO is what onRequestSuccess later receives and casts back.
        return new DataDTO(jsonObject);
    }

    @Override
    public void onRequestFailed(int errorId, String message) {
        // A null callback is allowed; results are then silently dropped.
        if (callback != null) {
            callback.onFailure(errorId, message);
        }
    }

    @Override
    public void onRequestSuccess(Object result) {
        if (callback != null) {
            callback.onSuccess((DataDTO) result);
        }
    }

    @Override
    public void onRequestCancel() {

    }
}
