/*
 * Static HTTP helpers for GET, JSON POST, query-string building and file download, all built on
 * HttpURLConnection. Every request path opens its connection through SSLClient.getUrlConnection,
 * which resets the process-wide default TLS socket factory and, for https URLs, attaches a
 * hostname verifier that defers to the platform default. Requests share a lazily built user-agent
 * string and the static LOG_LEVEL switch, which gates only the extra DETAIL logs; errors are
 * logged whenever a Logger is passed. Request failures come back as return values (empty string,
 * null or false), not exceptions.
 */
package com.bokecc.questionnaire.ui.utils;

import android.os.Build;

import com.bokecc.ccrobust.utils.Logger;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.json.JSONObject;

/**
 * Http请求工具类
 */
public final class HttpRequest {
    private static final String TAG = HttpRequest.class.getSimpleName();
    private static final String GZIP = "gzip";
    /**
     * Static hook handed to each PatchProxy.proxy call in the outer class's methods; the enum and
     * SSLClient each keep their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 日志输出级别
     */
    public enum HttpLogLevel {
        // 普通
        GENERAL,
        // 详细
        DETAIL,
        // 关闭
        CLOSE;

        /**
         * Separate hook for the enum; the enum's own constants carry no behaviour.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * http请求应答实体
     */
    public static class Response {
        /**
         * Plain holder pairing a result string with a date string, both public and mutable.
         */
        public String result;
        public String date;

        public Response(String result, String date) {
            this.result = result;
            this.date = date;
        }
    }

    /**
     * Cache for getUserAgent; null until its first call builds the string.
     */
    private static String userAgent;
    /**
     * Only DETAIL is ever tested in this class, so GENERAL and CLOSE both suppress the extra logs
     * while errors are still logged.
     */
    public static HttpLogLevel LOG_LEVEL = HttpLogLevel.GENERAL;

    /**
     * 获取用户代理字符串
     *
     * @return userAgent
     */
    private static String getUserAgent() {
        // When PatchProxy reports the call as supported, its result replaces the whole method
        // body; every method below opens with the same check.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 200, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }

        // Built once and reused, e.g. "<vm name>/<vm version> (Linux; Android <release>;
        // <manufacturer> Build/<id>)" from the system properties and Build fields.
        if (userAgent == null) {
            userAgent =
                    String.format("%s/%s (Linux; Android %s; %s Build/%s)", System.getProperty("java.vm.name"), System.getProperty("java.vm.version"), Build.VERSION.RELEASE, Build.MANUFACTURER, Build.ID);
        }
        return userAgent;
    }

    /**
     * POST请求
     *
     * @param logger:日志输出
     * @param urlString:url
     * @param connectTimeout:链接超时时间
     * @return 返回的结果
     */
    public static String postRequest(Logger logger, String urlString, int connectTimeout, Map<String, Object> params) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{logger, urlString, new Integer(connectTimeout), params}, null, changeQuickRedirect, true, 198, new Class[]{Logger.class, String.class, int.class, Map.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }

        // A null map is sent as the empty JSON object "{}".
        if (params == null) {
            params = new HashMap<>();
        }
        HttpURLConnection conn;
        BufferedReader reader;
        StringBuilder stringBuilder = new StringBuilder();
        String line = null;
        URL url = null;
        try {
            url = new URL(urlString);
            conn = SSLClient.getUrlConnection(urlString, url);
            // The same value bounds both the read and the connect wait, in milliseconds.
            conn.setReadTimeout(connectTimeout);
            conn.setConnectTimeout(connectTimeout);
            conn.setRequestProperty("user-agent", getUserAgent());
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestMethod("POST");
            // Output must be enabled before getOutputStream, or the body cannot be written.
            conn.setDoOutput(true);
            conn.connect();

            // try-with-resources flushes and closes the writer, and with it the connection's
            // output stream, before the response code is requested.
            try (PrintWriter out = new PrintWriter(conn.getOutputStream())) {
                JSONObject json = new JSONObject(params);

                // 发送请求参数
                out.write(json.toString());
                // flush输出流的缓冲
                out.flush();
            }

            // Any other status leaves the builder empty, so the caller gets "". Lines are joined
            // with no separator, so a body "a\nb" comes back as "ab".
            if (conn.getResponseCode() == 200) {
                //使用调用输出流
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            // Every failure, from a bad URL to an I/O error, is logged and returns whatever was
            // read so far; no exception reaches the caller. The logger is used only when one was
            // passed in.
            if (logger != null) {
                logger.e(TAG, "post exec failed");
            }
        }

        return stringBuilder.toString();
    }

