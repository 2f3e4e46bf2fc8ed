/*
 * Carries one set of stream quality readings: rtt, pktLostRate, downLostRate, txQuality and
 * rxQuality as ints and akbps and vkbps as doubles. All start at zero and change only through the
 * setters, which store values with no range checks.
 */
package com.bokecc.sdk.mobile.live.pojo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

public class HDStreamQuality {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int rtt;
    private int pktLostRate;
    private int downLostRate;
    private int txQuality;
    private int rxQuality;
    /**
     * Double rather than int, so fractional values such as 12.5 are kept as set.
     */
    private double akbps;
    private double vkbps;

    public double getAkbps() {
        return akbps;
    }

    public int getDownLostRate() {
        return downLostRate;
    }

    public int getPktLostRate() {
        return pktLostRate;
    }

    public int getRtt() {
        return rtt;
    }

    public int getRxQuality() {
        return rxQuality;
    }

    public int getTxQuality() {
        return txQuality;
    }

    public double getVkbps() {
        return vkbps;
    }

    public void setAkbps(double akbps) {
        this.akbps = akbps;
    }

    public void setDownLostRate(int downLostRate) {
        this.downLostRate = downLostRate;
    }

    public void setPktLostRate(int pktLostRate) {
        this.pktLostRate = pktLostRate;
    }

    public void setRtt(int rtt) {
        this.rtt = rtt;
    }

    public void setRxQuality(int rxQuality) {
        this.rxQuality = rxQuality;
    }

    public void setTxQuality(int txQuality) {
        this.txQuality = txQuality;
    }

    public void setVkbps(double vkbps) {
        this.vkbps = vkbps;
    }

    @Override
    public String toString() {
        // When the patch hook supplies a supported result it is returned instead; otherwise all
        // seven fields print in declaration order, doubles with a decimal point, for example
        // akbps=0.0.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1342, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "HDStreamQuelity{" +
                "rtt=" + rtt +
                ", pktLostRate=" + pktLostRate +
                ", downLostRate=" + downLostRate +
                ", txQuality=" + txQuality +
                ", rxQuality=" + rxQuality +
                ", akbps=" + akbps +
                ", vkbps=" + vkbps +
                '}';
    }
}
