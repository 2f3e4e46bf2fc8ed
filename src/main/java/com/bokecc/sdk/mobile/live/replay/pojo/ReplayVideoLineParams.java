/*
 * Holds the lines list of a replay video together with a quality number and a desp text, filled
 * through setters on an instance made by the implicit no-arg constructor; toString returns the
 * PatchProxy result when isSupported is set and otherwise prints all three fields.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.List;

public class ReplayVideoLineParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String desp;
    private List<Integer> lines;
    /**
     * Starts at 0 explicitly, which matches the int default, so an instance whose setQuality was
     * never called reports quality 0.
     */
    private int quality = 0;

    public String getDesp() {
        return this.desp;
    }

    public List<Integer> getLines() {
        return this.lines;
    }

    public int getQuality() {
        return this.quality;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public void setLines(List<Integer> lines) {
        this.lines = lines;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1822, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // lines and desp print as null when never set.
            return "ReplayVideoLineParams{lines=" + this.lines + ", quality=" + this.quality + ", desp=" + this.desp + '}';
        }
    }
}
