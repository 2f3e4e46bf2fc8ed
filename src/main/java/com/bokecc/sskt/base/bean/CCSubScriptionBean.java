package com.bokecc.sskt.base.bean;

/**
 * DOC
 */
public class CCSubScriptionBean {
    private Object/*?*/ stream;

    public Object/*?*/ getStream() {
        return stream;
    }
}

