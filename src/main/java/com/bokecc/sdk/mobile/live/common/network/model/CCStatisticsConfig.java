/*
 * Holds statistics reporting settings: an interval in seconds, a map from integer role keys to
 * integers, and a map from string keys to call frequencies. The no-argument constructor fills
 * fixed defaults. The JSON constructor starts from empty maps and a zero interval, and fills them
 * through getRule and getManual, which write into the shared maps and return them.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CCStatisticsConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Defaults used when no JSON is given: a two-second interval and five role entries. The JSON
     * constructor does not apply them.
     */
    public CCStatisticsConfig() {
        durationInterval = 2;

        role.put(0, 3);
        role.put(1, 3);
        role.put(7, 2);
        role.put(8, 1);
        role.put(9, 0);
    }

    /**
     * 上报间隔（秒）
     */
    private int durationInterval;

    private Map<Integer, Integer> role = new HashMap<>();

    /**
     * 主动调用上报的频度
     */
    private Map<String, Integer> manual = new HashMap<>();

    public CCStatisticsConfig(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            if (jsonObject.has("durationInterval")) {
                // The value is divided by 1000 with integer division, so 5000 gives 5 and 1500
                // gives 1. When the key is missing the interval stays 0.
                durationInterval = jsonObject.optInt("durationInterval") / 1000;
            }
            if (jsonObject.has("rule")) {
                getRule(jsonObject.optString("rule"));
            }
            if (jsonObject.has("manual")) {
                getManual(jsonObject.optJSONObject("manual"));
            }
        }
    }

    public Map<String, Integer> getManual(JSONObject jsonObject) {
        // PatchProxy is asked first; when it reports the call as supported, its result is returned
        // and the parsing below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 284, new Class[]{JSONObject.class}, Map.class);
        if (result.isSupported) {
            return (Map<String, Integer>) result.result;
        }
        try {
            // Each value goes through String.valueOf and then Integer.valueOf, so 3 and "3" both
            // store 3 while 3.5 throws. A null object or a bad value ends the loop in the catch,
            // and entries already added stay.
            Iterator keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                Object manualChild = jsonObject.get(key);
                manual.put(key, Integer.valueOf(String.valueOf(manualChild)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return manual;
    }

    public int getDurationInterval() {
        return durationInterval;
    }

    public Map<Integer, Integer> getRole() {
        return role;
    }

    public Map<Integer, Integer> getRule(String json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 283, new Class[]{String.class}, Map.class);
        if (result.isSupported) {
            return (Map<Integer, Integer>) result.result;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            Iterator keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                Object roleChild = jsonObject.get(key);
                // Keys must be integer strings. On the first bad key or value the loop stops in
                // the catch, earlier entries stay, and a repeated call overwrites matching keys.
                role.put(Integer.valueOf(key), Integer.valueOf(String.valueOf(roleChild)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return role;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 285, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "CCStatisticsConfig{" +
                "durationInterval=" + durationInterval +
                ", role=" + role +
                ", manual=" + manual +
                '}';
    }
}
