/*
 * Formats the current moment as an ISO 8601 local timestamp with milliseconds and a UTC offset,
 * unless PatchProxy supplies a supported result first.
 */
package com.bokecc.sskt.base.common.util;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ToolsTemp {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getLocalTimeISO8601() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1231, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // XXX prints the offset as +hh:mm, or Z at zero offset; a new formatter is built on each
        // call using the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
        return format.format(new Date());
    }
}
