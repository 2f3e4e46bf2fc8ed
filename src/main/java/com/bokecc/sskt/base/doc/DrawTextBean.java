package com.bokecc.sskt.base.doc;

/**
 * DOC
 */
public class DrawTextBean {
    private Object/*?*/ x;
    private Object/*?*/ y;
    private Object/*?*/ label;
    private float ppt_width;
    private Object/*?*/ ppt_Height;
    private Object/*?*/ textSize;

    public Object/*?*/ getX() {
        return x;
    }

    public Object/*?*/ getY() {
        return y;
    }

    public Object/*?*/ getLabel() {
        return label;
    }

    public float getPpt_width() {
        return ppt_width;
    }

    public Object/*?*/ getPpt_Height() {
        return ppt_Height;
    }

    public Object/*?*/ getTextSize() {
        return textSize;
    }
}

