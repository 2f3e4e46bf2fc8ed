/*
 * Holds a list of integer lines for replay audio, given to the constructor or to setLines and read
 * back through getLines; toString returns the PatchProxy result when isSupported is set and
 * otherwise builds its own text.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.List;

public class ReplayAudioLineParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null after the no-arg constructor until setLines is called, and toString then prints
     * lines=null.
     */
    private List<Integer> lines;

    public ReplayAudioLineParams() {
    }

    public List<Integer> getLines() {
        return this.lines;
    }

    public void setLines(List<Integer> lines) {
        this.lines = lines;
    }

    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1752, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return "ReplayAudioLineParams{lines=" + this.lines + '}';
        }
    }

    public ReplayAudioLineParams(List<Integer> lines) {
        this.lines = lines;
    }
}
