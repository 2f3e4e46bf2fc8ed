package com.bokecc.sskt.base.bean;

import java.util.ArrayList;
import java.util.List;

import com.bokecc.sskt.base.doc.LinePoint;

/**
 * DOC
 */
public class CCSendDrawBean {
    private boolean broadcast;
    private ArrayList<String> toUserIdList;
    private String ownerUserId;
    private Object/*?*/ color;
    private String drawId;
    private String docId;
    private List<LinePoint> points;
    private Object/*?*/ height;
    private String fileName;
    private Object/*?*/ page;
    private Object/*?*/ thickness;
    private Object/*?*/ width;

    public boolean isBroadcast() {
        return broadcast;
    }

    public ArrayList<String> getToUserIdList() {
        return toUserIdList;
    }

    public String getOwnerUserId() {
        return ownerUserId;
    }

    public Object/*?*/ getColor() {
        return color;
    }

    public String getDrawId() {
        return drawId;
    }

    public String getDocId() {
        return docId;
    }

    public List<LinePoint> getPoints() {
        return points;
    }

    public Object/*?*/ getHeight() {
        return height;
    }

    public String getFileName() {
        return fileName;
    }

    public Object/*?*/ getPage() {
        return page;
    }

    public Object/*?*/ getThickness() {
        return thickness;
    }

    public Object/*?*/ getWidth() {
        return width;
    }
}

