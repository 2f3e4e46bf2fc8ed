/*
 * Reports player status to a log endpoint by GET and reports a play event by a signed POST.
 * initSendStatusLog stores the url, status, type and id and sets inited; until then sendStatusLog,
 * sendStatusLogImmediately and startSendStatusLog do nothing. startSendStatusLog replaces any
 * running scheduler with a one-thread scheduler that sends the status every 60 s.
 * pauseSendStatusLog stops that scheduler but keeps the data, and stopSendStatusLog also clears
 * inited. sendPlayLog is static and uses only its argument and PlayerConfing, not instance state.
 */
package com.zalrerex.media.player.utils;

import android.text.TextUtils;

import com.zalrerex.media.player.configs.PlayerConfing;
import com.zalrerex.media.player.net.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对播放日志进行发送。
 */
public class LogSender{
    /**
     * One-thread scheduler for the periodic status report; null while no schedule is running.
     */
    private ScheduledExecutorService statusExecutorService;

    private String url = "";  //视频url
    private int type = 0;     //直播 2点播
    private String vdoid = "0";    //点播ID

    private static String statuslogUrl = "https://log.videovendor.example/stats/media.html";

    /**
     * Gates every status send; set by either initSendStatusLog and cleared only by
     * stopSendStatusLog.
     */
    private boolean inited = false;
    private int playerStatus; // 播放器的状态

    private static final String playLogCmd = "stats.visitor";   ///后台上报url cmd
    private static final String playLogUrl = "https://mediacloud.videovendor.example/api/sdk/portal.php";  ///后台上报url

    /**
     * 发送播放器状态log
     */
    private void sendStatusLog() {
        // Nothing is sent before init, so the status fields are always set by the time a request
        // is built.
        if (!inited) {
            return;
        }
        StringBuilder urlBuilding = new StringBuilder(statuslogUrl);
        try {
            String encodeUrl = TextUtils.isEmpty(url) ? url : URLEncoder.encode(url, "utf-8");
            urlBuilding.append("?")
                    .append("url=")
                    .append(encodeUrl)
                    .append("&appId=")
                    .append(PlayerConfing.appId)
                    .append("&playerStatus=")
                    .append(playerStatus)
                    .append("&uuid=")
                    .append(PlayerConfing.uniqid)
                    .append("&type=")
                    .append(type)
                    .append("&vdoid=")
                    .append(vdoid);
            // The request is sent without a callback, so its response is ignored.
            HttpRequest.doGetAsyn(urlBuilding.toString(), null);
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8, so in practice this only prints the trace and sends nothing.
            e.printStackTrace();
        }
    }

    /**
     * 立即发送
     */
    public void sendStatusLogImmediately(int status){
        // The status is stored first, so later scheduled sends also carry it.
        playerStatus = status;
        sendStatusLog();
    }

    public void startSendStatusLog() {
        if (!inited) {
            return;
        }

        // Shuts down the previous scheduler, so a second start does not leave two schedules
        // sending in parallel.
        if (statusExecutorService != null) {
            statusExecutorService.shutdownNow();
        }

        statusExecutorService = Executors.newScheduledThreadPool(1);
        // Fixed delay: the first send is at about 1 s and each later one starts 60 s after the
        // previous run ends, e.g. at about 61 s and 121 s.
        statusExecutorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                sendStatusLog();
            }
        }, 1000, 60 * 1000, TimeUnit.MILLISECONDS);//表示延迟1秒后执行，每60s执行一次
    }

    public void pauseSendStatusLog() {
        if (statusExecutorService != null) {
            // Cleared so the next start builds a new scheduler; url, type and vdoid are kept, so
            // start can resume without another init.
            statusExecutorService.shutdownNow();
            statusExecutorService = null;
        }
    }

    public void stopSendStatusLog() {
        pauseSendStatusLog();
        // After this, start and immediate sends are no-ops until an init overload runs again.
        inited = false;
    }

    /**
     * 初始化信息用于上报播放器状态
     */
    public void initSendStatusLog(String url, int playerStatus, int type, String vdoid) {
        this.url = url;
        this.playerStatus = playerStatus;
        this.type = type;
        this.vdoid = vdoid;
        inited = true;
    }

    /**
     * 初始化信息用于上报播放器状态
     */
    public void initSendStatusLog(String url, int playerStatus) {
        // Leaves type and vdoid as they were, or at 0 and "0" if never set.
        this.url = url;
        this.playerStatus = playerStatus;
        inited = true;
    }

    public boolean isInitedSatusLod() {
        return inited;
    }

    public int getPlayerStatus() {
        return playerStatus;
    }

    public void setPlayerStatus(int playerStatus) {
        this.playerStatus = playerStatus;
    }

    public static void sendPlayLog(String url) {
        // vtype is 1 for live and 2 otherwise.
        int videoType = PlayerConfing.isLive ? 1 : 2;
        String timeStamp = String.valueOf(System.currentTimeMillis());
        StringBuffer apiLogBuffer = new StringBuffer();
        try {
            JSONObject params = new JSONObject();
            params.put("url", url);
            params.put("vtype", videoType);
            params.put("deviceId", PlayerConfing.uniqid);
            // The JSON is encoded once, and the same string goes into both the signature and the
            // sent params.
            String paramsEncode = URLEncoder.encode(params.toString());
            // The MD5 input is the label and value of each key in alphabetical order, then the
            // access key with no label.
            String sign = MD5Utils.getMD5String(apiLogBuffer.append("appid").append(PlayerConfing.appId).append("cmd").append(playLogCmd)
                    .append("params").append(paramsEncode).append("timestamp").append(timeStamp).append(PlayerConfing.accessKey).toString());
            Map<String, String> map = new HashMap<String, String>();
            map.put("appid", PlayerConfing.appId);
            map.put("cmd", playLogCmd);
            map.put("params", paramsEncode);
            map.put("sign", sign);
            map.put("timestamp", timeStamp);

            // The callback body is empty, so the response is discarded.
            HttpRequest.doPostAsyn(playLogUrl, map, new HttpRequest.IHttpRequestCallBack() {
                @Override
                public void onRequestCompleted(String responseStr) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
