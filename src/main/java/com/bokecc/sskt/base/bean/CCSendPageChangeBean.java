package com.bokecc.sskt.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * DOC
 */
public class CCSendPageChangeBean {
    private boolean broadcast;
    private ArrayList<String> toUserIdList;
    private String docId;
    private String fileName;
    private Object/*?*/ totalPage;
    private String url;
    private boolean useSDK;
    private Object/*?*/ mode;
    private Object/*?*/ page;
    private Object/*?*/ width;
    private Object/*?*/ height;

    public boolean isBroadcast() {
        return broadcast;
    }

    public ArrayList<String> getToUserIdList() {
        return toUserIdList;
    }

    public String getDocId() {
        return docId;
    }

    public String getFileName() {
        return fileName;
    }

    public Object/*?*/ getTotalPage() {
        return totalPage;
    }

    public String getUrl() {
        return url;
    }

    public boolean isUseSDK() {
        return useSDK;
    }

    public Object/*?*/ getMode() {
        return mode;
    }

    public Object/*?*/ getPage() {
        return page;
    }

    public Object/*?*/ getWidth() {
        return width;
    }

    public Object/*?*/ getHeight() {
        return height;
    }
}

