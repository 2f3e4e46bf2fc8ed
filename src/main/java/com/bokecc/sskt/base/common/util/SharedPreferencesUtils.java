/*
 * Stores and reads String, boolean, int and float values, and checks whether a key exists, in one
 * private SharedPreferences file named by SP_NAME. Every method first passes its call to
 * PatchProxy with changeQuickRedirect; when the returned result is supported, the method returns
 * that result and skips its own body. Otherwise it opens the shared sp from the first non-null
 * Context it receives, then reads or writes through that cached instance. If no Context has ever
 * been supplied, saves do nothing and reads return the caller's default.
 */
package com.bokecc.sskt.base.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

public class SharedPreferencesUtils {

    /**
     * Name of the preferences file; changing it makes values stored under the old name unreachable
     * through these methods.
     */
    public static final String SP_NAME="com_bokecc_sskt_base_sp";
    /**
     * Read by every method's PatchProxy.proxy call; while the proxy reports its result as
     * unsupported, each method runs its normal body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached after the first non-null Context and shared by all methods, so Context arguments in
     * later calls are never used to reopen the file.
     */
    private static SharedPreferences sp;
    
    /**保存String对象*/
    public static void saveString(Context context,String key, String value) {
        // Arguments are passed boxed, together with their declared types, so the proxy can match
        // this exact signature; a supported result ends the call before anything is written.
        if (PatchProxy.proxy(new Object[]{context,key,value}, null, changeQuickRedirect, true, 1206, new Class[]{Context.class,String.class,String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Opens the file only when nothing is cached; a null context with no cache leaves sp null,
        // and the save is silently skipped.
        if (sp == null && context != null) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
    
        if (sp != null) {
            // commit() writes synchronously on the calling thread before returning, so a read made
            // afterwards through any method sees the new value.
            sp.edit().putString(key, value).commit();
        }
    }
    
    /**读取String对象
     * @param defValue 默认提供的String*/
    public static String getString(Context context,String key,String defValue){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context,key,defValue}, null, changeQuickRedirect, true, 1207, new Class[]{Context.class,String.class,String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // With a null context, a file cached by an earlier call is still read here.
        if (sp == null && context != null) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        if (sp != null) {
            // Returns defValue only when the key is absent; a key written by another type's save,
            // such as saveInt, makes this read throw ClassCastException instead of falling back.
            return sp.getString(key, defValue);
        }else {
            // Reached only when no Context has ever been given, e.g. a first call of
            // getString(null, "k", "x") returns "x".
            return defValue;
        }
    }
    
    /**保存Boolean对象*/
    public static void saveBoolean(Context context,String key, boolean value) {
        // The boolean is boxed as a Byte of 1 or 0, while the class list still declares
        // Boolean.TYPE for this parameter.
        if (PatchProxy.proxy(new Object[]{context,key,new Byte(value ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1208, new Class[]{Context.class,String.class,Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (sp == null && context != null) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
    
        if (sp != null) {
            sp.edit().putBoolean(key, value).commit();
        }
    }
    
    /**读取Boolean对象
     * @param defValue 默认提供的Boolean*/
    public static boolean getBoolean(Context context,String key,boolean defValue){
        // The default is boxed as a Byte of 1 or 0, the same way saveBoolean passes its value.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context,key,new Byte(defValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1209, new Class[]{Context.class,String.class,Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (sp == null && context != null) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        if (sp != null) {
            return sp.getBoolean(key, defValue);
        }else {
            return defValue;
        }
    }
    
    
    /**保存int对象*/
    public static void saveInt(Context context,String key, int value) {
        if (PatchProxy.proxy(new Object[]{context,key,new Integer(value)}, null, changeQuickRedirect, true, 1210, new Class[]{Context.class,String.class,Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (sp == null && context != null) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
    
        if (sp != null) {
            sp.edit().putInt(key, value).commit();
        }
    }
    
    /**读取int对象
     * @param defValue 默认提供的int*/
    public static int getInt(Context context,String key,int defValue){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context,key,new Integer(defValue)}, null, changeQuickRedirect, true, 1211, new Class[]{Context.class,String.class,Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (sp == null && context != null) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        if (sp != null) {
            return sp.getInt(key, defValue);
        }else {
            return defValue;
        }
    }
    
    
    /**保存float对象*/
    public static void saveFloat(Context context,String key, float value) {
        if (PatchProxy.proxy(new Object[]{context,key,new Float(value)}, null, changeQuickRedirect, true, 1212, new Class[]{Context.class,String.class,Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (sp == null && context != null) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
    
        if (sp != null) {
            sp.edit().putFloat(key, value).commit();
        }
    }
    
    /**读取float对象
     * @param defValue 默认提供的float*/
    public static float getFloat(Context context,String key,float defValue){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context,key,new Float(defValue)}, null, changeQuickRedirect, true, 1213, new Class[]{Context.class,String.class,Float.TYPE}, Float.TYPE);
        if (result.isSupported) {
            return ((Float) result.result).floatValue();
        }
        if (sp == null && context != null) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        if (sp != null) {
            return sp.getFloat(key, defValue);
        }else {
            return defValue;
        }
    }
    
    /**
     * Reports whether the key exists, whatever type was stored under it; returns false when no
     * file could be opened, so that case looks the same as a missing key.
     */
    public static boolean contains(Context context,String key){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context,key}, null, changeQuickRedirect, true, 1214, new Class[]{Context.class,String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (sp == null && context != null) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        if (sp != null) {
            return sp.contains(key);
        }else {
            return false;
        }
    }
}
