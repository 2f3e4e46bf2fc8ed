/*
 * Fetches a playback resource again on a download thread pool and saves it into the device's
 * store. A set of the addresses being fetched ensures one download per address at a time. The body
 * goes to a ".part" file, which is renamed onto the save path only once complete. After that, the
 * response headers are passed to FileUtils.saveStringToFile with that file.
 */
package com.zalrerex.sdk.offline.http;

import android.content.Context;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.http.okhttp.OkHttpManager;
import com.zalrerex.sdk.offline.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Headers;
import okhttp3.Response;

/**
 * Downloads playback resources into the device's store, where the local web server finds them.
 */
public class DownLoadManager {
    private static DownLoadManager instance;
    /**
     * Adds happen on the caller's thread and removes on pool threads, so the set must be
     * concurrent.
     */
    private final Set<String> running = ConcurrentHashMap.newKeySet();

    private DownLoadManager(Context context) {
    }

    /**
     * Only the first call's context reaches the constructor; every later call returns that same
     * instance.
     */
    public static synchronized DownLoadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownLoadManager(context);
        }
        return instance;
    }

    /** Fetches the resource again (once at a time per address) with its headers, for the playback's folder. */
    public void reloadPlaybackRes(final String url, final String playbackId) {
        // add is false when the address is already being fetched, so a second call returns at once
        // and nothing is queued.
        if (!running.add(url)) {
            return;
        }
        ThreadPoolFactory.getDownloadThreadPool(3).executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, playbackId);
                } finally {
                    // Removing in finally frees the address even when download throws, so a later
                    // call can retry it.
                    running.remove(url);
                }
            }
        });
    }

    private void download(String url, String playbackId) {
        File file = FileUtils.getSaveFile(url, playbackId);
        // A null save file means there is nowhere to store the resource, so nothing is requested.
        if (file == null) {
            return;
        }
        try (Response response = OkHttpManager.getInstance().initRequest(url)) {
            if (!response.isSuccessful() || response.body() == null) {
                ZalreRexLogger.e("reload " + url + ": HTTP " + response.code());
                return;
            }
            // The stored file is replaced only after the whole body is written, so a broken
            // transfer never leaves half a file under the real name.
            File part = new File(file.getPath() + ".part");
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            // If the rename fails, the part file is deleted and no headers are saved.
            if (!part.renameTo(file)) {
                part.delete();
                return;
            }
            StringBuilder headers = new StringBuilder();
            Headers all = response.headers();
            for (int i = 0; i < all.size(); i++) {
                // Each header is written as "name:value," with a trailing comma, e.g.
                // "Content-Type:text/css,Content-Length:12,".
                headers.append(all.name(i)).append(":").append(all.value(i)).append(",");
            }
            FileUtils.saveStringToFile(file, headers.toString());
        } catch (Exception e) {
            // Failures are logged and swallowed; the caller of reloadPlaybackRes never learns of
            // them.
            ZalreRexLogger.e("reload " + url + ": " + e);
        }
    }
}
