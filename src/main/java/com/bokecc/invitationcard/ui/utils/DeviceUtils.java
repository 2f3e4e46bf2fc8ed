/*
 * Converts dp to pixels with the system display density, rounding to nearest.
 */
package com.bokecc.invitationcard.ui.utils;

import android.content.res.Resources;

/**
 * 尺寸换算
 */
public class DeviceUtils {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
