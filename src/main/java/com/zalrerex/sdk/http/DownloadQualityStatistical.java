/*
 * Sends repeating playback-statistics pings for downloads: startSendStatistical posts a
 * self-rescheduling Runnable on the main looper, keyed by the download id, that calls
 * sendStatistical every StatisticalConfig.sendDelay milliseconds, and stopSendStatistical cancels
 * it. Each ping increments info.pn and requests the stats URL through UrlRequestUtil with
 * MtConfig.hostGroup.
 */
package com.zalrerex.sdk.http;

import android.os.Handler;
import android.os.Looper;

import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.config.StatisticalConfig;
import com.zalrerex.sdk.offline.mode.DownloadInfoMode;

import java.util.HashMap;

public class DownloadQualityStatistical {

    private static DownloadQualityStatistical instance;
    private String statisUrl = "https://log.vendor-api.example/stats/play.html";

    public String type = "playing";
    public String pl = "0";
    public String pt = "2";

    private DownloadQualityStatistical(){

    }

    Handler handler = new Handler(Looper.getMainLooper());
    private HashMap<String, Runnable> taskMap = new HashMap<>();

    public static DownloadQualityStatistical getInstance(){
        if (instance == null){
            instance = new DownloadQualityStatistical();
        }
        return instance;
    }

    public void sendStatistical(DownloadInfoMode info){
        // pn counts pings per info object: starting from 0, the first request sends pn=1 and the
        // second pn=2.
        info.pn += 1;
        UrlRequestUtil.doRequest(statisUrl + "?cid=" + info.cid + "&xid=" + info.xid + "&rid=" + info.rid + "&uid=" + info.uid +
                "&pid=" + info.pid + "&pf=android-sdk&type=" + type + "&pl=" + pl + "&pt=" + pt + "&pn=" + info.pn
                + "&ctype=" + info.ctype
            , MtConfig.hostGroup, null);
    }


    public void startSendStatistical(final DownloadInfoMode info){
        // A second start for the same id is ignored, so only one loop runs per download.
        if (info == null || taskMap.containsKey(info.id)){
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                sendStatistical(info);
                // Reschedules itself, so sending continues until stopSendStatistical removes the
                // callback.
                handler.postDelayed(this, StatisticalConfig.sendDelay);
            }
        };
        taskMap.put(info.id, r);
        handler.post(r);
    }

    public void stopSendStatistical(String id){
        if (taskMap.containsKey(id)) {
            // Removes the pending repeat and forgets the id so a later start can begin a new loop.
            handler.removeCallbacks(taskMap.get(id));
            taskMap.remove(id);
        }
    }
}
