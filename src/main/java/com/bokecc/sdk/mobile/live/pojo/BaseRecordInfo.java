/*
 * Holds a replay record's title and description. The two-argument constructor sets both, the
 * setters set them one at a time, and the no-argument form leaves both null.
 */
package com.bokecc.sdk.mobile.live.pojo;

/**
 * 回放记录的标题与简介。
 */
public class BaseRecordInfo {
    private String title;
    private String description;

    public BaseRecordInfo() {
    }

    public BaseRecordInfo(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
