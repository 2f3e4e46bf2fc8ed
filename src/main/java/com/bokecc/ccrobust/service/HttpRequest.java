/*
 * Provides static HTTP helpers: building a URL query string, a GET that returns the body as text,
 * a JSON POST, and a GET that streams the response into a file. Every request opens its connection
 * through SSLClient.getUrlConnection, which first replaces the process-wide default TLS socket
 * factory and, for https URLs, sets a hostname verifier. The shared static LOG_LEVEL decides
 * whether response codes and bodies are logged, and all requests send the same cached user-agent
 * string. Failures are logged through the optional Logger and reported as null, an empty string or
 * a failed DownloadInfoBean rather than thrown.
 */
package com.bokecc.ccrobust.service;

import android.os.Build;

import com.bokecc.ccrobust.utils.Logger;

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
 * Http请求
 */
final public class HttpRequest {
    private static final String TAG = HttpRequest.class.getSimpleName();
    private static final String GZIP = "gzip";
    /**
     * Read buffer for downloads: 1048576 bytes, which is 1 MiB, allocated once per doDownloadFile
     * call.
     */
    private static final int DEFAULT_BUFFER_SIZE = 1048576;
    /**
     * Built by getUserAgent on first use and reused afterwards.
     */
    private static String userAgent;

    public enum HttpLogLevel {GENERAL, DETAIL, CLOSE}

    /**
     * Global switch read by every request method; only DETAIL adds response-code and body logging,
     * GENERAL and CLOSE behave alike in these checks, and errors are logged at every level.
     */
    public static HttpLogLevel LOG_LEVEL = HttpLogLevel.GENERAL;

    /**
     * Same as the two-argument form with keepNullValue false, so entries with null values are
     * dropped.
     */
    public static String createQueryString(Map<String, String> map) {
        return createQueryString(map, false);
    }

    /**
     * Joins entries as k=v& in the map's iteration order, with keys only trimmed and values
     * trimmed and UTF-8 URL-encoded, then cuts the final '&'; {q: "a b"} gives "q=a+b". Returns
     * null for a null map, and also when nothing was appended, because substring(0, -1) on an
     * empty builder throws StringIndexOutOfBoundsException, which is caught below.
     */
    public static String createQueryString(Map<String, String> map, boolean keepNullValue) {
        if (map == null)
            return null;

        StringBuilder q = new StringBuilder();

        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String k = entry.getKey().trim();
                if (keepNullValue) {
                    // 当keepNullValue为true时，值为null的参数仍然传，只不过值为空串
                    String v = null;
                    if (entry.getValue() == null) {
                        q.append(String.format("%s=%s&", k, ""));
                    } else {
                        v = entry.getValue();
                        q.append(String.format("%s=%s&", k, URLEncoder.encode(v.trim(), "utf-8")));
                    }
                } else {
                    // 当keepNullValue为false时，值为null的参数不传
                    if (entry.getValue() != null) {
                        q.append(String.format("%s=%s&", k, URLEncoder.encode(entry.getValue().trim(), "utf-8")));
                    }
                }
            }

