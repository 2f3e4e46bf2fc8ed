package com.bokecc.sskt.base.doc;

/**
 * A text drawn on a document page: where, what, and in what size.
 */
public class DrawTextBean extends DrawBaseBean {
    private float x;
    private float y;
    private String label;
    /**
     * The getters keep these names' spelling and case as they stand.
     */
    private float ppt_width;
    private float ppt_Height;
    /**
     * An int, unlike the float size inherited from DrawBaseBean.
     */
    private int textSize;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public String getLabel() {
        return label;
    }

    public float getPpt_width() {
        return ppt_width;
    }

    public float getPpt_Height() {
        return ppt_Height;
    }

    public int getTextSize() {
        return textSize;
    }
}

