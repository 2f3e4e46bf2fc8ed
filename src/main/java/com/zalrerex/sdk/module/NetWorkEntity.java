package com.zalrerex.sdk.module;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The CDNs a stream can be pulled from and the user's network (operator name); also the answer of the line list
 * request (code 0 when it succeeded).
 */
public class NetWorkEntity {
    private int code;
    private String msg;
    private String network;
    @SerializedName("data")
    private List<CDNItem> cdnItems;

    /**
     * Built on the client, so code stays 0 and msg stays null.
     */
    public NetWorkEntity(List<CDNItem> cdnItems, String network) {
        this.cdnItems = cdnItems;
        this.network = network;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getNetwork() {
        return network;
    }

    public List<CDNItem> getCdnItems() {
        return cdnItems;
    }
}
