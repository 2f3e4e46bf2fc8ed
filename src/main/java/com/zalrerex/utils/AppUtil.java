/*
 * Reads the app's package name and version name from a Context, returning an empty string for a
 * null context, a package that is not found or a null versionName.
 */
package com.zalrerex.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {
    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            // Flag 0 asks for no extra package details; versionName is all that is read.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
