/*
 * Wraps one private SharedPreferences store behind a lazily created singleton and exposes typed
 * put and get calls over it. setCCSharePBaseUtil must run before any put or get, because until
 * then mPreferences is null and those calls throw NullPointerException. Every public method first
 * passes its arguments to PatchProxy.proxy; if the result reports isSupported, that result is
 * returned and the normal body is skipped. Writes with an empty key are ignored silently, while
 * reads with an empty key throw.
 */
package com.bokecc.sskt.base.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

public class CCSharePBaseUtil {
    /**
     * Handed to every PatchProxy.proxy call in this class; the isSupported flag of each returned
     * result decides whether the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static CCSharePBaseUtil instance;
    //封装的存储类
    private SharedPreferences mPreferences;

    /**
     * 初始化存储类的操作
     * @param context 上下文对象
     */
    public void setCCSharePBaseUtil(Context context)
    {
        // When a redirect handles the call, initialisation is skipped and mPreferences keeps its
        // previous value, which may still be null.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 682, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (context == null) {
            throw new NullPointerException("context can not be null");
        }
        // The file name is fixed, so calling this again with another context re-opens the same
        // private store rather than a new one.
        mPreferences = context.getSharedPreferences("com_bokecc_sskt_sp", Context.MODE_PRIVATE);
    }

    /**
     * 获取存储单例
     * @return CCSharePBaseUtil 实例对象
     */
    public static CCSharePBaseUtil getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 683, new Class[0], CCSharePBaseUtil.class);
        // The static field of the holder class is created when getInstance first touches that
        // class, so creation is lazy and happens once under the JVM's class-initialisation
        // locking.
        return proxy.isSupported ? (CCSharePBaseUtil) proxy.result : HdSharePBaseUtil.instance;
    }

    private static class HdSharePBaseUtil {
        public static ChangeQuickRedirect changeQuickRedirect;

        private static CCSharePBaseUtil instance = new CCSharePBaseUtil();
    }

    /**
     * The private constructor leaves the holder as the only place that builds an instance.
     */
    private CCSharePBaseUtil(){};

    //存储数据的操作
    public void put(String key, int value) {
        // A null or empty key returns without writing, whereas the getters throw
        // NullPointerException for the same key.
        if (PatchProxy.proxy(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 684, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported || TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences.Editor edit = mPreferences.edit();
        edit.putInt(key, value);
        // apply updates the in-memory map at once and writes to disk asynchronously, so a get
        // straight after this put already sees the new value.
        edit.apply();
    }
    public void put(String key, long value) {
        if (PatchProxy.proxy(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, 685, new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported || TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences.Editor edit = mPreferences.edit();
        edit.putLong(key, value);
        edit.apply();
    }
    public void put(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 686, new Class[]{String.class, String.class}, Void.TYPE).isSupported || TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences.Editor edit = mPreferences.edit();
        edit.putString(key, value);
        edit.apply();
    }
    public void put(String key, boolean value) {
        // The boolean is boxed as a Byte holding 1 or 0 for the proxy argument array, while the
        // type array still declares Boolean.TYPE.
        if (PatchProxy.proxy(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 687, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported || TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences.Editor edit = mPreferences.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    //获取存储数据的操作
    public int getInt(String key)
    {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 688, new Class[]{String.class}, Integer.TYPE);
        // Delegates with a default of 0, so a missing key and a stored 0 look the same to the
        // caller.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : getInt(key, 0);
    }
    public int getInt(String key, int defaultValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, new Integer(defaultValue)}, this, changeQuickRedirect, false, 689, new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // An empty key fails fast here instead of reaching SharedPreferences.
        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException();
        }
        // Returns defaultValue when the key is absent; a key stored under another type makes
        // SharedPreferences throw ClassCastException.
        return mPreferences.getInt(key, defaultValue);
    }
    public long getLong(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 690, new Class[]{String.class}, Long.TYPE);
        return proxy.isSupported ? ((Long) proxy.result).longValue() : getLong(key, 0L);
    }
    public long getLong(String key, long defaultValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, new Long(defaultValue)}, this, changeQuickRedirect, false, 691, new Class[]{String.class, Long.TYPE}, Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException();
        }
        return mPreferences.getLong(key, defaultValue);
    }
    public String getString(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 692, new Class[]{String.class}, String.class);
        // Falls back to the empty string, so a missing key never comes back as null through this
        // overload.
        return proxy.isSupported ? (String) proxy.result : getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 693, new Class[]{String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException();
        }
        return mPreferences.getString(key, defaultValue);
    }


    public boolean getBoolean(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 694, new Class[]{String.class}, Boolean.TYPE);
        // Defaults to false, so an unset flag reads the same as a stored false.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 695, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException();
        }
        return mPreferences.getBoolean(key, defaultValue);
    }
}
