/*
 * Posts metadata for a batch of files to be uploaded, together with a signed nonce and timestamp,
 * and hands the parsed reply to a callback. The constructor builds and sends the whole request, so
 * every field, the signature included, is computed once at construction. The response body is
 * wrapped whole in a QaImageInfoResultBean and forwarded only when it has that type.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Sha1Util;
import com.bokecc.common.utils.Tools;
import com.bokecc.sdk.mobile.live.common.network.model.QaImageInfoResultBean;
import com.bokecc.sdk.mobile.live.common.network.model.QaUploadFileInfoBean;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class QaImageUploadRequest extends BaseResultRequest<QaImageInfoResultBean> implements RequestListener {

    private final String tag = "CCQaImageUploadInfoRequest";

    /**
     * 问答类型
     */
    public static final String QA_TYPE = "qa";
    /**
     * 聊天类型
     */
    public static final String CHAT_TYPE = "chat";

    /**
     * type is sent as given, for example QA_TYPE or CHAT_TYPE. Each bean in the list becomes one
     * fileInfos entry, in list order.
     */
    public QaImageUploadRequest(
            String accountId,
            String roomId,
            String token,
            String type,
            List<QaUploadFileInfoBean> qaUploadFileInfoBeans,
            RequestCallback<QaImageInfoResultBean> callback) {
        super(callback);
        this.token = token;
        Map<String, Object> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("roomId", roomId);
        params.put("type", type);
        JSONArray fileInfosArray = new JSONArray();
        // Any exception while the array is built, including a null list, is printed, and fileInfos
        // is then left out. The request is still sent.
        try {
            for (int i = 0; i < qaUploadFileInfoBeans.size(); i++) {
                QaUploadFileInfoBean qaUploadFileInfoBean = qaUploadFileInfoBeans.get(i);
                JSONObject fileInfoObject = new JSONObject();
                fileInfoObject.put("name", qaUploadFileInfoBean.getName());
                fileInfoObject.put("order", qaUploadFileInfoBean.getOrder());
                fileInfoObject.put("size", qaUploadFileInfoBean.getSize());
                fileInfoObject.put("type", qaUploadFileInfoBean.getType());
                fileInfosArray.put(fileInfoObject);
            }
            params.put("fileInfos", fileInfosArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A fresh random nonce and the current time in milliseconds are drawn for each request.
        // Each is sent as its own parameter and also used in the signature.
        String nonce = Tools.getUuid();
        long currentTime = System.currentTimeMillis();

        params.put("nonce", nonce);
        params.put("timestamp", currentTime);
        // The signature is the SHA-1 of "nonce&timestamp&salt", so both values must be sent
        // exactly as signed.
        params.put("signature", Sha1Util.encryptToSHA(nonce + "&" + currentTime + "&SIGNATURE_SALT_PLACEHOLDER"));
        postRequest("https://view.live-service.example/live/plus/material/token", null, params, this);
    }

    @Override
    public Object onParserBody(JSONObject jsonData) throws Exception {
        // The whole response JSON goes to the bean constructor; no field is checked here.
        return new QaImageInfoResultBean(jsonData);
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        callback.onFailure(errorCode, errorMsg);
    }

    @Override
    public void onRequestSuccess(Object result) {
        // Results of any other type, null included, are dropped without calling the callback.
        if (result instanceof QaImageInfoResultBean) {
            callback.onSuccess((QaImageInfoResultBean) result);
        }
    }

    @Override
    public boolean onHandleCode(int code, String errorMsg,
                                Object data) {
        return false;
    }

    @Override
    public void onRequestCancel() {

    }

}
