/*
 * Read-only carrier of one stroke: the class declares getters only, each returning its field as
 * stored, and no constructor or setter that assigns them.
 */
package com.bokecc.sskt.base.bean;

import java.util.ArrayList;
import java.util.List;

import com.bokecc.sskt.base.doc.LinePoint;

/**
 * A drawing to send on a document page: its stroke, page, document and who sees it.
 */
public class CCSendDrawBean {
    private boolean broadcast;
    private ArrayList<String> toUserIdList;
    private String ownerUserId;
    private String color;
    private String drawId;
    private String docId;
    /**
     * getPoints returns this same list object, not a copy, so a caller that edits it edits this
     * bean's stroke.
     */
    private List<LinePoint> points;
    private int height;
    private String fileName;
    private int page;
    /**
     * Thickness is a float, while width and height are whole ints.
     */
    private float thickness;
    private int width;

    public boolean isBroadcast() {
        return broadcast;
    }

    public ArrayList<String> getToUserIdList() {
        return toUserIdList;
    }

    public String getOwnerUserId() {
        return ownerUserId;
    }

    public String getColor() {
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

    public int getHeight() {
        return height;
    }

    public String getFileName() {
        return fileName;
    }

    public int getPage() {
        return page;
    }

    public float getThickness() {
        return thickness;
    }

    public int getWidth() {
        return width;
    }
}