            return q.substring(0, q.length() - 1);
        } catch (StringIndexOutOfBoundsException e) {
        } catch (UnsupportedEncodingException e) {
        }

        return null;
    }

    public static class SSLClient {
        /**
         * Accepts a host only if the platform's default verifier accepts it and the name is not
         * empty.
         */
        static final HostnameVerifier HOSTNAME_VERIFIER = new HostnameVerifier() {

            @Override
            public boolean verify(String hostname, SSLSession session) {
                HostnameVerifier hv =
                        HttpsURLConnection.getDefaultHostnameVerifier();
                return hv.verify(hostname, session) && !"".equals(hostname);
            }
        };

        /**
         * Calls trustAllHosts before every connection, then picks HttpsURLConnection by a
         * case-sensitive "https" prefix check on reqUrl. Nothing is sent until the caller calls
         * connect.
         */
        public static HttpURLConnection getUrlConnection(String reqUrl, URL url) throws IOException {
            trustAllHosts();
            HttpURLConnection urlConnection;
            if (reqUrl.startsWith("https")) {
                HttpsURLConnection https = (HttpsURLConnection) url
                        .openConnection();
                https.setHostnameVerifier(HOSTNAME_VERIFIER);
                urlConnection = https;
            } else {
                urlConnection = (HttpURLConnection) url.openConnection();
            }

            return urlConnection;
        }

        // Installs a TLS socket factory that uses the platform's default trust managers
        public static void trustAllHosts() {
            try {
                SSLContext sc = SSLContext.getInstance("TLS");
                // Null arguments make init use the provider defaults; because the factory is set
                // as the global default, it also applies to HttpsURLConnections opened afterwards
                // anywhere in the process.
                sc.init(null, null, null);
                HttpsURLConnection
                        .setDefaultSSLSocketFactory(sc.getSocketFactory());
            } catch (Exception e) {
                // A failure is only printed, and the previous default factory stays in place.
                e.printStackTrace();
            }
        }
    }

    /**
     * Performs a GET, using timeoutms for both the connect and read timeouts, and returns the body
     * decoded with the platform default charset. It returns null on a non-200 status, a missing
     * stream or any exception. Bodies whose Content-Encoding contains "gzip" (case-sensitive here)
     * are unzipped first. Each line read is followed by "\r\n", so a body of "a\nb" comes back as
     * "a\r\nb\r\n".
     */
    public static String retrieve(Logger logger, String reqUrl, int timeoutms) {
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;

        InputStream in = null;
        try {
            URL url = new URL(reqUrl);
            urlConnection = SSLClient.getUrlConnection(reqUrl, url);
            urlConnection.setReadTimeout(timeoutms);
            urlConnection.setConnectTimeout(timeoutms);
            urlConnection.setRequestProperty("user-agent", getUserAgent());
            urlConnection.setRequestProperty("accept", "*/*");

            urlConnection.setRequestMethod("GET");
            urlConnection.connect();
            int respCode = urlConnection.getResponseCode();
            if (LOG_LEVEL == HttpLogLevel.DETAIL) {
                if (logger != null) {
                    logger.i(TAG, "Response Code = " + respCode);
                }
            }


            // Only 200 counts as success; 204 or any other code is logged and returns null.
            if (respCode != HttpURLConnection.HTTP_OK) {
                if (logger != null) {
                    logger.e(TAG, reqUrl + ",Request error，Response code: " + respCode);
                }
                return null;
            }
            String encoding = urlConnection.getContentEncoding();
            if (encoding != null && encoding.contains(GZIP)) {
                in = new GZIPInputStream(urlConnection.getInputStream());
            } else {
                in = urlConnection.getInputStream();
            }

            if (in == null) {
                if (logger != null) {
                    logger.e(TAG, "Request " + reqUrl
                            + "Failed, NULL Entity Stream");
                }
                return null;
            }

            reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder sb = new StringBuilder();
            String readLine = null;
            while ((readLine = reader.readLine()) != null) {
                sb.append(readLine).append("\r\n");
            }
            // 打印整个返回信息
            if (LOG_LEVEL == HttpLogLevel.DETAIL && logger != null) {
                logger.i(TAG, "Response content = " + sb);
            }
            return sb.toString();
        } catch (Exception e) {
            if (logger != null) {
                logger.e(TAG, "Request:" + reqUrl + " Failed, Reason = "
                        + e.getLocalizedMessage());
            }
        } finally {
            // Runs on every path, including the early returns, so the connection and streams are
            // released; a close failure is only logged and does not change the returned value.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }

            try {
                if (in != null) {
                    in.close();
                }

                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                if (logger != null) {
                    logger.e(TAG, "Request " + reqUrl + "Failed, Reason = "
                            + e.getLocalizedMessage());
                }
            }
        }

        return null;
    }

    public static class Response {
        public String result;

        // HTTP响应头中携带的服务器时间
        public String date;

        /**
         * Holds a response body together with the server time string.
         */
        public Response(String result, String date) {
            this.result = result;
            this.date = date;
        }
    }

    /**
     * Sends params as a JSON object body, with a null map becoming {}, Content-Type
     * application/json, and both timeouts set to timeoutms. Returns the response lines
     * concatenated with no separators when the status is 200. For any other status or on failure
     * it returns an empty string, never null.
     */
    public static String postRequest(Logger logger, String reqUrl, int timeoutms, Map<String, Object> params) {
        if (params == null)
            params = new HashMap<String, Object>();

        HttpURLConnection urlConnection;
        StringBuilder result = new StringBuilder();
        BufferedReader bufferedReader;
        try {
            URL url = new URL(reqUrl);
            urlConnection = SSLClient.getUrlConnection(reqUrl, url);
            urlConnection.setReadTimeout(timeoutms);
            urlConnection.setConnectTimeout(timeoutms);
            urlConnection.setRequestProperty("user-agent", getUserAgent());
            urlConnection.setRequestProperty("accept", "*/*");
            urlConnection.setRequestProperty("Content-Type", "application/json");

            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.connect();
            //建立输出流，向指向的URL传入参数
            try (PrintWriter dos = new PrintWriter(urlConnection.getOutputStream())) {
                //POST 请求所需数据 运用 JSONObject 转化为 json 字符串。
                JSONObject postDataJson = new JSONObject(params);
                // JSONObject converts the map, so Integer values go out as JSON numbers and
                // Strings as JSON strings.
                String content = postDataJson.toString();
                dos.write(content);
                dos.flush();
            }

            // Only a 200 response is read; other codes leave the result empty without logging.
            if (urlConnection.getResponseCode() == 200) {
                InputStream is = urlConnection.getInputStream();
                bufferedReader = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    result.append(line);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (logger != null) {
                logger.e(TAG, "post exec failed");
            }
        }
        return result.toString();
    }

    /**
     * Download outcome; it reads as failed with size 0 until doDownloadFile sets it.
     */
    public static class DownloadInfoBean {
        private boolean success = false;
        private long size = 0;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }
    }

    /**
     * 操作结果：是否成功，文件大小
     */
    public static DownloadInfoBean doDownloadFile(Logger logger, String reqUrl, String filePath) {
        // Timeouts are fixed at 10000 ms. Size comes from Content-Length before reading, so it is
        // -1 when the server sends no length, and for gzip responses it is the compressed length
        // rather than the number of bytes written.
        DownloadInfoBean result = new DownloadInfoBean();
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        BufferedInputStream bis = null;
        RandomAccessFile raf = null;
        try {
            URL url = new URL(reqUrl);
            urlConnection = SSLClient.getUrlConnection(reqUrl, url);
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("user-agent", getUserAgent());
            urlConnection.setRequestProperty("accept", "*/*");
            urlConnection.connect();
            int respCode = urlConnection.getResponseCode();
            String respMsg = urlConnection.getResponseMessage();
            // Any status other than 200 returns a failed result whose size is still 0.
            if (respCode != HttpURLConnection.HTTP_OK) {
                if (logger != null) {
                    logger.e(TAG, reqUrl + " Response Code = " + respCode + "," + respMsg);
                }
                result.setSuccess(false);
                return result;
            }
            long downloadLength = urlConnection.getContentLength();
            result.setSize(downloadLength);
            // 打印响应码及下载长度
            if (LOG_LEVEL == HttpLogLevel.DETAIL && logger != null) {
                logger.d(TAG, "Response Code = " + respCode
                        + "," + respMsg
                        + ",downloadLength = " + downloadLength);
            }
            // Get from responses input stream
            in = urlConnection.getInputStream();
            String encoding = urlConnection.getContentEncoding();
            // The encoding check here ignores case, and the stream is unzipped before buffering,
            // so the file receives decompressed bytes.
            if (encoding != null &&
                    encoding.toLowerCase(Locale.ENGLISH).contains(GZIP)) {
                in = new GZIPInputStream(in);
            }
            bis = new BufferedInputStream(in);
            File file = new File(filePath);
            try {
                File dir = file.getParentFile();
                // Missing parent directories are created before the file, so a path such as
                // a/b/patch.jar works even when a/b does not exist yet.
                if (dir != null && !dir.isDirectory()) {  // 创建文件所在的目录
                    dir.mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
                // Opening with "rw" on an existing file keeps its old length, so the length is
                // reset to zero before writes start at offset 0.
                raf = new RandomAccessFile(file, "rw");
                raf.setLength(0);
                raf.seek(0);
            } catch (IOException e) {
                if (logger != null) {
                    logger.e(TAG, e.toString());
                }
                result.setSuccess(false);
                return result;
            }
            // fileSeek counts the bytes written so far; after reads of 1048576 and 300 bytes it is
            // 1048876, and the next write continues at that offset.
            long fileSeek = 0;
            int len;
            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
            while ((len = bis.read(buffer, 0, DEFAULT_BUFFER_SIZE)) != -1) {
                raf.write(buffer, 0, len);
                fileSeek += len;
                raf.seek(fileSeek);
            }
            // Success means the stream reached its end; the byte count is not compared with the
            // reported size.
            result.setSuccess(true);
            return result;
        } catch (Exception e) {
            if (logger != null) {
                logger.e(TAG, "Request " + reqUrl + "Failed, Reason = "
                        + e.getLocalizedMessage());
            }
            result.setSuccess(false);
        } finally {
            // Runs on every exit, including the early returns, so the connection and the file
            // handle are released; a close failure is logged but leaves the result as set.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }

            try {
                if (in != null) {
                    in.close();
                }
                if (bis != null) {
                    bis.close();
                }

                if (raf != null) {
                    raf.close();
                }
            } catch (IOException e) {
                if (logger != null) {
                    logger.e(TAG, "Request " + reqUrl + "Failed, Reason = "
                            + e.getLocalizedMessage());
                }
            }
        }

        return result;
    }

    /**
     * Builds once a string of the form "<java.vm.name>/<java.vm.version> (Linux; Android
     * <release>; <manufacturer> Build/<build id>)" from system properties and android.os.Build,
     * and returns the cached copy on later calls.
     */
    private static String getUserAgent() {
        if (userAgent == null) {
            StringBuilder sb = new StringBuilder();

            // Add version
            String version = System.getProperty("java.vm.version");
            sb.append(System.getProperty("java.vm.name"))
                    .append("/")
                    .append(version);
            sb.append(" (");

            sb.append("Linux; ");  // Add platform

            // Add version
            String androidVersion = Build.VERSION.RELEASE;
            sb.append("Android ").append(androidVersion).append("; ");

            // Add device name
            sb.append(Build.MANUFACTURER);

            // Add build info
            sb.append(" Build/").append(Build.ID);
            sb.append(")");

            userAgent = sb.toString();
        }

        return userAgent;
    }
}