    /**
     * 执行Http Get请求
     *
     * @param logger:日志输出
     * @param urlString:url
     * @param connectTimeout:链接超时时间
     * @return 返回的结果
     */
    public static String retrieve(Logger logger, String urlString, int connectTimeout) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{logger, urlString, new Integer(connectTimeout)}, null, changeQuickRedirect, true, 197, new Class[]{Logger.class, String.class, int.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }

        URL uriUrl = null;
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        InputStream stream = null;
        try {
            uriUrl = new URL(urlString);

            conn = SSLClient.getUrlConnection(urlString, uriUrl);
            conn.setReadTimeout(connectTimeout);
            conn.setConnectTimeout(connectTimeout);
            conn.setRequestProperty("user-agent", getUserAgent());
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestMethod("GET");
            conn.connect();

            // Reading the response code sends the request and waits for the status line.
            int code = conn.getResponseCode();
            if (LOG_LEVEL == HttpLogLevel.DETAIL && logger != null) {
                logger.i(TAG, "Response Code = " + code);
            }
            // Non-200 statuses return null rather than an empty string, unlike postRequest.
            if (code != HttpURLConnection.HTTP_OK) {
                if (logger != null) {
                    logger.e(TAG, urlString + ",Request error，Response code: " + code);
                }
                return null;
            } else {
                String encoding = conn.getContentEncoding();
                // This match is case-sensitive; doDownloadFile lowercases the encoding before the
                // same check.
                if (encoding != null && encoding.contains(GZIP)) {
                    stream = new GZIPInputStream(conn.getInputStream());
                } else {
                    stream = conn.getInputStream();
                }
            }
            if (stream == null) {
                if (logger != null) {
                    logger.e(TAG, "Request " + urlString + "Failed, NULL Entity Stream");
                }
                return null;
            }
            reader = new BufferedReader(new InputStreamReader(stream));
            StringBuilder result = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Each line gets "\r\n" appended, so a body "a\nb" becomes "a\r\nb\r\n", always
                // ending in a line break when not empty.
                result.append(line).append("\r\n");
            }
            if (LOG_LEVEL == HttpLogLevel.DETAIL && logger != null) {
                logger.i(TAG, "Response content = " + result);
            }
            return result.toString();

        } catch (Exception e) {
            if (logger != null) {
                logger.e(TAG, "Request:" + urlString + " Failed, Reason = " + e.getLocalizedMessage());
            }
            return null;
        } finally {
            // The finally block runs on every return path, including the early null returns,
            // disconnecting first and then closing the streams.
            if (conn != null) {
                conn.disconnect();
            }
            try {
                if (stream != null) {
                    stream.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                if (logger != null) {
                    logger.e(TAG, "Request " + urlString + "Failed, Reason = " + e.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * 生成get请求字符串
     *
     * @param originalMap
     * @return
     */
    public static String createQueryString(Map<String, String> originalMap) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{originalMap}, null, changeQuickRedirect, true, 195, new Class[]{Map.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }

        // Delegates with includeEmpty false, so entries whose value is null are dropped.
        return createQueryString(originalMap, false);

    }

    /**
     * 生成get请求字符串
     *
     * @param originalMap
     * @param includeEmpty:是否允许value为空
     * @return
     */
    public static String createQueryString(Map<String, String> originalMap, boolean includeEmpty) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{originalMap, new Byte(includeEmpty ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 196, new Class[]{Map.class, boolean.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }

        // A null map yields null, not an empty string.
        if (originalMap == null) {
            return null;
        }

        try {
            StringBuilder paramBuf = new StringBuilder();
            for (Map.Entry<String, String> e : originalMap.entrySet()) {
                // Keys are trimmed but not URL-encoded; a null key throws NullPointerException,
                // which neither catch clause handles.
                String key = e.getKey().trim();
                // An empty-string value is not null, so it always yields "key=" whichever way
                // includeEmpty is set; the flag only decides what happens to null values.
                if (includeEmpty) {
                    if (e.getValue() == null) {
                        paramBuf.append(String.format("%s=&", key));
                    } else {
                        paramBuf.append(String.format("%s=%s&", key, URLEncoder.encode(e.getValue().trim(), "utf-8")));
                    }
                } else {
                    if (e.getValue() != null) {
                        // Values are trimmed, then UTF-8 URL-encoded, so " x y " becomes "x+y".
                        paramBuf.append(String.format("%s=%s&", key, URLEncoder.encode(e.getValue().trim(), "utf-8")));
                    }
                }
            }
            // Drops the trailing "&". For {a:" x y ", b:null} this returns "a=x+y", or "a=x+y&b="
            // with includeEmpty; pair order follows the map's iteration order.
            return paramBuf.substring(0, paramBuf.length() - 1);
        } catch (StringIndexOutOfBoundsException ex) {
            return null;
        } catch (UnsupportedEncodingException ex) {
            return null;
        }
    }

    /**
     * https
     */
    public static class SSLClient {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Delegates to the platform's default verifier, so host checking matches what
         * HttpsURLConnection would do by default.
         */
        static final HostnameVerifier HOSTNAME_VERIFIER = new HostnameVerifier() {

            @Override
            public boolean verify(String hostname, SSLSession session) {

                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{hostname, session}, this, changeQuickRedirect, false, 205, new Class[]{String.class, SSLSession.class}, boolean.class);
                if (patchProxyResult.isSupported) {
                    return ((Boolean) patchProxyResult.result).booleanValue();
                }

                HostnameVerifier hv =
                        HttpsURLConnection.getDefaultHostnameVerifier();
                return hv.verify(hostname, session);
            }
        };

        public static HttpURLConnection getUrlConnection(String rawUrl, URL url) throws IOException {

            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{rawUrl, url}, null, changeQuickRedirect, true, 203, new Class[]{String.class, URL.class}, HttpURLConnection.class);
            if (patchProxyResult.isSupported) {
                return (HttpURLConnection) patchProxyResult.result;
            }

            // Runs on every call, replacing the JVM-wide default socket factory each time a
            // connection is opened.
            trustAllHosts();
            // The check is on the raw string and is case-sensitive; anything else is opened as a
            // plain HttpURLConnection, and a scheme that yields another connection type fails the
            // cast with an exception the callers catch.
            if (rawUrl.startsWith("https")) {
                HttpsURLConnection https =
                        (HttpsURLConnection) url.openConnection();
                https.setHostnameVerifier(HOSTNAME_VERIFIER);
                return https;
            }
            return (HttpURLConnection) url.openConnection();
        }

        /**
         * 为HttpsURLConnection设置使用系统默认证书校验的SSLSocketFactory
         */
        public static void trustAllHosts() {

            if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 204, new Class[0], void.class).isSupported) {
                return;
            }

            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // Null key managers, trust managers and random source make the context use the
                // platform defaults.
                sslContext.init(null, null, null);
                HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            } catch (Exception e) {
                // A failure here is only printed; the previous default factory stays in place and
                // the connection is still opened.
                e.printStackTrace();
            }
        }

    }

