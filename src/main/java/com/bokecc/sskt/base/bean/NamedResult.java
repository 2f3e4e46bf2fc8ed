package com.bokecc.sskt.base.bean;

/**
 * DOC
 */
public class NamedResult {
    private boolean allow;
    private Object/*?*/ namedids;

    public boolean isAllow() {
        return allow;
    }

    public Object/*?*/ getNamedids() {
        return namedids;
    }
}

