/*
 * Holds one shared OkHttpClient.Builder with 10-second connect, read and write timeouts and builds
 * HTTP calls from it. Each initRequest overload builds a new client from that builder, so TLS
 * settings from setCertificates apply to calls created afterwards. The GET variants send the SDK
 * user agent, ask for unencoded bodies and add a Range header when setRange(true) was called. One
 * variant issues a conditional full-range GET and another a POST with custom headers. Overloads
 * that take a Callback enqueue the call and return it; the others block and return the Response.
 */
package com.zalrerex.sdk.http.okhttp;

import com.zalrerex.sdk.config.MtConfig;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpManager {

    private OkHttpClient.Builder builder;
    private final int TIME = 10;
    /**
     * The flag is shared by every caller of the singleton, so setting it affects all later
     * offset-based GETs.
     */
    private boolean isRange; // 是否支持断点续传
    /**
     * The holder class defers construction until getInstance is first called, and class
     * initialization makes that happen once.
     */
    private static class OkHttpHolder{
        private static final OkHttpManager instance = new OkHttpManager();
    }

    private OkHttpManager(){
        //初始化通用部分
        builder =  new OkHttpClient.Builder()
                .connectTimeout(TIME, TimeUnit.SECONDS)
                .readTimeout(TIME, TimeUnit.SECONDS)
                .writeTimeout(TIME, TimeUnit.SECONDS);
    }

    public static OkHttpManager getInstance(){
        return OkHttpHolder.instance;
    }

    public void setRange(Boolean isRange) {
        this.isRange = isRange;
    }

    public Call initRequest(String url, long offset, Callback callback) {
        Request.Builder builder = new Request.Builder()
                .url(url)
                .removeHeader("User-Agent")
                .addHeader("User-Agent", MtConfig.userAgent)
                .addHeader("Accept-Encoding","identity"); //不要解压请求

        if (isRange) {
            // With offset 1024 this sends bytes=1024-, which asks for everything from byte 1024 to
            // the end; header replaces any earlier Range value.
            builder.header("Range", "bytes=" + offset + "-");
        }

        Call call = this.builder.build().newCall(builder.build());
        call.enqueue(callback);

        return call;
    }

    public Response initRequest(String url) throws IOException {
       return initRequest(url, 0);
    }

    public Response initRequest(String url, long offset) throws IOException {
        Request.Builder builder = new Request.Builder()
                .url(url)
                .removeHeader("User-Agent")
                .addHeader("User-Agent", MtConfig.userAgent)
                .addHeader("Accept-Encoding","identity"); //不要解压请求

        if (isRange) {
            builder.header("Range", "bytes=" + offset + "-");
        }

        Call call = this.builder.build().newCall(builder.build());
        return call.execute();
    }

    /**
     * @param lastModify 上次下载完成的 Last-Modify 值, 用于检查服务器文件是否已经更新。
     */
    public Response initRequest(String url, String lastModify) throws IOException {
        //设置要读取到的数据
        Request request = new Request.Builder()
                .url(url)
                .header("Range", "bytes=0-")
                .header("If-Range", lastModify)
                .build();

        Call call = builder.build().newCall(request);
        return call.execute();
    }

    /**
     * 使用给定的证书作为信任证书
     */
    public void setCertificates(InputStream... certificates) {
        CertificateFactory certificateFactory;
        try {
            certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                // Aliases are 0, 1, 2 and so on in argument order, and only these certificates are
                // trusted by the resulting factory.
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));

                try {
                    if (certificate != null) {
                        certificate.close();
                    }
                } catch (IOException e) {
                }

            }
            SSLContext sslContext = SSLContext.getInstance("TLS");

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

            trustManagerFactory.init(keyStore);
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());

            // This is set only after every step succeeds; on any exception the builder keeps its
            // previous TLS settings.
            builder.sslSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Call initRequest(String url, RequestBody body, Map<String,String> headerMap, Callback callback){
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(body);

        if(headerMap != null && headerMap.size() > 0){
            //设置header
            Headers.Builder hbBuilder = new Headers.Builder();
            for(String key : headerMap.keySet()){
                hbBuilder.add(key,headerMap.get(key));
            }
            // headers replaces all headers on the request, so only the map's entries are sent; a
            // null or empty map leaves the defaults.
            builder.headers(hbBuilder.build());
        }

        Call call = this.builder.build().newCall(builder.build());
        call.enqueue(callback);

        return call;
    }
}