    /**
     * 通过链接下载并保存文件,支持gzip压缩
     */

    public static boolean doDownloadFile(Logger logger,
                                         String urlString, String fullFileName) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{logger, urlString, fullFileName}, null, changeQuickRedirect, true, 199, new Class[]{Logger.class, String.class, String.class}, boolean.class);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }

        String errMsg;
        RandomAccessFile urlOutputStream = null;
        HttpURLConnection conn = null;
        InputStream input = null;
        BufferedInputStream urlInputStream = null;
        long downloadLength = 0;
        long offset = 0;
        int bytesRead;
        // Copy buffer of 1 MiB, allocated once per download.
        int BUFFER_SIZE = 1024 * 1024;
        File file = null;

        try {
            URL uriUrl = new URL(urlString);
            conn = SSLClient.getUrlConnection(urlString, uriUrl);
            // Download timeouts are fixed at the class constants rather than passed in; as
            // compile-time constants their declaration at the end of the class is no problem.
            conn.setReadTimeout(DEFAULT_READ_TIMEOUT);
            conn.setConnectTimeout(DEFAULT_CON_TIMEOUT);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("user-agent", getUserAgent());
            conn.setRequestProperty("accept", "*/*");
            conn.connect();
            int code = conn.getResponseCode();
            String msg = conn.getResponseMessage();
            if (code != HttpURLConnection.HTTP_OK) {
                if (logger != null) {
                    logger.e(TAG, urlString + " Response Code = "
                            + code + "," + msg);
                }
                return false;
            }

            // Content length is -1 when the server does not send it; the value is only logged,
            // never used to check the copy.
            downloadLength = conn.getContentLength();
            if (LOG_LEVEL == HttpLogLevel.DETAIL && logger != null) {
                logger.d(TAG, "Response Code = " + code + ","
                        + msg + ",downloadLength = " + downloadLength);
            }

            input = conn.getInputStream();
            String encoding = conn.getContentEncoding();
            // Lowercased with Locale.ENGLISH so "GZIP" or "Gzip" also switch on decompression.
            if (encoding != null
                    && encoding.toLowerCase(Locale.ENGLISH)
                    .contains(GZIP)) {
                input = new GZIPInputStream(input);
            }

            urlInputStream = new BufferedInputStream(input);
            file = new File(fullFileName);
            try {
                File parent = file.getParentFile();
                // Missing parent directories are created; a failure here shows up later when
                // createNewFile throws.
                if (parent != null && !parent.isDirectory()) {
                    parent.mkdirs();
                }
                // An existing file is reused; otherwise a new one must be created or the download
                // stops with false.
                if (file.exists() || file.createNewFile()) {
                    urlOutputStream = new RandomAccessFile(file, "rw");
                    urlOutputStream.setLength(0);
                    // Writing always starts at byte 0 of the file. An existing file is truncated
                    // first, so no old bytes remain after the new data.
                    offset = 0;
                } else {
                    errMsg = "create mew file failed";
                    if (logger != null) {
                        logger.e(TAG, errMsg + ":" + fullFileName);
                    }
                    return false;
                }
                urlOutputStream.seek(offset);
            } catch (IOException e) {
                // 文件创建或打开失败
                if (logger != null) {
                    logger.e(TAG, e.toString());
                }
                return false;
            }
            byte[] cache = new byte[BUFFER_SIZE];
            while ((bytesRead = urlInputStream.read(cache, 0,
                    BUFFER_SIZE)) != -1) {
                urlOutputStream.write(cache, 0, bytesRead);
                offset += bytesRead;
                // The seek repeats the move that write has already made, keeping the file pointer
                // equal to the total bytes written.
                urlOutputStream.seek(offset);
            }

            // True means the stream reached its end; the byte count is not compared with
            // downloadLength.
            return true;
        } catch (Exception e) {
            if (logger != null) {
                logger.e(TAG, "Request " + urlString + "Failed, Reason = "
                        + e.getLocalizedMessage());
            }
            // A failure during the copy leaves the partly written file on disk.
            return false;
        } finally {
            // Disconnects first, then closes the raw input, its buffered wrapper and the file; an
            // IOException on close is only logged and does not change the returned value.
            if (conn != null) {
                conn.disconnect();
            }
            try {
                if (input != null) {
                    input.close();
                }
                if (urlInputStream != null) {
                    urlInputStream.close();
                }
                if (urlOutputStream != null) {
                    urlOutputStream.close();
                }
            } catch (IOException e) {
                if (logger != null) {
                    logger.e(TAG, "Request " + urlString + "Failed, Reason = "
                            + e.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * Both timeouts are 10 seconds, in milliseconds as HttpURLConnection expects.
     */
    private static final int DEFAULT_CON_TIMEOUT = 10000;
    private static final int DEFAULT_READ_TIMEOUT = 10000;
}
