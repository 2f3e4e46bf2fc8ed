/*
 * Uploads one local file to object storage with a signed multipart POST that starts from the
 * constructor. The form carries the access id, policy, signature and object key from
 * CCOssUploadInfo, and the file goes under the name from getUploadFileName. parserTask turns the
 * reply text into resultCode and errorMessage, and finishTask reads them to choose between
 * onRequestFailed and onRequestSuccess, both of which forward to the callback. A resultCode equal
 * to initialCode, 0, means success.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.BaseRequest;
import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.pojo.CCOssUploadInfo;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OssUploadRequest extends BaseRequest implements RequestListener {
    // Hot-patch hook, looked up by name
    public static ChangeQuickRedirect changeQuickRedirect;
    protected static String defaultValue = "";

    private RequestCallback callback;

    /**
     * The result code that finishTask treats as success.
     */
    public final int initialCode = 0;

    /**
     * JSON keys read from the nested error object in parserTask; dataKey names the payload under
     * an OK result.
     */
    private String codeKey = "code";
    private String messageKey = "message";
    private String dataKey = "data";
    /**
     * Starts at -1, so a reply that parserTask does not recognise leaves the upload marked as
     * failed.
     */
    protected int resultCode = -1;
    private String errorMessage = "";

    public OssUploadRequest(CCOssUploadInfo uploadInfo, RequestCallback callback) {
        this.callback = callback;

        File file = new File(uploadInfo.getFilePath());

        Map<String, Object> formFields = new HashMap<>();
        formFields.put("OSSAccessKeyId", uploadInfo.getAccessid());
        formFields.put("policy", uploadInfo.getPolicy());
        formFields.put("signature", uploadInfo.getSignature());
        formFields.put("key", uploadInfo.getUploadPath());
        // Sent as a string form field alongside the signed policy fields.
        formFields.put("success_action_status", "200");

        String url = uploadInfo.getHost();

        Map<String, File> fields = new HashMap<>();
        // The file part's field name comes from getUploadFileName; the object's storage path is
        // the separate key field.
        fields.put(uploadInfo.getUploadFileName(), file);

        onPostFile(url, formFields, fields, this, "");
    }

    @Override
    public Object onParserBody(JSONObject result) {
        // Any reply that reaches this method counts as success: resultCode becomes 0 and the
        // result is an empty string.
        resultCode = 0;
        return "";
    }

    @Override
    public void onRequestSuccess(Object result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 377,
                new Class[]{Object.class}, void.class).isSupported) {
            return;
        }
        callback.onSuccess(result);
    }

    @Override
    public boolean onHandleCode(int code, String message, Object data) {
        return false;
    }

    @Override
    public void onRequestFailed(int code, String message) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 378,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        callback.onFailure(code, message);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public Map<String, Object> getRequestHeaders() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 379,
                new Class[0], Map.class);
        if (patchResult.isSupported) {
            return (Map) patchResult.result;
        }
        // A new empty map, so no token header is sent; the credentials travel in the form fields.
        Map<String, Object> headers = new HashMap<String, Object>();
        return headers;
    }

    @Override
    public Object parserTask(String response) throws Exception {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 380,
                new Class[]{String.class}, Object.class);
        if (patchResult.isSupported) {
            return patchResult.result;
        }

        // A null or empty reply skips JSON parsing and goes to onParserBody with an empty object.
        // If that is this class's onParserBody, the reply is marked successful.
        if (response != null && response.length() > 0) {
            // A bare "ok" text reply is success and is returned unchanged.
            if (response.equals("ok")) {
                resultCode = initialCode;
                return response;
            }

            // Any other text that is not JSON makes this constructor throw JSONException.
            JSONObject theJSONObject = new JSONObject(response);
            String result = theJSONObject.optString("result");
            // On FAIL, a nested error object supplies the code (default -1) and the message.
            // Without one, only error_msg is read and resultCode keeps its current value, which is
            // -1 on a fresh request. Returning null means there is no payload.
            if (result != null && result.equals("FAIL")) {
                JSONObject errorJSONObject = theJSONObject.optJSONObject("error");
                if (errorJSONObject != null) {
                    resultCode = errorJSONObject.optInt(codeKey, -1);
                    errorMessage = errorJSONObject.optString(messageKey);
                } else {
                    errorMessage = theJSONObject.optString("error_msg");
                }
                return null;
            } else if (result != null && result.equals("OK")) {
                resultCode = initialCode;
                if (!theJSONObject.isNull(dataKey)) {
                    JSONObject dataJSONObject = theJSONObject.optJSONObject(dataKey);
                    if (dataJSONObject != null) {
                        return requestListener
                                .onParserBody(theJSONObject.getJSONObject(dataKey));
                    }
                    return requestListener.onParserBody(theJSONObject);
                } else {
                    return requestListener.onParserBody(theJSONObject);
                }
            }
            // A JSON reply whose result is neither FAIL nor OK comes back as the raw string with
            // resultCode unchanged. Example: {"result":"PENDING"} on a fresh request leaves
            // resultCode -1, and finishTask calls onRequestFailed(-1, "").
            return response;
        } else {
            return requestListener.onParserBody(new JSONObject());
        }
    }

    @Override
    public void finishTask(final Object result) throws Exception {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 381,
                new Class[]{Object.class}, void.class).isSupported) {
            return;
        }
        // When the listener is this object, onHandleCode returns false, so control always
        // continues to the code check below.
        if (requestListener != null && requestListener.onHandleCode(resultCode, errorMessage, result)) {
            return;
        }
        // Any code other than 0, including the starting -1, is a failure.
        if (resultCode != initialCode) {
            final int resultCodeTmp = resultCode;
            final String errorMessageTmp = errorMessage;
            if (requestListener != null) {
                requestListener.onRequestFailed(resultCodeTmp, errorMessageTmp);
            } else {
                // With no listener, the error text is shown as a toast instead.
                Tools.showToast(errorMessage, false);
            }
        } else if (requestListener != null) {
            requestListener.onRequestSuccess(result);
        }
    }
}
