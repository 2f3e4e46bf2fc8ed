/*
 * Recognises and rewrites image tags embedded in chat text: isImageTag tests the bracketed
 * "[img_http...]" shape, normalizeImageUrl turns such a tag into an https URL, and isGifUrl checks
 * a URL for a gif extension.
 */
package com.bokecc.chatroom.ui.chat.render;

import android.text.TextUtils;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

public class ImageUrlUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isImageTag(String text) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text}, null, changeQuickRedirect, true, 594, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        if (!text.startsWith("[img_http") || !text.endsWith("]")) {
            return false;
        }
        return true;
    }

    public static boolean isGifUrl(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 596, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Case-insensitive substring test anywhere in the URL, so "A.GIF?w=1" returns true.
        return url.toLowerCase().contains(".gif");
    }

    public static String normalizeImageUrl(String text) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text}, null, changeQuickRedirect, true, 595, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Null or empty input yields an empty string rather than null.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // strips the surrounding brackets and the "img_" marker, then upgrades plain http to https
        String imageUrl = text.substring(1, text.length() - 1).replaceFirst("^img_", "");
        if (!imageUrl.startsWith("https") && imageUrl.startsWith("http")) {
            imageUrl = "https" + imageUrl.substring(4);
        }
        return imageUrl;
    }
}
