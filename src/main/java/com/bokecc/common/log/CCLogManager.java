package com.bokecc.common.log;

import java.util.HashMap;
import java.util.Map;

/**
 * The player's event log: each record (the caller's fields plus platform and time) goes to the log service.
 */
public class CCLogManager {
    private static final CCLogManager INSTANCE = new CCLogManager();

    private CCLogManager() {
    }

    public static CCLogManager getInstance() {
        return INSTANCE;
    }

    public void log(Map<String, Object> params) {
        // Copied, so the caller's map is left unchanged. platform and time replace any caller keys
        // of those names.
        Map<String, Object> record = new HashMap<>(params);
        record.put("platform", "android");
        record.put("time", System.currentTimeMillis());
        LogSender.post("/api/log/player", record, null);
    }
}
