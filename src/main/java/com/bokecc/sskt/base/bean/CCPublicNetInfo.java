/*
 * Holds one network status report: an action label, a readable quality text, delay, packet loss
 * and a type. setNetState derives the quality text from a delay by counting how many thresholds it
 * falls under. That delay is not stored, so setDelay must be called separately to record it.
 */
package com.bokecc.sskt.base.bean;

import com.bokecc.common.utils.Tools;
import com.bokecc.sskt.base.R;

public class CCPublicNetInfo {
    private String action = "netStatus";
    /**
     * Starts with the general quality text, so getNetState has a value before setNetState runs.
     */
    private String netState = Tools.getString(R.string.cc_netStatus_general);
    private int delay =0;
    private int packetLost = 0;
    private int type;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getNetState() {
        return netState;
    }

    public void setNetState(int delay) {
        // delay范围
        int count = 0;
        if (delay < 0) {
            count ++;
        }
        if (delay < 200) {
            count ++;
        }
        if (delay < 500) {
            count ++;
        }
        if (delay < 800) {
            count ++;
        }
        if (delay < 1000) {
            count ++;
        }
        if (count == 0) {
            netState = Tools.getString(R.string.cc_netStatus_very_bad);
        } else if (count == 1) {
            netState = Tools.getString(R.string.cc_netStatus_bad);
        } else if (count == 2) {
            netState = Tools.getString(R.string.cc_netStatus_general);
        } else if (count == 3) {
            netState = Tools.getString(R.string.cc_netStatus_good);
        } else if (count == 4) {
            netState = Tools.getString(R.string.cc_netStatus_very_good);
        } else if (count == 5) {
            netState = Tools.getString(R.string.cc_netStatus_supper_good);
        }
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getPacketLost() {
        return packetLost;
    }

    public void setPacketLost(int packetLost) {
        this.packetLost = packetLost;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
