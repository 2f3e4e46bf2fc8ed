/*
 * Two callbacks: a lottery's start carries no data, and its stop carries a JSON result.
 */
package com.zalrerex.sdk.event;

import org.json.JSONObject;

public interface HtLotteryListener {
    void lotteryStart();

    void lotteryStop(JSONObject result);
}
