/*
 * Fetches the red packet display style and prepares its images before delivery. The constructor
 * sends a GET with an empty parameter map to the style URL, which is written out in full here.
 * onParserBody copies rankBackgroundUrl, then downloads every drift-down image through Glide and
 * stores the URLs and the files in two arrays that line up by index. onRequestSuccess hands the
 * CCRedPacketStyleInfo to the callback, and failures or unexpected results are retried up to twice
 * through onRequestFailed. Each method first lets a supported PatchProxy result replace its work.
 */
package com.bokecc.redpacket.request;

import android.text.TextUtils;

import com.bokecc.common.application.ApplicationData;
import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.common.pojo.RequestError;
import com.bokecc.redpacket.pojo.CCRedPacketStyleInfo;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedPacketStyleRequest extends InteractBaseRequest<CCRedPacketStyleInfo> implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String LOG_TAG = "a";

    public RedPacketStyleRequest(String tag, InteractRequestCallback<CCRedPacketStyleInfo> callback) {
        super(tag, callback);
        final Map<String, Object> params = new HashMap<>();
        onGet("https://interactive-red.service.example/red/api/activity/style", params, this);
    }

    @Override
    public Object onParserBody(JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 2, new Class[]{JSONObject.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }

        if (json.has("code")) {
            return new RequestError(json);
        } else {
            CCRedPacketStyleInfo redPacketStyle = new CCRedPacketStyleInfo();
            redPacketStyle.setRankBackgroundUrl(json.optString("rankBackgroundUrl"));
            JSONArray driftDownUrls = json.optJSONArray("driftDownUrls");
            // A missing or non-array driftDownUrls gives count 0, so both setters get empty arrays
            // rather than null.
            int count = driftDownUrls != null ? driftDownUrls.length() : 0;
            String[] driftDownArr = new String[count];
            File[] driftDownFileArr = new File[count];
            if (driftDownUrls != null) {
                for (int i = 0; i < driftDownUrls.length(); i++) {
                    driftDownArr[i] = driftDownUrls.optString(i);
                    // The downloads run one after another on the parsing thread. A failed or empty
                    // entry leaves null in the File array at an index whose URL is still stored.
                    driftDownFileArr[i] = downloadFile(driftDownArr[i]);
                }
            }
            redPacketStyle.setDriftDownUrls(driftDownArr);
            redPacketStyle.setDriftDownFile(driftDownFileArr);
            return redPacketStyle;
        }
    }

    // 通过Glide同步下载原始尺寸的图片文件
    private File downloadFile(String urlStr) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{urlStr}, this, changeQuickRedirect, false, 5, new Class[]{String.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        // An empty or null URL returns null without touching Glide.
        if (TextUtils.isEmpty(urlStr)) {
            return null;
        }
        try {
            FutureTarget<File> futureTarget = Glide.with(ApplicationData.globalContext).load(urlStr)
                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
            // get blocks until the download completes, so this method must run off the main
            // thread.
            return futureTarget.get();
        } catch (InterruptedException e) {
            Tools.log(LOG_TAG, Arrays.toString(e.getStackTrace()));
            e.printStackTrace();
        } catch (ExecutionException e) {
            Tools.log(LOG_TAG, Arrays.toString(e.getStackTrace()));
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object data) {
        return false;
    }

    @Override
    public void onRequestFailed(int code, String message) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 4, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.retryCount < 2) {
            // Resends with a fresh empty map, matching the constructor. Starting from 0, the count
            // reaches 2 after two resends, and the third failure resets it and reports.
            Map<String, Object> params = new HashMap();
            this.retryCount++;
            onGet("https://interactive-red.service.example/red/api/activity/style", params, this);
        } else {
            this.retryCount = 0;
            if (this.callback != null) {
                this.callback.onFailure(String.valueOf(code), message);
            }
        }
    }

    @Override
    public void onRequestSuccess(Object data) {
        // Either a supported PatchProxy result or a null callback ends the call, so non-style data
        // is retried only when a callback exists.
        if (!PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 3, new Class[]{Object.class}, Void.TYPE).isSupported && this.callback != null) {
            if (data instanceof CCRedPacketStyleInfo) {
                this.callback.onSuccess((CCRedPacketStyleInfo) data);
            } else {
                onRequestFailed(-1, "");
            }
        }
    }

    @Override
    public void onRequestCancel() {
    }
}
