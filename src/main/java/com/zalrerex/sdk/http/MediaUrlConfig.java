package com.zalrerex.sdk.http;

import android.net.Uri;
import android.text.TextUtils;

import com.zalrerex.sdk.model.bean.StreamBean;
import com.zalrerex.utils.HandlerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The addresses the live stream can be pulled from, handed out one after the other: the stream's own address and
 * its back-ups, or (mode 5) the stream on each edge host of the chosen line. After the last one an empty address
 * says every address was tried; the next call starts over.
 */
public class MediaUrlConfig {
    public static final int MODE_STREAM = 0;
    public static final int MODE_NGB = 5;

    private static MediaUrlConfig instance;
    private StreamBean stream;
    private List<String> ngbHosts = new ArrayList<>();
    private int mode = MODE_STREAM;
    /**
     * Place of the next address in candidates(). Every setter puts it back to 0, so a new stream,
     * host list or mode is tried from its first address.
     */
    private int next = 0;

    public static synchronized MediaUrlConfig getInstance() {
        if (instance == null) {
            instance = new MediaUrlConfig();
        }
        return instance;
    }

    public synchronized void reset() {
        stream = null;
        ngbHosts = new ArrayList<>();
        mode = MODE_STREAM;
        next = 0;
    }

    public synchronized void setStream(StreamBean stream) {
        this.stream = stream;
        next = 0;
    }

    public synchronized void setNGBIPList(List<String> hosts) {
        ngbHosts = new ArrayList<>(hosts);
        next = 0;
    }

    public synchronized void setMode(int mode) {
        this.mode = mode;
        next = 0;
    }

    /** The next address, on the main thread. */
    public void getAsyUrl(final GetUrlCallback callback) {
        // The address is picked on the calling thread under the lock. Only the callback moves to
        // the main thread, and it gets the address as it was at the call.
        final String url = nextUrl();
        HandlerUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onGetUrl(url);
            }
        });
    }

    private synchronized String nextUrl() {
        List<String> candidates = candidates();
        // Past the last address, or with no stream, the empty string ends the round and the index
        // wraps. For example, a main address and 2 back-ups give 3 addresses, then "", then the
        // main one again.
        if (next >= candidates.size()) {
            next = 0;
            return "";
        }
        return candidates.get(next++);
    }

    /**
     * Rebuilt on every call, so the caller must hold the lock. Mode 5 with an empty host list
     * falls back to the stream's own addresses.
     */
    private List<String> candidates() {
        List<String> urls = new ArrayList<>();
        if (stream == null || TextUtils.isEmpty(stream.getUrl())) {
            return urls;
        }
        if (mode == MODE_NGB && !ngbHosts.isEmpty()) {
            Uri uri = Uri.parse(stream.getUrl());
            for (String host : ngbHosts) {
                String authority = uri.getPort() > 0 ? host + ":" + uri.getPort() : host;
                urls.add(uri.buildUpon().encodedAuthority(authority).build().toString());
            }
            return urls;
        }
        urls.add(stream.getUrl());
        if (stream.getBackupUrls() != null) {
            urls.addAll(stream.getBackupUrls());
        }
        return urls;
    }

    public synchronized void release() {
        reset();
        synchronized (MediaUrlConfig.class) {
            instance = null;
        }
    }

    public interface GetUrlCallback {
        void onGetUrl(String url);
    }
}
