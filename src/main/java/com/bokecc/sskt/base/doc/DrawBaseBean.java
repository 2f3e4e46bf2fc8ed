/*
 * Holds the data of one drawing in nine private fields, each read through its own getter, with no
 * other members. The fields start at their type defaults: 0 for the ints, 0.0 for currentSize and
 * null for the strings.
 */
package com.bokecc.sskt.base.doc;

/**
 * One stroke or shape drawn on a document page: its kind, colour, size, page and document.
 */
public class DrawBaseBean {
    private int pusherType;
    private String currentColor;
    private String currentDrawId;
    private String currentDocId;
    private int drawHeight;
    private String currentFileName;
    private int currentPage;
    private float currentSize;
    private int drawWidth;

    public int getPusherType() {
        return pusherType;
    }

    public String getCurrentColor() {
        return currentColor;
    }

    public String getCurrentDrawId() {
        return currentDrawId;
    }

    public String getCurrentDocId() {
        return currentDocId;
    }

    public int getDrawHeight() {
        return drawHeight;
    }

    public String getCurrentFileName() {
        return currentFileName;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public float getCurrentSize() {
        return currentSize;
    }

    public int getDrawWidth() {
        return drawWidth;
    }
}

