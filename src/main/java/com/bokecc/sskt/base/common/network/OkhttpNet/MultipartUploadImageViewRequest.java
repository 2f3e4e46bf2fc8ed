/*
 * Uploads a single file along with form parameters through CCBaseRequest.onPostFile, and reports
 * the outcome to a CCRequestCallback. The constructor starts the upload at once. An anonymous
 * RequestListener forwards success as the string form of the result and failure as code and
 * message, and a string resource is passed as the last argument.
 */
package com.bokecc.sskt.base.common.network.OkhttpNet;

import android.content.Context;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.R;
import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 代理端支持上传图片指令
 */
public class MultipartUploadImageViewRequest extends CCBaseRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The file must be non-null, because its name is read to build the upload map.
     */
    public MultipartUploadImageViewRequest(Context context, String url, File file, Map<String, String> param, final CCRequestCallback callback) {
        super();
        Map<String, File> fileMap = new HashMap<>();
        // The map key is the file's own name, and the map holds just this one file.
        fileMap.put(file.getName(), file);
        onPostFile(url, param, fileMap, new RequestListener() {
            @Override
            public boolean onHandleCode(int responseCode, String errmsg, Object result) {
                return false;
            }

            @Override
            public Object onParserBody(JSONObject result) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect,
                        false, 941, new Class[]{JSONObject.class}, Object.class);
                if (proxyResult.isSupported) {
                    return proxyResult.result;
                }
                // This resets responseCode to 0 and returns the JSON object unchanged as the
                // parsed result, without examining any of its fields.
                responseCode = 0;
                return result;
            }

            @Override
            public void onRequestSuccess(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 942,
                        new Class[]{Object.class}, void.class).isSupported) {
                    return;
                }
                // The callback receives result.toString() rather than the object itself.
                callback.onSuccess(result.toString());
            }

            @Override
            public void onRequestCancel() {

            }

            @Override
            public void onRequestFailed(int responseCode, String errmsg) {
                if (PatchProxy.proxy(new Object[]{new Integer(responseCode), errmsg}, this, changeQuickRedirect,
                        false, 943, new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                // Failures pass the response code and message through to the callback unchanged.
                callback.onFailure(responseCode, errmsg);
            }
        }, Tools.getString(R.string.cc_upload_file_tip));
    }
}
