/*
 * Holds one CDN of the line list: its name, whether it is selected, its lines and the stream
 * published there, whose sign CdnSwitchModel sends when asking for a line's edge hosts.
 */
package com.zalrerex.sdk.module;

import com.zalrerex.sdk.model.bean.StreamBean;

import java.util.List;

/**
 * A CDN the stream is published to, with its lines.
 */
public class CDNItem {
    private String sourceName;
    private boolean isSelected;
    private List<NetItem> operators;
    private StreamBean stream;

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    public List<NetItem> getOperators() {
        return operators;
    }

    public void setOperators(List<NetItem> operators) {
        this.operators = operators;
    }

    /**
     * May be null; CdnSwitchModel then sends an empty sign.
     */
    public StreamBean getStream() {
        return stream;
    }
}
