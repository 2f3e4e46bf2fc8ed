/*
 * Wraps the system DownloadManager as a process-wide singleton that fetches one APK-typed file
 * over Wi-Fi. startCache enqueues the request and, for the default path, registers a
 * DownloadObserver on that content URI with a Handler living on a private looper thread. The
 * handler turns the observer's messages into calls on the static DownloadListener. Only the latest
 * download id is kept, and stopCache removes that one.
 */
package com.zalrerex.sdk.offline.http;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zalrerex.sdk.offline.http.downloadManage.DownloadObserver;

import java.util.concurrent.CountDownLatch;

public class HtDownloadManager {

    /**
     * Used both as the default destination directory argument and as the content URI watched for
     * progress; the observer is registered only when the path equals this string.
     */
    private String CACHE_PATH = "content://downloads/";
    private String cacheName = "CloudLive.apk";

    /**
     * Static, so a listener set on the instance is reachable from the static DownloadHandle, which
     * reads it on the handler's thread.
     */
    private static DownloadListener mListener;
    private static Context mContext;
    private static HtDownloadManager mDownloadAppManager;
    private DownloadHandle downloadHandle;
    private DownloadManager dm;
    private long downloadId = -1;

    /**
     * The Handler is created on its own looper thread; the constructor waits until that thread has
     * created it, so startCache never passes a null handler to the observer.
     */
    private HtDownloadManager(Context context) {
        // The Handler made inside run binds to that thread's Looper, so handleMessage, and with it
        // every listener call, runs on that background thread rather than the main thread.
        mContext = context;
        final CountDownLatch handlerReady = new CountDownLatch(1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                downloadHandle = new DownloadHandle();
                handlerReady.countDown();
                Looper.loop();
            }
        }).start();
        try {
            handlerReady.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The Context is used only by the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static HtDownloadManager getInstance(Context context) {
        if (mDownloadAppManager == null) {
            synchronized (HtDownloadManager.class) {
                if (mDownloadAppManager == null) {
                    mDownloadAppManager = new HtDownloadManager(context);
                }
            }
        }
        return mDownloadAppManager;
    }

    public String getCacheName() {
        return cacheName;
    }

    public void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }

    public void startCache(String url) {
        startCache(CACHE_PATH, cacheName, Uri.parse(url));
    }

    public void startCache(String path, String fileName, String url) {
        startCache(path, fileName, Uri.parse(url));
    }

    public void startCache(String path, String fileName, Uri url) {
        DownloadManager.Request request = new DownloadManager.Request(url);
        // Wi-Fi only, no visible notification, saved under the public external directory named by
        // path.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setDestinationInExternalPublicDir(path, fileName);
        request.setMimeType("application/vnd.android.package-archive");
        dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // Replaces any earlier id, so stopCache can remove only the latest enqueued download.
        downloadId = dm.enqueue(request);

        if (path.equals(CACHE_PATH)) {
            ContentResolver resolver = mContext.getContentResolver();
            resolver.registerContentObserver(Uri.parse(path), true, new DownloadObserver(dm, downloadId, downloadHandle));
        }
    }

    public void stopCache() {
        if (dm == null) {
            dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        // Still -1 until something is enqueued, so a call before startCache does nothing.
        if (downloadId > 0) {
            dm.remove(downloadId);
        }
    }

    public void setDownloadListener(DownloadListener listener) {
        mListener = listener;
    }

    public void release() {
    }


    public static class DownloadHandle extends Handler {
        // msg.what: 1 下载中, 2 成功, 3 失败
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 3 passes msg.obj as the failure reason, 2 passes msg.obj as the file name and 1
            // passes arg1 as progress; other codes are ignored.
            switch (msg.what) {
                case 3:
                    if (mListener != null) {
                        mListener.failed((String) msg.obj);
                    }
                    break;
                case 2:
                    if (mListener != null) {
                        mListener.success((String) msg.obj);
                    }
                    break;
                case 1:
                    Log.d("downloader", "downloading");
                    if (mListener != null) {
                        mListener.downloading(msg.arg1);
                    }
                    break;
            }
        }
    }

    public interface DownloadListener {
        void success(String fileName);

        void failed(String reason);

        void downloading(int progress);
    }

}
