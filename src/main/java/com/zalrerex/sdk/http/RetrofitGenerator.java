/*
 * Builds Retrofit clients for the API with 15 s connect, read and write timeouts, Gson parsing and
 * RxJava 2 call adapters. Each request passes two interceptors in order: the first sets the
 * User-Agent from MtConfig.userAgent, and the second resends the request to the other hosts of the
 * host's group when the first try throws an IOException. The groups come from setHostGroup and are
 * shared by all clients built here.
 */
package com.zalrerex.sdk.http;

import android.content.Context;
import android.text.TextUtils;

import com.zalrerex.sdk.config.MtConfig;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the API clients: the SDK's user agent on every request, an optional HTTP proxy, and, when a host can't
 * be reached, the same request to the back-up hosts of its host group.
 */
public class RetrofitGenerator {
    private static final int TIMEOUT_SECONDS = 15;
    /**
     * volatile, so a list set on one thread is seen by requests running on OkHttp's threads; it is
     * only ever replaced as a whole.
     */
    private static volatile List<List<String>> hostGroup = new ArrayList<>();

    public static void setHostGroup(List<List<String>> group) {
        hostGroup = group;
    }

    /** An empty proxy host or a port below 1 connects directly. */
    public static Retrofit getRetrofit(Context context, String baseUrl, String proxyHost, int proxyPort) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new UserAgentInterceptor())
                .addInterceptor(new HostGroupInterceptor());
        if (!TextUtils.isEmpty(proxyHost) && proxyPort > 0) {
            // The proxy applies to every request of this client, back-up host retries included.
            builder.proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort)));
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /** The other hosts of the group the host is in, in their order. */
    static List<String> backupHosts(String host) {
        List<String> backups = new ArrayList<>();
        // Read once into a local so a setHostGroup call during the loop can't swap the list
        // halfway.
        List<List<String>> groups = hostGroup;
        if (groups == null) {
            return backups;
        }
        for (List<String> group : groups) {
            // A host in several groups gets the others of each; a host in no group gets an empty
            // list, so the interceptor rethrows at once. Example: groups [[a, b, c]] and host b
            // give [a, c].
            if (group != null && group.contains(host)) {
                for (String other : group) {
                    if (!other.equals(host)) {
                        backups.add(other);
                    }
                }
            }
        }
        return backups;
    }

    static class UserAgentInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (!TextUtils.isEmpty(MtConfig.userAgent)) {
                // header() replaces any User-Agent the request already had; the value is trimmed
                // first.
                request = request.newBuilder().header("User-Agent", MtConfig.userAgent.trim()).build();
            }
            return chain.proceed(request);
        }
    }

    static class HostGroupInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            try {
                // Only an IOException (no connection, timeout) leads to back-up hosts; an answer
                // with an HTTP error status such as 500 is returned as is.
                return chain.proceed(request);
            } catch (IOException unreachable) {
                for (String host : backupHosts(request.url().host())) {
                    HttpUrl url = request.url().newBuilder().host(host).build();
                    try {
                        // The first back-up that answers at all wins, even with an HTTP error
                        // status.
                        return chain.proceed(request.newBuilder().url(url).build());
                    } catch (IOException alsoUnreachable) {
                        // next back-up host
                    }
                }
                // When every back-up fails, the exception from the first host is thrown, not the
                // last back-up's.
                throw unreachable;
            }
        }
    }
}
