/*
 * Builds one shared OkHttpClient lazily; both methods lock the class, so concurrent first calls
 * build it only once, and getClient calls init itself, so calling init beforehand is optional.
 */
package com.bokecc.sskt.base.common.network.OkhttpNet;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Holds the one HTTP client the classroom requests share, with the platform's trust store.
 */
public class OKHttpUtil {
    private static OkHttpClient client;

    public static synchronized void init() {
        // Returns early once built, so later init calls keep the first client and its settings.
        if (client != null) {
            return;
        }
        HttpsUtils.SSLParams ssl = HttpsUtils.getSslSocketFactory();
        // Connect, read and write timeouts are each 10 seconds.
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .sslSocketFactory(ssl.sSLSocketFactory, ssl.trustManager)
                .build();
    }

    public static synchronized OkHttpClient getClient() {
        init();
        return client;
    }
}
