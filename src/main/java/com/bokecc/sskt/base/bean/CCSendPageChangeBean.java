/*
 * Read-only carrier of one page turn: the class declares only getters, each returning its field as
 * stored, with no constructor or setter that assigns them.
 */
package com.bokecc.sskt.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page turn to send: the document, its page and size, and who sees it.
 */
public class CCSendPageChangeBean {
    private boolean broadcast;
    /**
     * getToUserIdList hands out this list object itself, so edits made by the caller change the
     * bean.
     */
    private ArrayList<String> toUserIdList;
    private String docId;
    private String fileName;
    private int totalPage;
    private String url;
    private boolean useSDK;
    /**
     * A plain int; no range is checked here.
     */
    private int mode;
    private int page;
    private int width;
    private int height;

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

    public int getTotalPage() {
        return totalPage;
    }

    public String getUrl() {
        return url;
    }

    public boolean isUseSDK() {
        return useSDK;
    }

    public int getMode() {
        return mode;
    }

    public int getPage() {
        return page;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

