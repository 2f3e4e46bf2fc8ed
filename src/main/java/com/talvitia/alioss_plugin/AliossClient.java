/*
 * Wraps an OSS client bound to one endpoint and bucket. refreshToken builds a fresh client from
 * temporary STS credentials, and signUrl and uploadFile both go through that client. uploadFile
 * refreshes credentials itself, starts an asynchronous put, and answers the Flutter result on the
 * main thread. signUrl returns null until refreshToken has run at least once.
 */
package com.talvitia.alioss_plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import io.flutter.plugin.common.MethodChannel;

public class AliossClient {
    private String endpoint;
    private String bucket;
    private OSSCredentialProvider credentialProvider;
    /**
     * Bound to the main looper, because Flutter results must be answered on the platform thread
     * while SDK callbacks may run on other threads.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until the first refreshToken call; each later call replaces it.
     */
    private OSSClient oss;

    AliossClient(String endpoint, String bucket) {
        this.endpoint = endpoint;
        this.bucket = bucket;
    }

    public void refreshToken(Context context, String accessKeyId, String accessKeySecret, String securityToken) {
        // Each call builds both a new provider and a new OSSClient, dropping the earlier client
        // and its credentials.
        credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        ClientConfiguration conf = new ClientConfiguration();
        // 15 * 1000 = 15000 ms, used for both the connection timeout and the socket timeout.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        // Up to 5 requests at once, with each failed request retried at most 2 times.
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        oss = new OSSClient(context.getApplicationContext(), endpoint, credentialProvider, conf);
    }

    /**
     * 签名path
     */
    public String signUrl(String path) {
        try {
            // Without a client this falls through and returns null.
            if (oss != null) {
                // 15 * 60 * 1000 evaluates to 900000, which is passed as the expiry.
                return oss.presignConstrainedObjectURL(bucket, path, 15 * 60 * 1000);
            }
        } catch (ClientException e) {
            // A signing failure is only logged, and the method then returns null.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 上传文件
     *
     * @param filePath 文件路径
     * @param ossFileDir oss文件路径
     */
    public void uploadFile(Context context, String accessKeyId, String accessKeySecret, String securityToken, String filePath, final String ossFileDir, final MethodChannel.Result methodResult) {
        try {
            // Every upload builds a new client from the credentials it is given, so init alone is
            // enough before uploading.
            refreshToken(context, accessKeyId, accessKeySecret, securityToken);

            // ossFileDir is used as the object key in the bucket, and filePath is the local file
            // to send.
            PutObjectRequest putObjectRequest = new PutObjectRequest(bucket, ossFileDir, filePath);

            oss.asyncPutObject(
                putObjectRequest,
                    new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            mHandler.post(new Runnable() {
                                public void run() {
                                    // Success answers with the object key that was passed in, not
                                    // with a URL.
                                    methodResult.success(ossFileDir);
                                }
                            });
                        }

                        @Override
                        public void onFailure(
                            PutObjectRequest request,
                            ClientException clientException,
                            ServiceException serviceException
                        ) {
                            mHandler.post(new Runnable() {
                                public void run() {
                                    // A failure is sent with success(null), so the Dart future
                                    // completes with null rather than throwing.
                                    methodResult.success(null);
                                }
                            });
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
            // Covers failures before the async call starts, such as a client that cannot be built;
            // it also answers null.
            methodResult.success(null);
        }

    }
}
