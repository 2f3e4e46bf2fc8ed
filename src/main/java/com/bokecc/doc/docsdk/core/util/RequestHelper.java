package com.bokecc.doc.docsdk.core.util;

import com.bokecc.doc.docsdk.bean.DownLoadResponseBean;
import com.bokecc.doc.docsdk.report.DocLogger;
import com.bokecc.doc.docsdk.update.http.HttpUtil2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

/**
 * Requests of the replay doc data: a text file read into memory, a file saved to disk.
 */
public class RequestHelper {
    private static final String TAG = "RequestHelper";

    /** The body of url, or null when the request fails. */
    public static String fetchText(String url, int timeout) {
        // timeout goes to HttpUtil2 as is; nothing is retried here.
        return HttpUtil2.httpGet(url, timeout);
    }

    /**
     * Saves url to savePath (written to a ".tmp" beside it first, so a broken download leaves no
     * half file). flags: the caller's download flags, which change nothing in the transfer (as in
     * the SDK's own HttpRequester.downloadFile).
     */
    public static DownLoadResponseBean downloadFile(String url, String savePath, byte[] flags) {
        HttpURLConnection conn = null;
        File target = new File(savePath);
        // Sits beside the target, so the final rename stays within one directory.
        File temp = new File(savePath + ".tmp");
        try {
            conn = HttpUtil2.SslUtils.openConnection(url, new URL(url));
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            // Any status other than 200, even another 2xx, is a failure that returns the code and
            // the server's message.
            if (code != HttpURLConnection.HTTP_OK) {
                DocLogger.error(TAG, url + " Response Code = " + code);
                return new DownLoadResponseBean(false, code, conn.getResponseMessage());
            }
            if (target.getParentFile() != null && !target.getParentFile().exists()) {
                // A failed mkdirs is not checked here; it surfaces when the temp file cannot be
                // opened.
                target.getParentFile().mkdirs();
            }
            InputStream in = conn.getInputStream();
            String encoding = conn.getContentEncoding();
            // The body is unzipped when the server says gzip, so the saved file holds plain
            // content.
            if (encoding != null && encoding.toLowerCase(Locale.ENGLISH).contains("gzip")) {
                in = new GZIPInputStream(in);
            }
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // Closed before the rename, so every byte is written when the file takes its final
                // name.
                out.close();
                in.close();
            }
            // An old target is deleted first, as renameTo may not overwrite. A failed delete or
            // rename gives code 402.
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                return new DownLoadResponseBean(false, 402, "cannot save " + savePath);
            }
            return new DownLoadResponseBean(true, code, "success");
        } catch (Exception e) {
            DocLogger.error(TAG, "download " + url + " failed: " + e);
            // Drops any partial temp file; the target keeps whatever it held before.
            temp.delete();
            return new DownLoadResponseBean(false, 402, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
