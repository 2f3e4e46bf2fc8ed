package com.bokecc.common.log;

import java.util.HashMap;
import java.util.Map;

/**
 * The live SDK's event log: each record (the caller's fields plus the business id, SDK version and time set here)
 * goes to the log service; reportLogInfo uploads the SDK's log file.
 */
public class CCLiveLogManager {
    private static final CCLiveLogManager INSTANCE = new CCLiveLogManager();
    private static final int DEFAULT_TYPE = 0;
    private static final String DEFAULT_PATH = "/api/log/live";

    private String business = "";
    private String appVersion = "";

    private CCLiveLogManager() {
    }

    public static CCLiveLogManager getInstance() {
        return INSTANCE;
    }

    /**
     * Until init, records carry empty business and version strings.
     */
    public void init(String business, String appVersion) {
        this.business = business;
        this.appVersion = appVersion;
    }

    /**
     * logtype 0, to the live path.
     */
    public void log(Map<String, Object> params) {
        log(params, DEFAULT_TYPE, DEFAULT_PATH);
    }

    /** type: the kind of record, sent as "logtype" (the callers send 3000 for a viewing duration, 10000 for a goods action; 0 otherwise). */
    public void log(Map<String, Object> params, int type) {
        log(params, type, DEFAULT_PATH);
    }

    /** path: where on the log service the record goes, for records kept apart from the SDK's events. */
    public void log(Map<String, Object> params, int type, String path) {
        // Copied, so the caller's map is left unchanged. The fields set below replace any of the
        // same name in params.
        Map<String, Object> record = new HashMap<>(params);
        record.put("business", business);
        record.put("appver", appVersion);
        record.put("logtype", type);
        record.put("platform", "android");
        record.put("time", System.currentTimeMillis());
        LogSender.post(path, record, null);
    }

    /** Uploads the SDK's log file under fileName. */
    public void reportLogInfo(String fileName, CCLogRequestCallback<String> callback) {
        LogSender.upload(fileName, callback);
    }
}
