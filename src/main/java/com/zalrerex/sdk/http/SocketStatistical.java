/*
 * Reports socket events to a statistics endpoint as a GET URL. startSendStatistical stores the
 * socket URL, id, status and an optional reason or count in fields, then posts a shared Runnable
 * to the main looper. sendStatistical reads those fields, builds the query string with values from
 * StatisticalConfig and passes it to UrlRequestUtil.doRequest. stopSendStatistical drops pending
 * posts and clears the single instance.
 */
package com.zalrerex.sdk.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.config.StatisticalConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 发送socket统计请求
 *
 */

public class SocketStatistical {
    private static String TAG = "SocketStatistical";

    private String statisUrl = "https://log.example/stats/socket.html";

    private Handler handler;
    private Runnable runnable;
    private boolean isRunning = false;

    private String srcUrl; //当前信息
    private String socketId;
    private String status;
    private String reason;
    private int number;

    private static SocketStatistical instance;

    /**
     * The Handler is bound to the main looper, so sendStatistical always runs on the main thread
     * whatever thread the caller is on.
     */
    private SocketStatistical() {
        handler = new Handler(Looper.getMainLooper());
        runnable = new Runnable() {
            @Override
            public void run() {
                sendStatistical();
            }
        };
    }

    public static SocketStatistical getInstance() {
        if (instance == null) {
            instance = new SocketStatistical();
        }
        return instance;
    }

    /**
     * Field values are read when the Runnable runs, not when it is posted, so a start call made
     * before then decides what is sent. Only srcUrl is URL-encoded; the other values are appended
     * as given.
     */
    private void sendStatistical() {
        StringBuilder builder = new StringBuilder();
        builder.append(statisUrl)
                .append("?")
                .append("uri=").append(srcUrl)
                .append("&socket_id=").append(socketId)
                .append("&status=").append(status)
                .append("&xid=").append(StatisticalConfig.xid)
                .append("&pid=").append(StatisticalConfig.pid)
                .append("&rid=").append(StatisticalConfig.rid)
                .append("&appVersion=").append(StatisticalConfig.appVersion)
                .append("&appName=").append(StatisticalConfig.packageName);

        // number and reason are sent once and then reset, so the next report leaves them out
        // unless they are set again; for example, a count of 3 yields &number=3 a single time.
        if (number > 0) {
            builder.append("&number=").append(number);
            number = 0; //数量重置
        }
        if (!TextUtils.isEmpty(reason)) {
            builder.append("&reason=").append(reason);
            reason = ""; //断开原因初始化
        }

        if (builder.length() <= 0) {
            return;
        }

        String url = builder.toString();

        UrlRequestUtil.doRequest(url, MtConfig.hostGroup, null);
    }

    /**
     * Passing an empty reason means no reason parameter is added.
     */
    public void startSendStatistical(String url, String socketId, String status) {
        startSendStatistical(url, socketId, status, "");
    }

    public void startSendStatistical(String url, String socketId, String status, String reason) {
        if (!TextUtils.isEmpty(url)) {
            try {
                // Encoding lets the source URL's own ? and = travel inside one uri value; for
                // example, a?b=1 becomes a%3Fb%3D1.
                this.srcUrl = URLEncoder.encode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                this.srcUrl = url;
            }
        } else {
            this.srcUrl = url;
        }
        this.socketId = socketId;
        this.status = status;
        this.reason = reason;

        if (handler == null) {
            return;
        }
        handler.post(runnable);
    }

    public void startSendStatistical(String url, String socketId, String status, int number) {
        if (!TextUtils.isEmpty(url)) {
            try {
                this.srcUrl = URLEncoder.encode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                this.srcUrl = url;
            }
        } else {
            this.srcUrl = url;
        }
        this.socketId = socketId;
        this.status = status;
        this.number = number;

        if (handler == null) {
            return;
        }
        handler.post(runnable);
    }

    public void stopSendStatistical() {
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(runnable);

        // Clearing instance makes the next getInstance create a new object with its own Handler.
        instance = null;
    }

    public static class Status {
        public static final String CONNECT = "connect";
        public static final String DISCONNECT = "disconnect";
        public static final String RECONNECTING = "reconnecting";
        public static final String ERROR = "error";
        public static final String TIMEOUT = "timeout";
    }
}
