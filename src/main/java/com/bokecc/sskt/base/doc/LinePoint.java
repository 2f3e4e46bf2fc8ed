package com.bokecc.sskt.base.doc;

/**
 * One point of a drawn line, in the page's coordinates.
 */
public class LinePoint {
    /**
     * Public mutable fields with no constructor; a new point starts at 0, 0.
     */
    public float x;
    public float y;
}
