/*
 * Converts between dp and pixels using the display density of the given context's resources; it
 * rounds to the nearest whole number by adding 0.5 before the int cast truncates.
 */
package com.bokecc.chatroom.ui.chat.render;

import android.content.Context;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

/**
 * 尺寸换算工具
 */
public class DensityUtils {
    /**
     * Checked by PatchProxy.proxy first in both methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * dp转换成px
     */
    public static int dpToPx(Context context, float dp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(dp)}, null, DensityUtils.changeQuickRedirect, true, 630, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        float scale = context.getResources().getDisplayMetrics().density;
        // Example: 10 dp at density 2.75 is 27.5, and adding 0.5 gives 28.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int pxToDp(Context context, int px) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(px)}, null, DensityUtils.changeQuickRedirect, true, 631, new Class[]{Context.class, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        float scale = context.getResources().getDisplayMetrics().density;
        // Example: 100 px at density 3.0 is 33.33, and adding 0.5 then truncating gives 33.
        return (int) (px / scale + 0.5f);
    }
}
