/*
 * Uploads an image URI to an OSS bucket and reports the result through Listener. getInstance hands
 * every caller the same object, so the oss client and ossEndPoint fields are shared across
 * uploads. uploadImage either builds a new client or swaps in the call's STS credentials, then
 * starts an asynchronous put. Its completion callback passes a public object URL to the listener
 * on success, or signals failure without details.
 */
package com.bokecc.questionnaire.ui.utils;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * Holds one OSS client for the whole process; it is rebuilt when the endpoint changes and each
 * upload's credentials replace the previous ones.
 */
public class OssUtils {
    /**
     * Shared client reused by later uploads; stays null until the first uploadImage call.
     */
    OSS oss = null;
    /**
     * Endpoint the current client was built with; each call's endPoint is compared with it to
     * decide whether to rebuild.
     */
    String ossEndPoint = null;

    public static OssUtils getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The JVM creates instance when this holder class is first initialised, which happens on the
     * first getInstance call.
     */
    public static class InstanceHolder {
        public static OssUtils instance = new OssUtils();
    }

    public OSSAsyncTask uploadImage(Context context, String endPoint, final String bucketName, String accessKeyId,
                                    String accessKeySecret, String accessToken, String userId, final String objectKey, Uri uri,
                                    final Listener listener) {
        // The client is rebuilt when endPoint changes; otherwise this call's STS token replaces the
        // previous one.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, accessToken);
        // A null endPoint never forces a rebuild once a client exists. For example, after a client
        // is built for endpoint A, a call with null keeps A and only replaces the credentials.
        if (oss == null || (endPoint != null && !endPoint.equals(ossEndPoint))) {
            // 该配置未传给客户端
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时
            conf.setSocketTimeout(15 * 1000); // socket超时
            conf.setMaxConcurrentRequest(5); // 最大并发请求数
            conf.setMaxErrorRetry(2); // 失败后最大重试次数

            oss = new OSSClient(context, endPoint, credentialProvider);
            ossEndPoint = endPoint;
        } else {
            oss.updateCredentialProvider(credentialProvider);
        }
        // Copied to a final local so the callbacks below use the client that started this upload,
        // even if a later call replaces oss.
        final OSS client = oss;

        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, uri);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

            }
        });

        // Returns at once; the callbacks run later, off the calling flow, and the task is handed
        // back to the caller.
        OSSAsyncTask task = client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (listener != null) {
                    // Builds the URL from bucket and key alone, so the listener gets a public
                    // address of the uploaded object.
                    String downPath = client.presignPublicObjectURL(bucketName, objectKey);
                    listener.onSuccess(downPath);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Only client-side exceptions are printed; a service exception reaches no log
                // here.
                if (listener != null) {
                    listener.onFailed();
                }
                if (clientException != null) {
                    clientException.printStackTrace();
                }
            }
        });

        return task;
    }

    public interface Listener {
        void onSuccess(String path);
        void onFailed();
    }
}
