/*
 * Holds two lists of strings, indexes and resources. Both start empty; the setters replace them by
 * reference and the getters return the stored lists for in-place use.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class CCReplayMetaDataRuleAddress {
    public static ChangeQuickRedirect changeQuickRedirect;

    private List<String> indexes;
    private List<String> resources;

    public CCReplayMetaDataRuleAddress() {
        this.indexes = new ArrayList<>();
        this.resources = new ArrayList<>();
    }

    public List<String> getIndexes() {
        return this.indexes;
    }

    public List<String> getResources() {
        return this.resources;
    }

    public void setIndexes(List<String> list) {
        this.indexes = list;
    }

    public void setResources(List<String> list) {
        this.resources = list;
    }

    @Override
    public String toString() {
        // Prints both lists through their own toString, or null where a setter has stored null.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 282, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "CCReplayMetaDataRule{indexes=" + this.indexes + ", resources=" + this.resources + "}";
    }
}
