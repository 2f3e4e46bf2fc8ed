/*
 * Reads a string from a named private SharedPreferences file, returning "" for a null context or a
 * missing key.
 */
package com.zalrerex.utils;

import android.content.Context;

public class SharedPreferencesUtil {
    public static String getString(Context context, String name, String key) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, "");
    }
}
