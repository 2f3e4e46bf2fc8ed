package com.bokecc.common.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bokecc.common.application.ApplicationData;
import com.bokecc.common.error.ServiceException2;
import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dns;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;
import org.json.JSONObject;

/**
 * One HTTP call. Subclasses start it with onGet, onPost or onPostFile; the reply body (of any HTTP status) goes
 * through parserTask on a worker thread, then finishTask gets the result on the main thread. A call that gets no
 * reply, or whose parserTask throws, reaches the listener's onRequestFailed on the main thread instead, with one of
 * the ServiceException2 TYPE_ codes. cancleRequest drops the reply and tells the listener onRequestCancel.
 */
public class BaseRequest {
    /**
     * One shared client. Each send derives a copy with its own timeouts and DNS; newBuilder shares
     * the connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * In milliseconds: 10 s.
     */
    private static final int DEFAULT_TIMEOUT = 10000;
    /** With HTTP-DNS on (ApplicationData), each host name is looked up once and kept for the process. */
    private static final Map<String, List<InetAddress>> RESOLVED = new ConcurrentHashMap<>();
    private static final Dns CACHING_DNS = new Dns() {
        @Override
        public List<InetAddress> lookup(String hostname) throws java.net.UnknownHostException {
            // A failed lookup throws and is not cached, so it is tried again on the next call. Two
            // threads may both look a host up; the last answer is kept.
            List<InetAddress> addresses = RESOLVED.get(hostname);
            if (addresses == null) {
                addresses = Dns.SYSTEM.lookup(hostname);
                RESOLVED.put(hostname, addresses);
            }
            return addresses;
        }
    };

    protected Context context;
    protected RequestListener requestListener;
    /** The HTTP status of the last reply, 0 before one arrives. */
    protected int httpCode;
    /** The last reply's headers, looked up without regard to case. */
    protected Map<String, List<String>> responseHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    private int timeout = DEFAULT_TIMEOUT;
    private volatile Call call;
    private volatile boolean cancelled;

    public BaseRequest() {
    }

    public BaseRequest(Context context) {
        this.context = context;
    }

    /** Connect, read and write timeout of the calls made after it, in milliseconds. */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /** Extra request headers; the values are sent as strings, null ones are left out. */
    public Map getRequestHeaders() {
        // Subclasses override this; the default adds no headers.
        return null;
    }

    /** Turns the reply body into the result; by default the listener parses it as a JSON object. */
    public Object parserTask(String body) throws Exception {
        // Without a listener, the raw body is the result.
        if (requestListener == null) {
            return body;
        }
        // A body that isn't a JSON object throws here. The call then fails with TYPE_DATA, or with
        // TYPE_SERVER when the status is 400 or above.
        return requestListener.onParserBody(new JSONObject(body));
    }

    /** Hands the result on, on the main thread; by default a 2xx reply is a success. */
    public void finishTask(Object result) throws Exception {
        if (requestListener == null) {
            return;
        }
        if (httpCode >= 200 && httpCode < 300) {
            requestListener.onRequestSuccess(result);
        } else {
            requestListener.onRequestFailed(ServiceException2.TYPE_SERVER, "HTTP " + httpCode);
        }
    }

    /** GET with params in the query string. */
    public void onGet(String url, Map params, RequestListener listener) {
        send(new Request.Builder().url(withQuery(url, params)).get(), listener);
    }

    /** POST with params as a url-encoded form. */
    public void onPost(String url, Map params, RequestListener listener) {
        onPost(url, params, null, listener);
    }

