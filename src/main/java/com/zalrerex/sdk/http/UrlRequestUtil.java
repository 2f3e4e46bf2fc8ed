/*
 * Sends a body-less GET to a full URL, trying the URL as given first and then the same URL on each
 * other host of its group. Each try starts from the previous try's answer or error, so tries run
 * one after another, never at once. The callback is called once at the end, with the first
 * successful status or the last try's status or error.
 */
package com.zalrerex.sdk.http;

import com.zalrerex.sdk.event.Callback;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Fire-and-forget GET of a full URL (statistics): when the host fails, the next host of its group is tried.
 */
public class UrlRequestUtil {
    /** callback (may be null) gets the HTTP status of the answer, or the last error */
    public static void doRequest(String url, List<List<String>> hostGroup, Callback<Integer> callback) {
        List<String> urls = new ArrayList<>();
        // The given URL is always the first try; back-up URLs follow in group order.
        urls.add(url);
        try {
            // A URL that java.net.URI can't parse skips the back-ups entirely.
            URI uri = new URI(url);
            String host = uri.getHost();
            if (hostGroup != null && host != null) {
                for (List<String> group : hostGroup) {
                    if (group != null && group.contains(host)) {
                        for (String other : group) {
                            if (!other.equals(host)) {
                                urls.add(new URI(uri.getScheme(), uri.getUserInfo(), other, uri.getPort(),
                                        uri.getPath(), uri.getQuery(), uri.getFragment()).toString());
                            }
                        }
                    }
                }
            }
        } catch (Exception badUrl) {
            // only the URL as given is tried
        }
        request(urls, 0, callback);
    }

    private static void request(final List<String> urls, final int index, final Callback<Integer> callback) {
        ApiService.doRequestIgnoreProxyAndNoBody(urls.get(index), new BaseObserver<Response<Void>>() {
            @Override
            public void onNext(Response<Void> response) {
                // A non-2xx answer moves on while a back-up is left; on the last URL its status
                // goes to the callback even when it is an error, e.g. 503.
                if (response.isSuccessful() || index + 1 >= urls.size()) {
                    if (callback != null) {
                        callback.success(response.code());
                    }
                } else {
                    request(urls, index + 1, callback);
                }
            }

            @Override
            public void onError(Throwable e) {
                // BaseObserver's onError runs before the next try.
                super.onError(e);
                if (index + 1 < urls.size()) {
                    request(urls, index + 1, callback);
                } else if (callback != null) {
                    // Only the last try's error reaches the callback; String.valueOf turns a null
                    // message into "null".
                    callback.failed(String.valueOf(e.getMessage()));
                }
            }
        });
    }
}
