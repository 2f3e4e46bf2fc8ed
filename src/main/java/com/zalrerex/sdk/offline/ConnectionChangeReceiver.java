/*
 * Turns connectivity broadcasts into three callbacks: disconnected, mobile data or Wi-Fi. Each
 * onReceive asks the ConnectivityManager for the mobile and Wi-Fi network info. Phones look at
 * both networks, while tablets (as ScreenUtils.isPad decides) look only at Wi-Fi. oldNetworkInfo
 * and isFirst carry over between broadcasts, so a connect callback fires only on a later broadcast
 * whose network differs from the one last stored.
 */
package com.zalrerex.sdk.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalrerex.utils.ScreenUtils;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    /**
     * Network stored on the previous broadcast; it is set to null after a disconnect, so the next
     * connect is always reported.
     */
    private NetworkInfo oldNetworkInfo;

    public NetStatusChangeListener netStatusChangeListener;
    /**
     * Stays true until the first broadcast has been handled; while it is true, connect callbacks
     * are skipped, but disConnect is not.
     */
    private boolean isFirst = true;

    public ConnectionChangeReceiver(NetStatusChangeListener netStatusChangeListener) {
        this.netStatusChangeListener = netStatusChangeListener;
    }

    public interface NetStatusChangeListener {
        /**断网**/
        void disConnect();
        /**GSM移动网络**/
        void connectMobile();
        /**wifi网络**/
        void connectWifi();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        //非pad设备同时判断移动网络和wifi，pad只判断wifi
        if (!ScreenUtils.isPad(context)){
            // When both networks are connected, none of the three branches matches, so
            // oldNetworkInfo keeps its value and no callback fires.
            if ( !mobNetInfo.isConnected() && !wifiNetInfo.isConnected() ) {
                //phone：断网
                if (netStatusChangeListener != null){
                    netStatusChangeListener.disConnect();
                }
                oldNetworkInfo = null;
            } else if ( mobNetInfo.isConnected() && !wifiNetInfo.isConnected() ){
                //phone：切换到GSM数据
                if (oldNetworkInfo != mobNetInfo && !isFirst){
                    if (netStatusChangeListener != null){
                        netStatusChangeListener.connectMobile();
                    }
                }
                oldNetworkInfo = mobNetInfo;
            } else if ( !mobNetInfo.isConnected() && wifiNetInfo.isConnected() ){
                //phone：切换wifi
                if (oldNetworkInfo != wifiNetInfo && !isFirst){
                    if (netStatusChangeListener != null){
                        netStatusChangeListener.connectWifi();
                    }
                }
                oldNetworkInfo = wifiNetInfo;
            }
            // Cleared after every phone broadcast, including the both-connected case, so only the
            // first broadcast is silent.
            isFirst = false;
        }else {
            // Tablets ignore mobile data: with no Wi-Fi the state counts as disconnected even if a
            // cellular link is up.
            if ( !wifiNetInfo.isConnected() ) {
                //pad：断网
                if (netStatusChangeListener != null){
                    netStatusChangeListener.disConnect();
                }
                oldNetworkInfo = null;
            } else {
                //pad：wifi网络切换
                if (oldNetworkInfo != wifiNetInfo && !isFirst){
                    if (netStatusChangeListener != null){
                        netStatusChangeListener.connectWifi();
                    }
                }
                oldNetworkInfo = wifiNetInfo;
            }
            isFirst = false;
        }

    }

}
