/*
 * Builds and caches three device strings: a Base64 form of the Android ID, a packed phone
 * description and a user-agent text. Each getter returns its cached value once it is non-null and
 * otherwise computes it, so the work is repeated only when a failure leaves the field null.
 * getPhoneInfo embeds the raw androidId field, which only getAndroidId fills, so calling
 * getAndroidId first decides what appears there.
 */
package com.bokecc.sdk.mobile.live.pojo;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DeviceInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String androidId;
    private String encodeAndroidId;
    private String phoneInfo;
    private String userAgent;

    public String getAndroidId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1340, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (encodeAndroidId != null) {
            return encodeAndroidId;
        }
        // Failures are caught and printed, leaving encodeAndroidId null so the next call tries
        // again.
        try {
            androidId = Tools.getAndroidID();
            byte[] tmpBase64Bytes = Base64.encode(androidId.getBytes("UTF-8"), Base64.URL_SAFE);
            // An empty ID is stored as the empty string rather than encoded; for a non-empty one,
            // trim strips the line break that Base64 adds when NO_WRAP is not given.
            encodeAndroidId = TextUtils.isEmpty(androidId) ? "" :  new String(tmpBase64Bytes).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodeAndroidId;
    }

    public String getPhoneInfo() {
        String sysVersion = "";
        String phoneModel = "";
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1341, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (phoneInfo != null) {
            return phoneInfo;
        }
        try {
            try {
                // If encoding throws, this part stays the empty string and building continues.
                sysVersion = URLEncoder.encode(Tools.getSystemVersion(), "utf-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            try {
                phoneModel = URLEncoder.encode(Tools.getPhoneModel(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Width and height are joined with an asterisk, for example 1080*2400.
            String screenSize = Tools.getScreenWidth() + "*" + Tools.getScreenHeight();

            // Before getAndroidId has run, androidId is null and this concatenation writes the
            // text null after did=.
            phoneInfo = "sv=" + sysVersion + ";pm=" + phoneModel + ";ss=" + screenSize + ";did=" + androidId + ";";
            // NO_WRAP keeps long output on a single line, with no embedded newlines.
            byte[] tmpBase64Bytes = Base64.encode(phoneInfo.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
            phoneInfo = new String(tmpBase64Bytes).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneInfo;
    }

    public String getUserAgent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1339, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (userAgent != null) {
            return userAgent;
        }
        try {
            String templateRomInfo = "%s/%s (Linux; Android %s; %s Build/%s)";
            // Fills VM name, VM version, Android release, manufacturer and build ID into the
            // template, in that order.
            userAgent = String.format(templateRomInfo,
                    System.getProperty("java.vm.name"), System.getProperty("java.vm.version"), Build.VERSION.RELEASE, Build.MANUFACTURER, Build.ID);

            // NO_WRAP: the value goes into the user-agent header, where a wrapped line break is refused
            byte[] tmpBase64Bytes = Base64.encode(userAgent.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
            userAgent = new String(tmpBase64Bytes).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userAgent;
    }
}
