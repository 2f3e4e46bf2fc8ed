/*
 * Starts one request per image at once and counts finished ones down to zero. Each finish reports
 * that file's success or failure, and completion is reported only when the count reaches zero with
 * no failure. The counters and flags live on the instance and are not reset between upload calls.
 * Cancel mutes every later callback.
 */
package com.bokecc.sdk.mobile.live.util;

import com.bokecc.sdk.mobile.live.pojo.CCOssUploadInfo;
import com.bokecc.sdk.mobile.live.request.OssUploadRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 把问答图片逐个上传到对象存储（每个文件一个 OssUploadRequest，同时发出），
 * 逐个报告成败；全部成功后报告 onUploadsComplete。
 */
public class OssUploader {
    public interface UploadCallback {
        void onFileUploadSuccess(CCOssUploadInfo uploadInfo);

        void onFileUploadFailed(CCOssUploadInfo uploadInfo, int errorCode, String errorMsg);

        void onUploadsComplete();
    }

    private final List<OssUploadRequest> requests = new ArrayList<>();
    private int pending;
    private boolean failed;
    private boolean cancelled;

    public void upload(List<CCOssUploadInfo> uploadInfos, final UploadCallback callback) {
        // An empty list reports completion at once, since no request would ever count down.
        pending = uploadInfos.size();
        if (pending == 0) {
            callback.onUploadsComplete();
            return;
        }
        for (final CCOssUploadInfo info : uploadInfos) {
            requests.add(new OssUploadRequest(info, new RequestCallback<Object>() {
                @Override
                public void onSuccess(Object response) {
                    if (cancelled) {
                        return;
                    }
                    callback.onFileUploadSuccess(info);
                    finishOne(callback);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    if (cancelled) {
                        return;
                    }
                    // One failure suppresses onUploadsComplete for the whole batch; the remaining
                    // files still report each result.
                    failed = true;
                    callback.onFileUploadFailed(info, errorCode, errorMsg);
                    finishOne(callback);
                }
            }));
        }
    }

    private void finishOne(UploadCallback callback) {
        // With three files and one failure, pending goes 3, 2, 1, 0, and at zero the failed flag
        // blocks the completion call.
        if (--pending == 0 && !failed) {
            callback.onUploadsComplete();
        }
    }

    /** Stops the uploads in flight; no further callback is made. */
    public void cancel() {
        // The flag is set before the requests are cancelled, so any callback that still arrives
        // returns without reporting.
        cancelled = true;
        for (OssUploadRequest request : requests) {
            request.cancleRequest();
        }
        requests.clear();
    }
}
