/*
 * Sends blocking HTTP and HTTPS requests through HttpURLConnection: a GET that returns the body as
 * text, a POST that sends a map as a JSON body, and a download that streams a reply into a local
 * file. A helper also joins a map into a query string. Every request first goes through
 * SslUtils.openConnection, which reinstalls the process-wide default TLS socket factory and
 * attaches a hostname verifier to HTTPS connections, and every request sends the same cached
 * user-agent. The shared static logLevel only decides whether extra detail is logged. Failures are
 * logged and reported as null, an empty string or false, and are never thrown.
 */
package com.bokecc.doc.docsdk.update.http;

import android.os.Build;

import com.bokecc.doc.docsdk.report.DocLogger;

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
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

public final class HttpUtil2 {
    private static final String GZIP_ENCODING = "gzip";
    /**
     * Built on the first buildUserAgent call and reused for every later request.
     */
    private static String userAgent = null;

    /**
     * Public and mutable. DETAIL adds logging of the response code, body and content length, while
     * GENERAL and CLOSE behave the same here. Error logs are written at every level.
     */
    public static LogLevel logLevel = LogLevel.GENERAL;
    private static final String TAG = "a";

    public static enum LogLevel {
        GENERAL,
        DETAIL,
        CLOSE;
    }

    /**
     * 将map转换为？号后拼接的字符串
     *
     * @param params
     *            键值对
     */
    public static String buildQueryString(Map<String, String> params) {
        // Same as passing encode=false, so entries with null values are dropped.
        return buildQueryString(params, false);
    }

