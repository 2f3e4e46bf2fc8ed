/*
 * Sends play-quality pings as GET requests to a fixed statistics address, each carrying the xid,
 * pid and rid of StatisticalConfig, the play type of MtConfig, a running count and the URL-encoded
 * stream address. sendStatistical sends a single ping; startSendStatistical sends one at once and
 * then repeats it on the main looper until stopSendStatistical runs or another start replaces it.
 * Each ping goes through UrlRequestUtil with MtConfig.hostGroup, so the other hosts of the
 * statistics host's group are tried when it fails.
 */
package com.zalrerex.sdk.http;

import android.os.Handler;
import android.os.Looper;

import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.config.StatisticalConfig;

import java.net.URLEncoder;

/**
 * Play-quality pings of the live video: one when a state is reached (type: 1 RTC joined, 4 stopped, 6 playing) and,
 * while started, again every StatisticalConfig.sendDelay ms.
 */
public class QualityStatistical {
    private static QualityStatistical instance;
    private final String statisUrl = "https://log.vendor-api.example/stats/play.html";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable task;
    /**
     * Counts every ping this instance sends, from any caller; the first ping carries pn=1, and
     * nothing here resets it, so it keeps rising across start and stop.
     */
    private int pn;

    public static synchronized QualityStatistical getInstance() {
        if (instance == null) {
            instance = new QualityStatistical();
        }
        return instance;
    }

    public void sendStatistical(String url, int type) {
        pn += 1;
        String encoded;
        try {
            // A null url is sent as an empty url= value, and if encoding throws the ping still
            // goes out with url= empty.
            encoded = URLEncoder.encode(url == null ? "" : url, "UTF-8");
        } catch (Exception e) {
            encoded = "";
        }
        UrlRequestUtil.doRequest(statisUrl + "?xid=" + StatisticalConfig.xid + "&pid=" + StatisticalConfig.pid
                + "&rid=" + StatisticalConfig.rid + "&pf=android-sdk&type=" + type + "&pl=" + MtConfig.playType
                + "&pn=" + pn + "&url=" + encoded, MtConfig.hostGroup, null);
    }

    public void startSendStatistical(final String url, final int type) {
        // At most one repeating task exists: the earlier one is taken off the handler before the
        // new one replaces it, so two starts in a row don't double the pings.
        handler.removeCallbacks(task);
        task = new Runnable() {
            @Override
            public void run() {
                sendStatistical(url, type);
                // The task reschedules itself after each ping, and sendDelay is read each time, so
                // a changed delay takes effect from the next ping.
                handler.postDelayed(this, StatisticalConfig.sendDelay);
            }
        };
        // Posted rather than run directly, so the first ping also runs on the main looper, shortly
        // after this returns.
        handler.post(task);
    }

    public void stopSendStatistical() {
        if (task != null) {
            handler.removeCallbacks(task);
            task = null;
        }
    }
}
