/*
 * Cuts a string to at most limit UTF-16 chars: "abcdef" with limit 4 gives "abcd", while null,
 * empty or short input comes back unchanged; limit must not be negative when text is longer.
 */
package com.bokecc.chatroom.ui.chat.render;

import android.text.TextUtils;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

public class TextTruncate {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String truncate(String text, int limit) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text, new Integer(limit)}, null, changeQuickRedirect, true, 593, new Class[]{String.class, Integer.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (!TextUtils.isEmpty(text) && text.length() > limit) {
            return text.substring(0, limit);
        }
        return text;
    }
}
