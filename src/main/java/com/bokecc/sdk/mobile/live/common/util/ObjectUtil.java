package com.bokecc.sdk.mobile.live.common.util;

import com.bokecc.sdk.mobile.live.common.log.ELog;

/**
 * 对象检查。
 */
public class ObjectUtil {
    /** Logs msg as an error when object is null. */
    public static void logNull(String tag, Object object, String msg) {
        // Only logs; the caller still has to handle the null.
        if (object == null) {
            ELog.e(tag, msg);
        }
    }
}
