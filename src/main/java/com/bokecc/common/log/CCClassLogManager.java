package com.bokecc.common.log;

import java.util.HashMap;
import java.util.Map;

/**
 * The classroom's event log: each record holds the base info set once per room (setBaseInfo), the business id
 * and SDK version (init), the event with its code, cost in ms and level, and the caller's fields; it goes to the
 * log service. reportLogInfo uploads the SDK's log file.
 */
public class CCClassLogManager {
    private static final CCClassLogManager INSTANCE = new CCClassLogManager();

    private String business = "";
    private String appVersion = "";
    private final Map<String, Object> baseInfo = new HashMap<>();

    private CCClassLogManager() {
    }

    public static CCClassLogManager getInstance() {
        return INSTANCE;
    }

    /**
     * Until init, records carry empty business and version strings.
     */
    public void init(String business, String appVersion) {
        this.business = business;
        this.appVersion = appVersion;
    }

    /** Replaces the fields every later record carries. */
    public synchronized void setBaseInfo(Map<String, Object> info) {
        // Cleared first, so keys missing from info don't carry over from the last room.
        baseInfo.clear();
        baseInfo.putAll(info);
    }

    /** A record that names its own event (and whatever else) in params. */
    public void log(Map<String, Object> params) {
        Map<String, Object> record;
        // Copied under the lock and filled outside it, so a setBaseInfo from another thread can't
        // change a record being built.
        synchronized (this) {
            record = new HashMap<>(baseInfo);
        }
        // The caller's fields override base info. The fixed fields below override both.
        record.putAll(params);
        record.put("business", business);
        record.put("appver", appVersion);
        record.put("platform", "android");
        record.put("time", System.currentTimeMillis());
        LogSender.post("/api/log/class", record, null);
    }

    public void log(String event, int code, long costTime, int level, Map<String, Object> params) {
        log(event, code, costTime, level, params, null);
    }

    public void log(String event, int code, long costTime, int level, Map<String, Object> params,
                    CCLogRequestCallback callback) {
        Map<String, Object> record;
        synchronized (this) {
            record = new HashMap<>(baseInfo);
        }
        // The fixed fields below win over same-named keys in params or base info, so a caller
        // can't change the event, code or time.
        record.putAll(params);
        record.put("business", business);
        record.put("appver", appVersion);
        record.put("event", event);
        record.put("code", code);
        record.put("cost", costTime);
        record.put("level", level);
        record.put("platform", "android");
        record.put("time", System.currentTimeMillis());
        LogSender.post("/api/log/class", record, callback);
    }

    /** Uploads the SDK's log file under sessionId. */
    public void reportLogInfo(String sessionId, CCLogRequestCallback<String> callback) {
        LogSender.upload(sessionId, callback);
    }
}
