package com.bokecc.sskt.base.doc;

/**
 * DOC
 */
public class DrawBaseBean {
    private int pusherType;
    private String currentColor;
    private String currentDrawId;
    private String currentDocId;
    private Object/*?*/ drawHeight;
    private String currentFileName;
    private Object/*?*/ currentPage;
    private Object/*?*/ currentSize;
    private Object/*?*/ drawWidth;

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

    public Object/*?*/ getDrawHeight() {
        return drawHeight;
    }

    public String getCurrentFileName() {
        return currentFileName;
    }

    public Object/*?*/ getCurrentPage() {
        return currentPage;
    }

    public Object/*?*/ getCurrentSize() {
        return currentSize;
    }

    public Object/*?*/ getDrawWidth() {
        return drawWidth;
    }
}

