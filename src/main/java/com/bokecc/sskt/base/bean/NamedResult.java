package com.bokecc.sskt.base.bean;

import java.util.ArrayList;

/**
 * Whether a roll call may start, and the users it names.
 */
public class NamedResult {
    private final boolean allow;
    private final ArrayList<String> namedids;

    /**
     * Both fields are final, but the list is held by reference and can still change.
     */
    public NamedResult(boolean allow, ArrayList<String> namedids) {
        this.allow = allow;
        this.namedids = namedids;
    }

    public boolean isAllow() {
        return allow;
    }

    public ArrayList<String> getNamedids() {
        return namedids;
    }
}
