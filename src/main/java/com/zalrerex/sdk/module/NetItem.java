/*
 * One line of a CDN: its key picks the line when asking for edge hosts, and name is its label.
 */
package com.zalrerex.sdk.module;

/**
 * One line (operator) of a CDN.
 */
public class NetItem {
    private String key;
    private String name;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
