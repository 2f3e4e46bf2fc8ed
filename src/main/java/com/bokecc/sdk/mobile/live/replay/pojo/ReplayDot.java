/*
 * Plain holder for a replay dot with an id, a description and an integer time, all filled through
 * setters after the no-arg constructor; toString asks PatchProxy first and returns its result when
 * isSupported is set.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

public class ReplayDot {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String desc;
    private String id;
    private int time;

    public ReplayDot() {
    }

    public String getDesc() {
        return this.desc;
    }

    public String getId() {
        return this.id;
    }

    public int getTime() {
        return this.time;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1758, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // The fallback text prints only time and desc, so two dots with different ids but the
            // same time and desc print the same.
            return "ReplayDot{time=" + this.time + ", desc='" + this.desc + '\'' + '}';
        }
    }
}
