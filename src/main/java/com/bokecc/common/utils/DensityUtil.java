package com.bokecc.common.utils;

import android.content.Context;

/**
 * Unit conversion of view sizes.
 */
public final class DensityUtil {
    private DensityUtil() {
    }

    /** dp to whole pixels at the screen's density, rounded. */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds halves up: 10 dp at density 2.75 is 27.5, which gives
        // 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
