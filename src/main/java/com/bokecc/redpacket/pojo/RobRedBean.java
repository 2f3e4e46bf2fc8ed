/*
 * Carries the result of an attempt to grab a red packet as one integer read from the "robResult"
 * key of a JSON object. A null response or a missing key leaves it at 0, and optInt also turns a
 * present non-numeric value into 0.
 */
package com.bokecc.redpacket.pojo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢红包结果
 */
public class RobRedBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int robResult;//抢红包结果

    public RobRedBean(JSONObject response) throws JSONException {
        if (response != null) {
            if (response.has("robResult")) {
                this.robResult = response.optInt("robResult");
            }
        }

    }

    public int getRobResult() {
        return this.robResult;
    }

    public void setRobResult(int robResult) {
        this.robResult = robResult;
    }

    /**
     * Returns PatchProxy's result when it reports isSupported; otherwise the text shows the field
     * value.
     */
    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "RobRedBean{robResult=" + this.robResult + '}';
    }
}