    /**
     * 将map转换为？号后拼接的字符串
     *
     * @param params
     *            键值对
     * @param encode
     *            是否进行utf-8编码
     */
    public static String buildQueryString(Map<String, String> params, boolean encode) {
        if (params == null)
            return null;
        try {
            StringBuilder sb = new StringBuilder();

            Map.Entry<String, String> tmp;
            // Output order follows the map's iteration order. Keys are trimmed but never
            // URL-encoded.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                tmp = entry;
                final String key = tmp.getKey().trim();
                // Values are URL-encoded in both branches; the flag only decides what happens to a
                // null value. With true a null value is written as "key=", and with false it is
                // skipped. For example {a=" x y ", b=null} gives "a=x+y&b=" with true and "a=x+y"
                // with false.
                if (encode) {
                    if (tmp.getValue() == null) {
                        sb.append(String.format("%s=&", key));
                    } else {
                        sb.append(String.format("%s=%s&", key, URLEncoder.encode(tmp.getValue().trim(), "utf-8")));
                    }
                } else {
                    if (tmp.getValue() == null)
                        continue;
                    sb.append(String.format("%s=%s&", key, URLEncoder.encode(tmp.getValue().trim(), "utf-8")));
                }
            }
            // Drops the trailing '&'. For an empty map, or one whose values were all skipped, the
            // builder is empty, so substring(0, -1) throws and the catch below returns null.
            return sb.substring(0, sb.length() - 1);
        } catch (StringIndexOutOfBoundsException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * @param api
     *            调用的接口,不带参数
     * @param timeout
     *            连接超时和读取超时的时间.
     */
    public static String httpGet(String api, final int timeout) {
        HttpURLConnection conn = null;
        String val = null;
        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            // The api string must be a full URL; its "https" prefix selects the HTTPS branch in
            // SslUtils.openConnection.
            conn = SslUtils.openConnection(api, new URL(api));
            // The same timeout, in milliseconds, applies to connecting and to each read.
            conn.setReadTimeout(timeout);
            conn.setConnectTimeout(timeout);
            conn.setRequestProperty("user-agent", buildUserAgent());
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestMethod("GET");
            conn.connect();
            int responseCode = conn.getResponseCode();
            if (logLevel == LogLevel.DETAIL)
                DocLogger.info(TAG, "Response Code = " + responseCode);
            // Only 200 counts as success. Any other code, including other 2xx codes, is logged and
            // gives null.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String contentEncoding = conn.getContentEncoding();
                // The body is unzipped only when the Content-Encoding header contains the
                // lowercase token gzip.
                if (contentEncoding != null && contentEncoding.contains(GZIP_ENCODING)) {
                    inputStream = new GZIPInputStream(conn.getInputStream());
                } else {
                    inputStream = conn.getInputStream();
                }
                if (inputStream == null) {
                    DocLogger.error(TAG,"Request " + api + "Failed, NULL Entity Stream");
                    return null;
                } else {
                    // Decodes with the default charset and appends "\r\n" to every line, so a
                    // non-empty result always ends with a line break and an empty body gives "".
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder sb = new StringBuilder();
                    String temptext;
                    while ((temptext = reader.readLine()) != null) {
                        sb.append(temptext).append("\r\n");
                    }
                    if (logLevel == LogLevel.DETAIL)
                        DocLogger.info(TAG, "Response content = " + sb);
                    val = sb.toString();
                    return val;
                }
            } else {
                DocLogger.error(TAG, api + ",Request error，Response code: " + responseCode);
                return val;
            }
        } catch (Exception e) {
            DocLogger.error(TAG, "Request:" + api + " Failed, Reason = " + e.getLocalizedMessage());
            return val;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                DocLogger.error(TAG,"Request " + api + "Failed, Reason = " + e.getLocalizedMessage());
            }
        }
    }

    public static String httpPost(String api, final int timeout, Map<String, Object> params) {
        // A null map is sent as the empty JSON object "{}".
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        HttpURLConnection conn;
        StringBuilder sb = new StringBuilder();
        try {
            conn = SslUtils.openConnection(api, new URL(api));
            conn.setReadTimeout(timeout);
            conn.setConnectTimeout(timeout);
            conn.setRequestProperty("user-agent", buildUserAgent());
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);

            conn.connect();
            // Closing the writer at the end of this block completes the request body before
            // getResponseCode reads the reply.
            try (PrintWriter out = new PrintWriter(conn.getOutputStream())) {
                JSONObject jsonObject = new JSONObject(params);
                out.write(jsonObject.toString());
                out.flush();
            }

            int responseCode = conn.getResponseCode();
            // Only a 200 reply is read, and its lines are joined with no separator. Any other code
            // or any exception returns the empty string, or whatever text was read before a
            // failure.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String temp;
                while ((temp = in.readLine()) != null) {
                    sb.append(temp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DocLogger.error(TAG,"post exec failed");
        }
        return sb.toString();
    }

    /**
     * @description 下载文件到本地目录
     * @param internetURl
     *            网络资源地址
     * @param targetPath
     *            本地目标地址
     */
    public static boolean downloadFile(String internetURl, String targetPath) {
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        BufferedInputStream ins = null;
        RandomAccessFile randomAccessFile = null;
        try {
            conn = SslUtils.openConnection(internetURl, new URL(internetURl));
            // Both timeouts are fixed at 10 000 ms here; there is no caller-supplied timeout as in
            // httpGet.
            conn.setReadTimeout(10 * 1000);
            conn.setConnectTimeout(10 * 1000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("user-agent", buildUserAgent());
            conn.setRequestProperty("accept", "*/*");
            conn.connect();

            int responseCode = conn.getResponseCode();
            final String responseMessage = conn.getResponseMessage();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                DocLogger.error(TAG, internetURl + " Response Code = " + responseCode + "," + responseMessage);
                return false;
            }

            // This is the server's Content-Length, or -1 when it is unknown. It is only logged and
            // never compared with the bytes written.
            long downloadLength = conn.getContentLength();
            if (logLevel == LogLevel.DETAIL) {
                DocLogger.debug(TAG,"Response Code = " + responseCode + "," + responseMessage + ",downloadLength = " + downloadLength);
            }

            inputStream = conn.getInputStream();
            String contentEncoding = conn.getContentEncoding();
            // Locale.ENGLISH keeps the lowercasing independent of the device locale, so a "GZIP"
            // header still matches.
            if (contentEncoding != null && contentEncoding.toLowerCase(Locale.ENGLISH).contains(GZIP_ENCODING))
                inputStream = new GZIPInputStream(inputStream);

            ins = new BufferedInputStream(inputStream);
            long nPos;
            try {
                File myFile = new File(targetPath);
                File parentDocument = myFile.getParentFile();
                // The result of mkdirs is not checked. If the directory is still missing,
                // createNewFile or RandomAccessFile throws, and the catch below returns false.
                if (parentDocument != null && !parentDocument.isDirectory()) {
                    parentDocument.mkdirs();
                }
                if (!myFile.exists()) {
                    myFile.createNewFile();
                }
                // 获取下载位置
                randomAccessFile = new RandomAccessFile(myFile, "rw");
                // Truncating to zero stops a larger existing file from keeping stale bytes past
                // the new content. Because nPos always starts at 0, every call rewrites the whole
                // file.
                randomAccessFile.setLength(0);
                nPos = 0;
                // 跳到下载位置
                randomAccessFile.seek(nPos);
            } catch (IOException e) {
                DocLogger.error(TAG, e.toString());
                return false;
            }
            // The buffer holds 1,048,576 bytes, and a single read may return fewer.
            byte[] buffer = new byte[1024 * 1024];
            int length = -1;
            // 每次读取1MB数据并即时写入到Local文件
            while ((length = ins.read(buffer, 0, 1024 * 1024)) != -1) {
                randomAccessFile.write(buffer, 0, length);
                nPos = nPos + length;
                randomAccessFile.seek(nPos);
            }

            // True means the stream ended normally. A failure part-way returns false through the
            // catch and leaves the bytes written so far in the file.
            return true;
        } catch (Exception e) {
            DocLogger.error(TAG,"Request " + internetURl + "Failed, Reason = " + e.getLocalizedMessage());
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            try {
                if (inputStream != null)
                    inputStream.close();
                if (ins != null)
                    ins.close();
                if (randomAccessFile != null)
                    randomAccessFile.close();

            } catch (IOException e) {
                DocLogger.error(TAG,"Request " + internetURl + "Failed, Reason = " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * Combines JVM and device properties as "vmName/vmVersion (Linux; Android release;
     * manufacturer Build/id)".
     */
    private static String buildUserAgent() {
        if (userAgent == null) {
            userAgent = String.format("%s/%s (Linux; Android %s; %s Build/%s)", System.getProperty("java.vm.name"), System.getProperty("java.vm.version"), Build.VERSION.RELEASE, Build.MANUFACTURER, Build.ID);
        }
        return userAgent;
    }
    /**
     * Mutable holder for one key and one value string.
     */
    public static class Pair {
        public String key;
        public String value;

        public Pair(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
    public static class SslUtils {
        /**
         * Delegates to the platform's default verifier and also rejects an empty host name;
         * openConnection attaches it to every HTTPS connection.
         */
        static final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession) && !"".equals(s);
            }
        };

        /**
         * The string's "https" prefix, checked case-sensitively, picks the branch, while urlObj
         * actually opens the connection. Both must therefore describe the same address.
         */
        public static HttpURLConnection openConnection(String url, URL urlObj) throws IOException {
            // Runs on every call because an HttpsURLConnection picks up the default socket factory
            // when it is created, so the factory must be set before urlObj.openConnection.
            SslUtils.installTrustManager();
            if (url.startsWith("https")) {
                HttpsURLConnection httpsConn = (HttpsURLConnection) urlObj.openConnection();
                httpsConn.setHostnameVerifier(hostnameVerifier);
                return httpsConn;
            } else {
                return (HttpURLConnection) urlObj.openConnection();
            }
        }

        /**
         * Replaces the process-wide default HTTPS socket factory, which affects every
         * HttpsURLConnection created afterwards, not only those made by this class.
         */
        public static void installTrustManager() {
            // 安装TrustManager
            SSLContext sc = null;
            try {
                TrustManagerFactory trustManagerFactory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the system's default trusted certificates.
                trustManagerFactory.init((KeyStore) null);
                sc = SSLContext.getInstance("TLS");
                sc.init(null, trustManagerFactory.getTrustManagers(), null);
                HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
