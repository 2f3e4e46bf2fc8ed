package com.zalrerex.sdk.module;

import java.util.Map;

/**
 * The room's modules as set in the console: module key to 1 (on) or 0 (off).
 */
public class ModuleConfig {
    /**
     * Null when no module map came; ModuleConfigHelper then treats every module as on.
     */
    private Map<String, Integer> modules;

    public Map<String, Integer> getModules() {
        return modules;
    }
}
