/*
 * Watches Wi-Fi and connectivity broadcasts and notifies registered observers when no connected
 * network returns within the timeout. Wi-Fi on/off and Wi-Fi connect events are only logged, while
 * connectivity events drive a check posted on mHandler. A disconnect calls startTiming, which
 * posts TimingRunable, and a later connected event cancels it, so observers hear only of lasting
 * outages. The flag field, shared by all three, keeps startTiming from posting again while a check
 * is pending.
 */
package com.bokecc.sskt.base.common.network.OkhttpNet;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Parcelable;

import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

public class NetStatusReceive extends ObservableBroadcastReceiver {
  private static final String TAG = "NetStatusReceive";
  /***检测网络的超时时间**/
  private static final long NO_NETWORK_TIMEOUT = 10000;
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Built without a looper, so it posts to the looper of the thread that constructs this receiver.
   */
  private Handler mHandler = new Handler();
  private TimingRunable mTimingRunable = new TimingRunable();
  /**
   * True when no check is pending. It stays false after the runnable notifies, until a connected
   * event arrives, so repeated disconnects do not notify again.
   */
  private boolean flag = true;

  @Override public void onReceive(Context context, Intent intent) {
    // A supported proxy result replaces the whole method body.
    if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 944,
        new Class[]{Context.class, Intent.class}, void.class).isSupported) {
      return;
    }
    //wifi开启关闭
    if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
      // A missing extra falls back to WIFI_STATE_DISABLING, which matches no case, so nothing is
      // logged.
      int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLING);
      switch (wifiState) {
        case WifiManager.WIFI_STATE_ENABLED:
          Tools.log(TAG, "WiFi可用");
          break;
        case WifiManager.WIFI_STATE_DISABLED:
          Tools.log(TAG, "WiFi不可用");
          break;
      }
    }
    //WiFi连接成功或失败
    if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
      Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
      if (null != parcelableExtra) {
        NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
        NetworkInfo.State state = networkInfo.getState();
        if (state == NetworkInfo.State.CONNECTED) {
          Tools.log(TAG, "WiFi连接成功");
        } else {
          Tools.log(TAG, "WiFi连接失败");
        }
      }
    }
    //网络连接变化（WiFi/移动网络）
    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
      ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
      if (activeNetInfo != null) {
        if (activeNetInfo.isConnected()) {
          if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            Tools.log(TAG, "当前WiFi连接可用 ");
          } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            Tools.log(TAG, "当前移动网络连接可用 ");
          }
          // Re-arms startTiming and drops the pending check; for example, a reconnect at 4000 ms
          // cancels the check due at 10000 ms.
          flag = true;
          mHandler.removeCallbacks(mTimingRunable);
        } else {
          startTiming();
          Tools.log(TAG, "当前没有网络连接，请确保你已经打开网络 ");
        }
      } else {
        startTiming();
        Tools.log(TAG, "当前没有网络连接，请确保你已经打开网络 ");
      }
    }
  }

  public synchronized void startTiming() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 945, new Class[0], void.class).isSupported) {
      return;
    }
    if (!flag) {
      return;
    }
    flag = false;
    mHandler.postDelayed(mTimingRunable, NO_NETWORK_TIMEOUT);
  }

  public void registerNetStatusReceiver(Observer observer) {
    if (PatchProxy.proxy(new Object[]{observer}, this, changeQuickRedirect, false, 946, new Class[]{Observer.class},
        void.class).isSupported) {
      return;
    }
    register(observer);
  }

  public void unregisterNetStatusReceiver(Observer observer) {
    if (PatchProxy.proxy(new Object[]{observer}, this, changeQuickRedirect, false, 947, new Class[]{Observer.class},
        void.class).isSupported) {
      return;
    }
    unregister(observer);
  }

  private class TimingRunable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override public void run() {
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 948, new Class[0], void.class).isSupported) {
        return;
      }
      // Returns quietly if a connected event reset the flag after this run was posted.
      if (flag) {
        return;
      }
      Tools.log(TAG, "网络断开超时");
      notifyObservers();
    }
  }
}
