/*
 * Wraps an OkHttp Call and turns its background callbacks into main-thread ones. The body is read
 * and the response closed on OkHttp's thread, then the result is posted through a Handler on the
 * main looper. A 2xx status becomes onResponse with the body text. Any other status, and any I/O
 * failure, becomes onFailure. The constructor is package-private, so only this package creates
 * calls.
 */
package com.bokecc.sskt.base.common.network.net;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * One HTTP call; enqueue runs it in the background and reports the answer, or the failure, on the main thread.
 */
public class EasyCall<T> {
    /**
     * Bound to the main looper, so callbacks run on the main thread whichever thread calls
     * enqueue.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Call call;

    EasyCall(Call call) {
        this.call = call;
    }

    public void enqueue(final EasyCallback<T> callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // A null callback is allowed; failures are then dropped.
                if (callback != null) {
                    MAIN.post(() -> callback.onFailure(EasyCall.this, e));
                }
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                // The status code and body are captured before the response is closed, since the
                // body can be read only while it is open.
                final int code = response.code();
                final String body;
                try {
                    // A missing body counts as an empty string. The read happens here, off the
                    // main thread.
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    response.close();
                    // A failed read is reported through the same failure path, which posts it to
                    // the main thread.
                    onFailure(c, e);
                    return;
                }
                // The response is closed before the callback check, so it is released whether or
                // not a callback exists.
                response.close();
                if (callback == null) {
                    return;
                }
                MAIN.post(() -> {
                    // Only 200 to 299 counts as success. A 404, for example, reaches onFailure as
                    // an IOException reading HTTP 404, and the body is discarded.
                    if (code >= 200 && code < 300) {
                        callback.onResponse(EasyCall.this, new EasyResponse<T>(body));
                    } else {
                        callback.onFailure(EasyCall.this, new IOException("HTTP " + code));
                    }
                });
            }
        });
    }
}
