package com.bokecc.sskt.base.bean;

/**
 * One round trip of the push socket's detection: when it was sent and how long it took.
 */
public class PushDetect {
    private long t;
    private long d;

    public long getT() {
        return t;
    }

    public long getD() {
        return d;
    }

    public void setT(long t) {
        this.t = t;
    }

    /**
     * The int overload widens d to long, so either setter fills the same field.
     */
    public void setD(int d) {
        this.d = d;
    }

    public void setD(long d) {
        this.d = d;
    }
}

