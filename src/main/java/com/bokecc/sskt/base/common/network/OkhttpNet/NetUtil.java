/*
 * Static helpers that report whether the active network, as ConnectivityManager sees it, is
 * available, and whether it is Wi-Fi or mobile. Each check first lets PatchProxy supply the
 * boolean, then returns false when the service or the active network is missing.
 */
package com.bokecc.sskt.base.common.network.OkhttpNet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

/**
 * 检测网络状态的工具类
 */

public class NetUtil {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Private so the class is used only through its static methods.
   */
  private NetUtil() {

  }

  /**
   * 检查当前网络是否可用
   *
   * @param context 应用上下文对象context
   * @return 是否可用true , 否则false
   */
  public static boolean isNetworkAvailable(Context context) {
    // A supported proxy result is returned as the answer without reading the system service.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 949,
        new Class[]{Context.class}, boolean.class);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    ConnectivityManager manager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (manager != null) {
      NetworkInfo networkinfo = manager.getActiveNetworkInfo();
      // isAvailable means connectivity is possible, not that the network is connected;
      // NetStatusReceive checks isConnected instead, so the two can disagree while a network is
      // connecting.
      if (networkinfo != null && networkinfo.isAvailable()) {
        return true;
      }
    }
    return false;
  }

  /**
   * 检查 WiFi 是否可用
   *
   * @param context 应用上下文对象context
   * @return 是否可用true , 否则false
   */
  public static boolean isWifiAvailable(Context context) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 950,
        new Class[]{Context.class}, boolean.class);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    ConnectivityManager cm =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (cm != null) {
      NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
      // Only the active network is examined, so with both Wi-Fi and mobile up this is true only
      // when Wi-Fi is the active one.
      if (activeNetInfo != null
          && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI
          && activeNetInfo.isAvailable()) {
        return true;
      }
    }
    return false;
  }

  /**
   * 检查 当前网络是否是移动网络
   *
   * @param context 应用上下文对象context
   * @return 是否可用true ,否则false
   */
  public static boolean isMobileAvailable(Context context) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 951,
        new Class[]{Context.class}, boolean.class);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    ConnectivityManager cm =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (cm != null) {
      NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
      // Types other than WIFI and MOBILE, such as ethernet, make both this and isWifiAvailable
      // false while isNetworkAvailable can still be true.
      if (activeNetInfo != null
          && activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE
          && activeNetInfo.isAvailable()) {
        return true;
      }
    }
    return false;
  }
}
