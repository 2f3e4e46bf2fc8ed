/*
 * Loads one practice for a session and hands the callback a PracticeInfo stamped with the server
 * time and the isExist flag. The constructor adds sessionId and practiceId only when they are
 * non-empty, always sends mark=1, and starts the GET with this object as listener.
 * getRequestHeaders sends the session as a cookie. onParserBody reads the server time from the
 * Date header of the response, so it needs responseHeaders to be filled before parsing.
 */
package com.bokecc.sdk.mobile.live.request;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.common.util.HttpUtil;
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class PracticeInfoRequest extends BaseResultRequest<PracticeInfo> implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept for the Cookie header built in getRequestHeaders.
     */
    private final String sessionId;

    public PracticeInfoRequest(String sessionId, String practiceId, RequestCallback<PracticeInfo> callback) {
        super(callback);
        this.sessionId = sessionId;
        HashMap hashMap = new HashMap();
        if (!TextUtils.isEmpty(sessionId)) {
            hashMap.put("sessionId", sessionId);
        }
        if (!TextUtils.isEmpty(practiceId)) {
            hashMap.put("practiceId", practiceId);
        }
        hashMap.put("mark", "1");
        onGet("https://eva.csslcloud.net/api/practice/info", hashMap, this);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 392, new Class[0], Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        Map hashMap = new HashMap();
        // The cookie name is sessionId with a capital I; a null sessionId gives the text
        // sessionId=null.
        hashMap.put("Cookie", "sessionId=" + sessionId);
        hashMap.put("user-agent", HttpUtil.getUserAgent());
        hashMap.put("accept", "*/*");
        return hashMap;
    }

    public Object onParserBody(JSONObject jsonObject) throws Exception {
        DateFormat simpleDateFormat;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 393, new Class[]{JSONObject.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        // A result is built only when isExist is 1 and a practice object is present. Every other
        // body, including isExist 0, yields null, which onRequestSuccess passes on as a null
        // PracticeInfo.
        if (jsonObject.has("isExist")) {
            int optInt = jsonObject.optInt("isExist");
            if (optInt == 1 && jsonObject.has("practice")) {
                PracticeInfo practiceInfo = new PracticeInfo(jsonObject.getJSONObject("practice"));
                // Server time is taken from the HTTP Date response header
                simpleDateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);
                // The time stays 0 when the Date header is missing or cannot be parsed; both cases
                // are caught and only printed.
                long j = 0;
                try {
                    // Only the first Date value is read, and the English locale set above lets day
                    // and month names parse whatever the device language.
                    j = simpleDateFormat.parse(this.responseHeaders.get("Date").get(0)).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                practiceInfo.setServerTime(j);
                // The stored isExist value is always 1 at this point.
                practiceInfo.setIsExist(optInt);
                return practiceInfo;
            }
        }
        return null;
    }

    @Override
    public void onRequestFailed(int i, String str) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, 395, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.callback.onFailure(i, str);
    }

    @Override
    public void onRequestSuccess(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 394, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        this.callback.onSuccess((PracticeInfo) obj);
    }

    @Override
    public boolean onHandleCode(int i, String str, Object obj) {
        return false;
    }

    @Override
    public void onRequestCancel() {
    }
}
