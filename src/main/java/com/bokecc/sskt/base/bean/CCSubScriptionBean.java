package com.bokecc.sskt.base.bean;

import com.bokecc.stream.bean.CCStream;

/**
 * A stream this client subscribed to.
 */
public class CCSubScriptionBean {
    private CCStream stream;

    /**
     * Returns the held stream by reference, without copying it.
     */
    public CCStream getStream() {
        return stream;
    }
}

