/*
 * Performs blocking HTTP GET requests over HttpURLConnection and either returns the body as text
 * or streams it into a local file. The text variants can also send a Cookie header or return the
 * server's Date header. Each static method first calls PatchProxy.proxy with its own method
 * number; when the returned result reports isSupported, that result is returned and the method
 * body is skipped. Every request opens its connection through HttpsConnections.openConnection,
 * then sets timeouts and headers, checks the status code, and wraps the body in a GZIPInputStream
 * when Content-Encoding mentions gzip. The connection and streams are released in finally blocks,
 * and the fetch and download methods log failures and return null or false instead of throwing.
 */
package com.bokecc.sdk.mobile.live.net.http;

import android.util.Log;

import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.util.HttpUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public final class HttpRequester {
	private static final String TAG = "a";
    /**
     * Passed to every PatchProxy.proxy call in the outer class; the methods below consult it
     * before running their own code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Pairs a response body with the raw value of the response's Date header; date is null when
     * the server sent no Date header, since getHeaderField returns null for an absent field.
     */
    public static class DatedResponse {
        public DatedResponse(String content, String date) {
            this.content = content;
            this.date = date;
        }
        public String content;
        public String date;
    }
    
    public static class HttpsConnections {
    	public static ChangeQuickRedirect changeQuickRedirect;

		/**
		 * The url string is used only to choose the branch by its "https" prefix, while tUrl is
		 * what is actually opened, so both must describe the same address; the connection is
		 * returned unconnected so callers can still set timeouts and headers.
		 */
		public static HttpURLConnection openConnection(String url, URL tUrl) throws IOException{
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, tUrl}, null, changeQuickRedirect, true, 556, new Class[]{String.class, URL.class}, HttpURLConnection.class);
			if (proxyResult.isSupported) {
				return (HttpURLConnection) proxyResult.result;
			}
			// Runs on every open and replaces the process-wide default SSL socket factory, so any
			// HttpsURLConnection created later in the process, not only those made here, uses the
			// fresh TLS context.
			initSslContext();
			if (url.startsWith("https")) {
				HttpsURLConnection httpConnection = (HttpsURLConnection) tUrl
						.openConnection();
				// The attached verifier defers to the platform default verifier, so hostname
				// checking matches what the connection would do without it, unless a patch
				// overrides verify.
				httpConnection.setHostnameVerifier(hostnameVerifier);
				return httpConnection;
			} else {
				HttpURLConnection httpConnection = (HttpURLConnection) tUrl
						.openConnection();
				return httpConnection;
			}
		}

		// 设置https请求（使用系统默认的证书校验）
		public static void initSslContext(){
			if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 557, new Class[0], Void.TYPE).isSupported) {
				return;
			}
			try {
				SSLContext sslContext = SSLContext.getInstance("TLS");
				// Passing null for key managers, trust managers and the random source makes the
				// context use the installed defaults, so certificates are checked against the
				// system trust store.
				sslContext.init(null, null, null);
				HttpsURLConnection.setDefaultSSLSocketFactory(sslContext
						.getSocketFactory());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Shared by every https connection opened through openConnection.
		 */
		static final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
			// 使用系统默认的主机名称校验

			public static ChangeQuickRedirect changeQuickRedirect;

			public boolean verify(String hostname, SSLSession session) {
				PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{hostname, session}, this, changeQuickRedirect, false, 558, new Class[]{String.class, SSLSession.class}, Boolean.TYPE);
				if (proxyResult.isSupported) {
					return (Boolean) proxyResult.result;
				}
				return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
			}
		};
	}
    
    /**
     * Returns the body with every line, including the last, followed by "\r\n", or null on a
     * non-200 status or an exception. For example, a body "a\nb" comes back as "a\r\nb\r\n", and
     * an empty 200 body gives "" rather than null.
     */
    public static String fetchString(String urlStr, int timeout) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{urlStr, timeout}, null, changeQuickRedirect, true, 552, new Class[]{String.class, int.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String result = null;
        InputStream in = null;
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        try {
            if (HttpUtil.LOG_LEVEL == HttpUtil.HttpLogLevel.DETAIL) {
                Log.i("CCLive_HttpUtil", "Request Url = " + urlStr);
            }
            URL url = new URL(urlStr);
            connection = HttpsConnections.openConnection(urlStr, url);
            // The same timeout in milliseconds bounds both connecting and each read; per
            // HttpURLConnection, 0 means wait indefinitely.
            connection.setReadTimeout(timeout);   
            connection.setConnectTimeout(timeout);
            connection.setRequestProperty("user-agent", HttpUtil.getUserAgent());
            connection.setRequestProperty("accept", "*/*");
            // Because Accept-Encoding is set explicitly, Android's HttpURLConnection does not
            // decompress transparently, which is why the stream is wrapped by hand below.
            connection.setRequestProperty("Accept-Encoding", "gzip");
            connection.setRequestMethod("GET");
            connection.connect();
            
            int response = connection.getResponseCode();
            if (HttpUtil.LOG_LEVEL == HttpUtil.HttpLogLevel.DETAIL) {
                Log.i("CCLive_HttpUtil", "Response Code = " + response);
            }
            // Only 200 counts as success; any other code, such as 204 or 206, yields null.
            if (response != HttpURLConnection.HTTP_OK) {
                Log.e("CCLive_HttpUtil", urlStr + ",Request error，Response code: " + response);
                // Returning from inside the try still runs the finally block, so the connection is
                // disconnected on this path too.
                return null;
            } else {
            	String gzip = connection.getContentEncoding();
                // A substring test, so a value such as "x-gzip" also selects decompression; unlike
                // downloadFile, the comparison here is case-sensitive.
                if (gzip != null && gzip.contains("gzip")) {
                	in = new GZIPInputStream(connection.getInputStream());
                } else {
                	in = connection.getInputStream();
                }
            }
            if (null == in) {
                Log.e("CCLive_HttpUtil", "Request " + urlStr + "Failed, NULL Entity Stream");
                return null;
            }
            
            // No charset is given, so bytes are decoded with the platform default charset, and any
            // charset in Content-Type is ignored.
            reader = new BufferedReader(new InputStreamReader(in));
            String temp = null;
            StringBuilder strBuilder = new StringBuilder();
            while ((temp = reader.readLine()) != null) {
                // readLine strips "\n", "\r" or "\r\n", so the original line endings are
                // normalised to "\r\n".
                strBuilder.append(temp).append("\r\n");
            }
            if (HttpUtil.LOG_LEVEL == HttpUtil.HttpLogLevel.DETAIL) {
                Log.i("CCLive_HttpUtil", "Response content = " + strBuilder);
            }
            result = strBuilder.toString();
        } catch (Exception e) {
            ELog.e("CCLive_HttpUtil", "Request:" + urlStr + " Failed, Reason = " + e.getLocalizedMessage());
        } finally {
        	if (connection != null){
        		connection.disconnect();
        	}
            try {
                if (null != in) {
                    in.close();
                }
                if(null != reader){
                	reader.close();
                }
            } catch (IOException e) {
                ELog.e("CCLive_HttpUtil", "Request " + urlStr + "Failed, Reason = " + e.getLocalizedMessage());
            }
        }
        return result;
    }

    /**
     * Like fetchString, but it sends playId as the Cookie, logs the status code at GENERAL level
     * as well, strips the final line break, and wraps the text with the Date header. It returns
     * null on a non-200 status or an exception.
     */
    public static DatedResponse fetchResponse(String urlStr, int timeout, String playId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{urlStr, timeout, playId}, null, changeQuickRedirect, true, 554, new Class[]{String.class, int.class, String.class}, DatedResponse.class);
        if (proxyResult.isSupported) {
            return (DatedResponse) proxyResult.result;
        }
        String result = null;
        DatedResponse datedResponse = null;
        InputStream in = null;
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        try {
            if (HttpUtil.LOG_LEVEL == HttpUtil.HttpLogLevel.DETAIL) {
                Log.i("CCLive_HttpUtil", "Request Url = " + urlStr);
            }
            URL url = new URL(urlStr);
            connection = HttpsConnections.openConnection(urlStr, url);
            connection.setReadTimeout(timeout);   
            connection.setConnectTimeout(timeout);
            connection.setRequestProperty("user-agent", HttpUtil.getUserAgent());
            connection.setRequestProperty("accept", "*/*");
            // playId is sent unchanged as the entire Cookie header value; no cookie name is
            // prepended.
            connection.setRequestProperty("Cookie", playId);
            connection.setRequestProperty("Accept-Encoding", "gzip");
            connection.setRequestMethod("GET");
            connection.connect();
            
            int responseCode = connection.getResponseCode();
            if (HttpUtil.LOG_LEVEL == HttpUtil.HttpLogLevel.GENERAL || HttpUtil.LOG_LEVEL == HttpUtil.HttpLogLevel.DETAIL) {
                Log.i("CCLive_HttpUtil", "Response Code = " + responseCode);
            }
            if (responseCode != HttpURLConnection.HTTP_OK) {

                Log.e("CCLive_HttpUtil", "Request error，Response code: " + responseCode);
                return null;
            } else {
            	String gzip = connection.getContentEncoding();
                if (gzip != null && gzip.contains("gzip")) {
                	in = new GZIPInputStream(connection.getInputStream());
                } else {
                	in = connection.getInputStream();
                }
            }
            if (null == in) {
                Log.e("CCLive_HttpUtil", "Request " + urlStr + "Failed, NULL Entity Stream");
                return null;
            }
            
            reader = new BufferedReader(new InputStreamReader(in));
            String temp = null;
            // Starts from "" rather than a builder so that the empty check below can tell a body
            // with no lines apart.
            result = "";
            while ((temp = reader.readLine()) != null) {
            	result += temp + "\r\n";
            }
            if (!result.equals("")) {
                // Removes only the trailing "\r\n" added after the last line. For example, lines
                // "x" and "y" build "x\r\ny\r\n" and become "x\r\ny", while a body of a single
                // empty line builds "\r\n" and becomes "".
                result = result.substring(0, result.lastIndexOf("\r\n"));
            }
            // The Date header is read after the body has been consumed, while the connection is
            // still open; disconnect only happens in finally.
            datedResponse = new DatedResponse(result, connection.getHeaderField("Date"));
        } catch (Exception e) {

            // datedResponse is created only as the last step of the try, so any exception leaves
            // it null.
            Log.e("CCLive_HttpUtil", "Request " + urlStr + "Failed, Reason = " + e.getLocalizedMessage());
        } finally {
        	if (connection != null){
        		connection.disconnect();
        	}
            try {
                if (null != in) {
                    in.close();
                }
                if(null != reader){
                	reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return datedResponse;
    }
    
    /**
     * @param urlStr 访问地址
     * @param timeout 设置接口访问最长时间
     * @param playId 传递cookie值
     * @return 响应内容，失败时为null
     */
    public static String fetchStringWithCookie(String urlStr, int timeout, String playId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{urlStr, timeout, playId}, null, changeQuickRedirect, true, 553, new Class[]{String.class, int.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Same request as fetchResponse, including the Cookie header and trailing-break trimming,
        // but it returns only the text, without the Date header.
        String result = null;
        InputStream in = null;
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        try {
            if (HttpUtil.LOG_LEVEL == HttpUtil.HttpLogLevel.DETAIL) {
                Log.i("CCLive_HttpUtil", "Request Url = " + urlStr);
            }
            URL url = new URL(urlStr);
            connection = HttpsConnections.openConnection(urlStr, url);
            connection.setReadTimeout(timeout);   
            connection.setConnectTimeout(timeout);
            connection.setRequestProperty("user-agent", HttpUtil.getUserAgent());
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("Cookie", playId);
            connection.setRequestProperty("Accept-Encoding", "gzip");
            connection.setRequestMethod("GET");
            connection.connect();
            
            int responseCode = connection.getResponseCode();
            if (HttpUtil.LOG_LEVEL == HttpUtil.HttpLogLevel.GENERAL || HttpUtil.LOG_LEVEL == HttpUtil.HttpLogLevel.DETAIL) {
                Log.i("CCLive_HttpUtil", "Response Code = " + responseCode);
            }
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.e("CCLive_HttpUtil", "Request error，Response code: " + responseCode);
                return null;
            } else {
            	String gzip = connection.getContentEncoding();
                if (gzip != null && gzip.contains("gzip")) {
                	in = new GZIPInputStream(connection.getInputStream());
                } else {
                	in = connection.getInputStream();
                }
            }
            if (null == in) {
                Log.e("CCLive_HttpUtil", "Request " + urlStr + "Failed, NULL Entity Stream");
                return null;
            }
            
            reader = new BufferedReader(new InputStreamReader(in));
            String temp = null;
            result = "";
            while ((temp = reader.readLine()) != null) {
            	result += temp + "\r\n";
            }
            if (!result.equals("")) {
                result = result.substring(0, result.lastIndexOf("\r\n"));
            }
        } catch (Exception e) {
            // Resets result because it may already hold a partially read body when a read fails
            // midway; callers therefore never receive truncated text.
            result = null;
            Log.e("CCLive_HttpUtil", "Request " + urlStr + "Failed, Reason = " + e.getLocalizedMessage());
        } finally {
        	if (connection != null){
        		connection.disconnect();
        	}
            try {
                if (null != in) {
                    in.close();
                }
                if(null != reader){
                	reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * Downloads urlStr into localFileName, overwriting the file from its first byte. It returns
     * true only after the stream reaches its end, and false on a bad status, too little free
     * space, or an exception.
     */
    public static boolean downloadFile(String urlStr, String localFileName, byte[] byteFiled) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{urlStr, localFileName, byteFiled}, null, changeQuickRedirect, true, 555, new Class[]{String.class, String.class, byte[].class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        HttpURLConnection urlConn = null;
        RandomAccessFile randomAccessFileLocal = null;
        InputStream intputStream = null;
        BufferedInputStream htmlInput = null;
        int httpResCode = -1;
        try {
            URL url = new URL(urlStr);
            urlConn = HttpsConnections.openConnection(urlStr, url);
            // Fixed 10 * 1000 = 10000 ms limits for connecting and for each read, independent of
            // any caller setting.
            urlConn.setReadTimeout(10 * 1000);   
            urlConn.setConnectTimeout(10 * 1000);
            urlConn.setRequestMethod("GET");
            urlConn.setRequestProperty("user-agent", HttpUtil.getUserAgent());
            urlConn.setRequestProperty("accept", "*/*");
            urlConn.setRequestProperty("Connection", "keep-alive");
            urlConn.setRequestProperty("Accept-Encoding", "gzip");
            urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConn.connect(); // 访问服务端
            httpResCode = urlConn.getResponseCode();
            String responseMsg = urlConn.getResponseMessage();
            // Both 200 and 206 are treated as success; any other code logs the status message and
            // returns false.
            if (httpResCode != HttpURLConnection.HTTP_OK && httpResCode != HttpURLConnection.HTTP_PARTIAL) {
                ELog.e("CCLive_HttpUtil", urlStr + " Response Code = " + httpResCode + "," + responseMsg);
                return false;
            }
            urlConn.getContentLength();
            intputStream = urlConn.getInputStream();
            String encoding = urlConn.getContentEncoding();
            // Lower-casing with Locale.ENGLISH keeps the match stable under locales with special
            // casing rules, so "GZIP" is also recognised.
            if (encoding != null && encoding.toLowerCase(Locale.ENGLISH).contains("gzip")) {
            	intputStream = new GZIPInputStream(intputStream);
            } 
            htmlInput = new BufferedInputStream(intputStream);
            File localFile = new File(localFileName);
            File file2 = localFile.getParentFile();
            // Creates missing parent directories first; if that fails, opening the
            // RandomAccessFile below throws and the method returns false via the catch.
            if (file2 != null && !file2.isDirectory()) {
                file2.mkdirs();
            }
            if (!localFile.exists()) {
                localFile.createNewFile();
            }
            // 实例化一个可读可写文件（randomAccessFileLocal）对象，用于保存下载数据。
            randomAccessFileLocal = new RandomAccessFile(localFile, "rw");
            // Writing starts at position 0, so an existing file is overwritten in place rather
            // than appended to.
            randomAccessFileLocal.seek(0);
            // 1024 * 1024 = 1048576 bytes are read per call; read may return fewer.
            byte[] buffer = new byte[1024 * 1024]; // 下载的缓存区
            long offset = 0;
            // The only space check compares the free size at Tools.getRootPath() with
            // buffer.length once, before any data is written; the download's total length is not
            // considered.
            if (Tools.getSdcardFreeSize(Tools.getRootPath()) > buffer.length) {
                while (true) {
                    int hasRead = htmlInput.read(buffer, 0, buffer.length);
                    if (hasRead == -1) {
                        // Truncates the file to the bytes written in this run, so leftovers from a
                        // longer earlier file are cut off. For example, an old 5 MB file rewritten
                        // with a 3 MB download ends at 3 MB.
                        randomAccessFileLocal.setLength(offset);
                        return true;
                    }
                    // 读取下载的数据，并写入到randomAccessFileLocal文件中
                    randomAccessFileLocal.write(buffer, 0, hasRead);
                    offset += hasRead;
                    randomAccessFileLocal.seek(offset);
                }
            } else {
                ELog.e("CCLive_HttpUtil", "SDCARD IS FULL");
                return false;
            }
        } catch (Exception e) {
            ELog.e("CCLive_HttpUtil", "Request " + urlStr + "Failed, Reason = " + e.getLocalizedMessage());
            return false;
        } finally {
			// Runs on every exit, including the early returns, disconnecting before the streams
			// and the file are closed.
			if (urlConn != null) {
				urlConn.disconnect();
			}
            try {
                if (intputStream != null) {
                    intputStream.close();
                }
                if (htmlInput != null) {
                    htmlInput.close();
                }
                if (randomAccessFileLocal != null) {
                    randomAccessFileLocal.close();
                }
            } catch (IOException e) {
                ELog.e("CCLive_HttpUtil", "Request " + urlStr + "Failed, Reason = " + e.getLocalizedMessage());
            }
        }
    }
}
