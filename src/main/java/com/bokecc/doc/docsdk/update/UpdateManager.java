/*
 * Checks the server for a newer dp resource package and downloads it when needed. checkUpdate
 * sends an UpdateRequest, and its success callback passes the returned DataDTO to handleResponse,
 * which does the rest on a pool thread. That task stores the online URL and local-use flag in
 * DocSDK's shared static fields and compares the server version with the integer kept in
 * version.conf under DP_CACHE_ROOT. It downloads the zip when the server version is newer, when
 * the update is forced or when no version file exists, and then rewrites version.conf. Failures
 * along the way are only logged.
 */
package com.bokecc.doc.docsdk.update;

import android.text.TextUtils;

import com.bokecc.doc.docsdk.Constants;
import com.bokecc.doc.docsdk.DocSDK;
import com.bokecc.doc.docsdk.bean.ResponseBean.DataDTO;
import com.bokecc.doc.docsdk.core.request.RequestCallback;
import com.bokecc.doc.docsdk.core.thread.ThreadPoolUtil;
import com.bokecc.doc.docsdk.report.DocLogger;
import com.bokecc.doc.docsdk.report.FileIOUtils;
import com.bokecc.doc.docsdk.report.FileUtils;
import com.bokecc.doc.docsdk.update.http.HttpUtil2;

import java.io.File;

/**
 * 管理 dp 资源的更新
 */
public class UpdateManager {

    private static final String TAG = "UpdateManager";

    private static void logFailure(int errorCode, String errorMsg) {
        DocLogger.error(TAG, "[handleFailed]  [errorCode=" + errorCode + ", errorMsg=" + errorMsg + "]");
    }

    /**
     * A null response is logged and dropped; otherwise the blocking download and file work run on
     * a ThreadPoolUtil executor thread instead of the caller's thread.
     */
    private static void handleResponse(final DataDTO response) {
        if (response == null) {
            DocLogger.error(TAG,"responseBean is null");
            return;
        }
        ThreadPoolUtil.getExecutor()
                .execute(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            DocLogger.info(TAG, "[UpdateManager run]  [start]");
                            long startTime = System.currentTimeMillis(); //获取开始时间

                            DocLogger.info(TAG, "[run]  [response=" + response.toString() + "]");

                            if (response == null) {
                                DocLogger.error(TAG,"responseBean data is null");
                                return;
                            }

                            // An unparseable server version leaves 0 here, so it can never beat a
                            // stored version of 0 or more.
                            int dpVersion = 0;
                            try {
                                dpVersion = Integer.parseInt(response.getVersion());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String versionUrl = response.getFileUrl();
                            String onlineUrl = response.getOnlineUrl();
                            int useLocal = response.getUseLocal();
                            int updateForce = response.getUpdateForce();

                            // An empty online URL keeps whatever URL DocSDK already held.
                            if (!TextUtils.isEmpty(onlineUrl)) {
                                DocSDK.dpOnlineUrl = onlineUrl;
                            }
                            // Any nonzero useLocal counts as true for the boolean flag, while the
                            // raw value is kept separately.
                            DocSDK.isUseLocalDp.set(useLocal != 0);
                            DocSDK.useLocal.set(useLocal);

                            String fileRootPath = DocSDK.DP_CACHE_ROOT;
                            String versionFileStr = fileRootPath + File.separator + "version.conf";

                            File versionFile = new File(versionFileStr);

                            boolean updateNow = false;
                            // An update is needed when version.conf is missing or updateForce is
                            // nonzero; otherwise only a strictly newer version triggers one, e.g.
                            // server 5 against stored 3 updates, but 3 against 3 does not.
                            if (versionFile.exists()
                                    && updateForce == 0) {
                                String localString = FileIOUtils.readFile(versionFile);
                                if (!TextUtils.isEmpty(localString)) {
                                    // If the stored text is not a number, the exception is
                                    // swallowed and updateNow stays false.
                                    try {
                                        int localVersion = Integer.parseInt(localString);
                                        if (dpVersion > localVersion) {
                                            updateNow = true;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                updateNow = true;
                            }

                            if (updateNow) {
                                // 版本升级
                                String savePath = fileRootPath + File.separator + Constants.DP_ZIP_NAME;

                                // With an empty file URL nothing is downloaded, but a zip already
                                // at savePath is still treated as the new version below.
                                if (!TextUtils.isEmpty(versionUrl)) {
                                    DocLogger.info(TAG, "download :" + versionUrl);
                                    // Returning here leaves version.conf unchanged, so the next
                                    // check sees the old version and retries.
                                    if (!HttpUtil2.downloadFile(versionUrl, savePath)) {
                                        DocLogger.error(TAG,"dp zip down failed:" + versionUrl + ", save path is:" + savePath);
                                        return;
                                    }
                                }
                                File file = new File(savePath);
                                // version.conf is rewritten only when the zip is on disk.
                                if (file.exists()) {
                                    // The old file is removed first because createNewFile returns
                                    // false for an existing file, which would skip the write.
                                    FileUtils.deleteFile(versionFile);

                                    versionFile = new File(versionFileStr);
                                    try {
                                        if (versionFile.createNewFile()) {
                                            if (!FileIOUtils.writeFile(versionFile, String.valueOf(dpVersion))) {
                                                DocLogger.error(TAG,"versionFile write failed");
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                DocLogger.info(TAG, "no need update");
                            }

                            long endTime = System.currentTimeMillis(); //获取结束时间
                            DocLogger.info(TAG, "[UpdateManager run]  [end] update cost:" + (endTime - startTime));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * 检测更新
     */
    public static void checkUpdate() {
        // Does nothing until the SDK has an application context.
        if (DocSDK.mApplicationContext == null) {
            return;
        }
        // The UpdateRequest constructor sends the request itself, so creating it is enough.
        new UpdateRequest(DocSDK.mSdkVersion, new RequestCallback<DataDTO>() {

            @Override
            public void onSuccess(DataDTO result) {
                handleResponse(result);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                logFailure(errorCode, errorMsg);
            }
        });
    }
}
