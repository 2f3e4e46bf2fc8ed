/*
 * Tells whether a console module is on by reading the map of the given ModuleConfig.
 */
package com.zalrerex.sdk.module;

import java.util.Map;

/**
 * Answers whether a module is on. A module the console didn't set is on.
 */
public class ModuleConfigHelper {
    public static final String KEY_MOD_BEFORECLASS_LIVE_CHAT = "mod_beforeclass_live_chat";
    public static final String KEY_MOD_AFTERCLASS_LIVE_CHAT = "mod_afterclass_live_chat";
    public static final String KEY_MOD_SCORE_VISIBLE = "mod_score_visible";

    private final ModuleConfig config;

    public ModuleConfigHelper(ModuleConfig config) {
        this.config = config;
    }

    public boolean getModuleEnable(String key) {
        Map<String, Integer> modules = config == null ? null : config.getModules();
        // A null config, a null map or a missing key all count as on.
        if (modules == null || !modules.containsKey(key)) {
            return true;
        }
        Integer value = modules.get(key);
        // A key that is present counts as on only for the value 1; 0, 2 or null all mean off.
        return value != null && value == 1;
    }
}
