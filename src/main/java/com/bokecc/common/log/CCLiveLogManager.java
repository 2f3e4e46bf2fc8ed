package com.bokecc.common.log;

import java.util.HashMap;
import java.util.Map;

/**
 * The live SDK's event log: each record (the caller's fields plus the business id, SDK version and time set here)
 * goes to the log service; reportLogInfo uploads the SDK's log file.
 */
public class CCLiveLogManager {
    private static final CCLiveLogManager INSTANCE = new CCLiveLogManager();

    private String business = "";
    private String appVersion = "";

    private CCLiveLogManager() {
    }

    public static CCLiveLogManager getInstance() {
        return INSTANCE;
    }

    public void init(String business, String appVersion) {
        this.business = business;
        this.appVersion = appVersion;
    }

    public void log(Map<String, Object> params) {
        Map<String, Object> record = new HashMap<>(params);
        record.put("business", business);
        record.put("appver", appVersion);
        record.put("platform", "android");
        record.put("time", System.currentTimeMillis());
        LogSender.post("/api/log/live", record, null);
    }

    /** Uploads the SDK's log file under fileName. */
    public void reportLogInfo(String fileName, CCLogRequestCallback<String> callback) {
        LogSender.upload(fileName, callback);
    }
}
