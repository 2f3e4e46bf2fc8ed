/*
 * Converts density-independent pixels to whole pixels using the system display density, rounded to
 * the nearest pixel.
 */
package com.bokecc.questionnaire.ui.utils;

import android.content.res.Resources;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

public class DeviceUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static int dp2px(float dp) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Float(dp)}, null, changeQuickRedirect, true, 180, new Class[]{Float.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive input to the nearest pixel. For example,
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
        return (int) (dp * density + 0.5f);
    }
}
