/*
 * Wraps HttpRequest into the patch service's three calls: checking for patches, downloading a
 * patch file and reporting a patch event. Each call blocks the calling thread until its request
 * finishes.
 */
package com.bokecc.ccrobust.service;

import android.text.TextUtils;

import com.bokecc.ccrobust.entity.PatchResponseBean;
import com.bokecc.ccrobust.utils.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceManager {
    private static final String TAG = ServiceManager.class.getSimpleName();

    /**
     * Http检测补丁更新，同步请求
     */
    public static List<PatchResponseBean> checkVersion(Logger logger, String sdkVersion, String packageName, boolean isTest) {
        // environment is "0" for test and "1" otherwise; because createQueryString drops null
        // values, a null sdkVersion or packageName is left out of the query.
        Map<String, String> params = new HashMap<>();
        params.put("environment", isTest ? "0" : "1");
        params.put("sdkVersion", sdkVersion);
        params.put("sdkPackageName", packageName);
        // The 8000 ms limit covers both connect and read. A null or empty body, which is what
        // retrieve returns on any failure, yields null instead of a parsed list.
        String result = HttpRequest.retrieve(logger, "https://logger-data.patch-service.example/api/patch/infos?" + HttpRequest.createQueryString(params), 8000);
        if (logger != null) {
            logger.i(TAG, "checkVersion result:" + result);
        }
        if (!TextUtils.isEmpty(result)) {
            return PatchResponseBean.responseDataToData(result);
        } else {
            return null;
        }
    }

    /**
     * 补丁下载，同步请求
     *
     * @param downloadPath 补丁的下载地址
     * @param pathSavePath 补丁包保存地址
     */
    public static HttpRequest.DownloadInfoBean downloadPath(Logger logger, String downloadPath, String pathSavePath) {
        return HttpRequest.doDownloadFile(logger, downloadPath
                , pathSavePath);
    }

    /**
     * 上传补丁更新日志
     */
    public static void reportLog(Logger logger, String sdkVersion, String sdkPackageName, int patchId, String event
            , int status, String deviceId, int environment, String msg) {
        // Sent as a JSON body; patchId, status and environment are boxed Integers and go out as
        // JSON numbers. The reply is only logged, and failures never reach the caller.
        Map<String, Object> params = new HashMap<>();
        params.put("sdkPackageName", sdkPackageName);
        params.put("sdkVersion", sdkVersion);
        params.put("patchId", patchId);
        params.put("event", event);
        params.put("status", status);
        params.put("deviceId", deviceId);
        params.put("environment", environment);
        params.put("msg", msg);
        String result = HttpRequest.postRequest(logger, "https://logger-data.patch-service.example/api/patch/event/log", 8000
                , params);
        if (logger != null) {
            logger.i(TAG, "reportLog result:" + result);
        }
    }

}
