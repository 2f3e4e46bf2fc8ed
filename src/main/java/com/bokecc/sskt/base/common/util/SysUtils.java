/*
 * Returns device and app details: the model, the brand, the Android release and SDK strings, the
 * app's own version name, and a value rounded to two decimals, plus two permission checks.
 * getSystemInfo joins the model, release and SDK strings with underscores, and getVerName asks the
 * PackageManager about the calling app's own package. Methods that call PatchProxy return its
 * result when it is supported, instead of running their own body.
 */
package com.bokecc.sskt.base.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.math.BigDecimal;

public class SysUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**手机型号*/
    public static String getTem_Model(){
        return android.os.Build.MODEL;
    }

    /**版本号*/
    public static String getTem_Release(){
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getTem_SDK(){
        // Build.VERSION.SDK holds the API level as a String, such as "29".
        return android.os.Build.VERSION.SDK;
    }

    /**获取系统信息*/
    public static String getSystemInfo(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1228, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Joins the three parts with underscores, e.g. model "X1", release "10" and SDK "29" give
        // "X1_10_29".
        return getTem_Model()+"_"+getTem_Release()+"_"+getTem_SDK();
    }

    public static String getVerName(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1229, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // If the package lookup throws NameNotFoundException, the stack trace is printed and this
        // empty string is returned.
        String verName = "";
        try {
            verName= context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    public static double getDoubleTwo(double d){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(d)}, null, changeQuickRedirect, true, 1230, new Class[]{Double.TYPE}, Double.TYPE);
        if (result.isSupported) {
            return ((Double) result.result).doubleValue();
        }
        // Rounds to two decimal places with half-up rounding: 1.125 becomes 1.13 and 3.14159
        // becomes 3.14.
        return new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     *
     * get system Model
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     *
     * get Device Brand
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**始终返回true*/
    public static boolean checkAudioPermission(Context mContext){
        return true;
    }
    /**始终返回true*/
    public static boolean checkCameraPermission(Context mContext) throws Throwable {
        return true;
    }

}
