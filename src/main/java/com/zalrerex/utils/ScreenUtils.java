package com.zalrerex.utils;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenUtils {
    /** A large or extra-large screen. */
    public static boolean isPad(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
