/*
 * Judges a device to be a tablet from the screen-size bits of its current configuration.
 */
package com.zalrerex.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 屏幕相关判断
 */
public class ScreenUtils {
    /**
     * 屏幕尺寸为 large 及以上视为 pad
     */
    public static boolean isPad(Context context) {
        // The mask keeps only the size class. The size constants rise from small to xlarge, so
        // large and xlarge both pass.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