    /**
     * POST. Without extra, params go as a url-encoded form; with extra, params go in the query string and extra
     * is the body, as a JSON object.
     */
    public void onPost(String url, Map params, Map extra, RequestListener listener) {
        Request.Builder builder;
        if (extra == null) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Object o : params.entrySet()) {
                    Map.Entry e = (Map.Entry) o;
                    // Entries with a null key or value are left out, here and in the query,
                    // multipart and header loops.
                    if (e.getKey() != null && e.getValue() != null) {
                        form.add(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                    }
                }
            }
            builder = new Request.Builder().url(url).post(form.build());
        } else {
            builder = new Request.Builder().url(withQuery(url, params))
                    .post(RequestBody.create(JSON, new JSONObject(extra).toString()));
        }
        send(builder, listener);
    }

    /**
     * POST as multipart/form-data: the params as text parts, then each file under its map key. The tip is the
     * line logged for the upload.
     */
    public void onPostFile(String url, Map params, Map files, RequestListener listener, String tip) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Object o : params.entrySet()) {
                Map.Entry e = (Map.Entry) o;
                if (e.getKey() != null && e.getValue() != null) {
                    body.addFormDataPart(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
        }
        if (files != null) {
            for (Object o : files.entrySet()) {
                Map.Entry e = (Map.Entry) o;
                // A value that is not a File throws ClassCastException here, before anything is
                // sent.
                final File file = (File) e.getValue();
                // the file as long as it is now: a log file still being written to doesn't outgrow its length
                final long length = file.length();
                body.addFormDataPart(String.valueOf(e.getKey()), file.getName(), new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return MediaType.parse("application/octet-stream");
                    }

                    @Override
                    public long contentLength() {
                        return length;
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        try (Source source = Okio.source(file)) {
                            // Writes exactly length bytes. If the file shrank meanwhile, okio
                            // throws EOFException and the call fails with TYPE_NETWORK.
                            sink.write(source, length);
                        }
                    }
                });
            }
        }
        if (tip != null && tip.length() > 0) {
            Tools.log("BaseRequest", tip + " " + url);
        }
        send(new Request.Builder().url(url).post(body.build()), listener);
    }

    /** Drops the call in flight: its reply is not delivered and the listener is told onRequestCancel. */
    public void cancleRequest() {
        // Set first, so a reply already being parsed is dropped too.
        cancelled = true;
        Call current = call;
        // Only a call still running is cancelled and reported. Because call is cleared, a second
        // cancleRequest tells the listener nothing.
        if (current != null && !current.isCanceled()) {
            current.cancel();
            call = null;
            final RequestListener listener = requestListener;
            if (listener != null) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRequestCancel();
                    }
                });
            }
        }
    }

    private static String withQuery(String url, Map params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        // Joins with & when url already has a query: "a?x=1" with {y:2} gives "a?x=1&y=2".
        StringBuilder query = new StringBuilder(url).append(url.indexOf('?') < 0 ? '?' : '&');
        boolean first = true;
        for (Object o : params.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            if (e.getKey() == null || e.getValue() == null) {
                continue;
            }
            if (!first) {
                query.append('&');
            }
            first = false;
            query.append(encode(String.valueOf(e.getKey()))).append('=').append(encode(String.valueOf(e.getValue())));
        }
        return query.toString();
    }

    /**
     * Form encoding: "a b&c" becomes "a+b%26c". UTF-8 is always supported, so the catch never
     * runs.
     */
    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void send(Request.Builder builder, RequestListener listener) {
        // A new call replaces the listener and clears an earlier cancel. Any reply of the previous
        // call is then dropped, because isDropped compares against call.
        requestListener = listener;
        cancelled = false;
        Map headers = getRequestHeaders();
        if (headers != null) {
            for (Object o : headers.entrySet()) {
                Map.Entry e = (Map.Entry) o;
                if (e.getKey() != null && e.getValue() != null) {
                    builder.header(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
        }
        // Timeout and the HTTP-DNS switch are read at each send, so changes apply from the next
        // call.
        OkHttpClient client = CLIENT.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .dns(ApplicationData.getInstance().isHttpDnsEnable() ? CACHING_DNS : Dns.SYSTEM)
                .build();
        final Call current = client.newCall(builder.build());
        // Stored before enqueue, so the callbacks can always tell this call from one that replaced
        // it.
        call = current;
        current.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // A cancelled call also ends here, with an IOException; it is not reported as a
                // failure.
                if (isDropped(c)) {
                    return;
                }
                Tools.handleException("BaseRequest", e);
                fail(e instanceof SocketTimeoutException ? ServiceException2.TYPE_TIMEOUT : ServiceException2.TYPE_NETWORK,
                        String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call c, Response response) {
                final Object result;
                try {
                    String body;
                    try {
                        // The body is read in full and the response closed before the drop check,
                        // so a dropped reply still frees its connection.
                        body = response.body() == null ? "" : response.body().string();
                    } finally {
                        response.close();
                    }
                    if (isDropped(c)) {
                        return;
                    }
                    // Set on the worker thread before parserTask, which may read them.
                    httpCode = response.code();
                    responseHeaders = headerMap(response.headers());
                    result = parserTask(body);
                } catch (IOException e) {
                    if (!isDropped(c)) {
                        fail(ServiceException2.TYPE_NETWORK, String.valueOf(e.getMessage()));
                    }
                    return;
                } catch (Exception e) {
                    Tools.handleException("BaseRequest", e);
                    if (httpCode >= 400) {
                        fail(ServiceException2.TYPE_SERVER, "HTTP " + httpCode);
                    } else {
                        fail(ServiceException2.TYPE_DATA, String.valueOf(e.getMessage()));
                    }
                    return;
                }
                // Checked again on the main thread: a cancel or a new call may come between
                // parsing and delivery.
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (isDropped(current)) {
                            return;
                        }
                        // Cleared first, so a later cancleRequest reports nothing, and a call
                        // started inside finishTask keeps its own.
                        call = null;
                        try {
                            finishTask(result);
                        } catch (Exception e) {
                            Tools.handleException("BaseRequest", e);
                        }
                    }
                });
            }
        });
    }

    /** A reply of a cancelled call, or of a call a newer one replaced, is not delivered. */
    private boolean isDropped(Call c) {
        return cancelled || c.isCanceled() || c != call;
    }

    private void fail(final int code, final String message) {
        // Taken now. If call has changed by the time the task runs, the failure is dropped.
        final Call current = call;
        onMain(new Runnable() {
            @Override
            public void run() {
                if (isDropped(current)) {
                    return;
                }
                call = null;
                if (requestListener != null) {
                    requestListener.onRequestFailed(code, message);
                }
            }
        });
    }

    private static Map<String, List<String>> headerMap(Headers headers) {
        Map<String, List<String>> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i < headers.size(); i++) {
            // Repeated names, such as several Set-Cookie headers, are collected in order under one
            // key whatever their case.
            List<String> values = map.get(headers.name(i));
            if (values == null) {
                values = new ArrayList<>();
                map.put(headers.name(i), values);
            }
            values.add(headers.value(i));
        }
        return map;
    }

    private static void onMain(Runnable task) {
        // Tasks posted from one thread run on the main thread in the order posted.
        new Handler(Looper.getMainLooper()).post(task);
    }
}
