/*
 * Parses a lottery result: the winner flag, the prize, the viewer's own entry and the list of
 * winners. A missing prize or ownUserInfo object leaves that field null, while a missing list only
 * leaves userInfos empty. Callers therefore must null-check getPrize and getOwnUserInfo but can
 * iterate getUserInfos directly.
 */
package com.bokecc.sdk.mobile.live.pojo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一次抽奖的结果：奖品、中奖者，以及自己是否中奖（中奖时带自己的兑奖码）。
 */
public class LotteryWinInfo {
    private final boolean winner;
    private final Prize prize;
    private final LotteryUserInfo ownUserInfo;
    private final List<LotteryUserInfo> userInfos = new ArrayList<>();

    /** {isWinner, prize:{name, num}, ownUserInfo:{...}, userInfos:[...]} */
    public LotteryWinInfo(JSONObject win) {
        // A missing isWinner key gives false.
        winner = win.optBoolean("isWinner");
        JSONObject prizeObj = win.optJSONObject("prize");
        prize = prizeObj == null ? null : new Prize(prizeObj);
        JSONObject own = win.optJSONObject("ownUserInfo");
        ownUserInfo = own == null ? null : new LotteryUserInfo(own);
        JSONArray users = win.optJSONArray("userInfos");
        for (int i = 0; users != null && i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            if (user != null) {
                userInfos.add(new LotteryUserInfo(user));
            }
        }
    }

    public boolean isWinner() {
        return winner;
    }

    public Prize getPrize() {
        return prize;
    }

    public LotteryUserInfo getOwnUserInfo() {
        return ownUserInfo;
    }

    public List<LotteryUserInfo> getUserInfos() {
        return userInfos;
    }

    /** 奖品 */
    public static class Prize {
        private final String name;
        private final int num;

        Prize(JSONObject prize) {
            name = prize.optString("name");
            // LotteryAction keeps the prize count as a string, but here num is read as an int, so
            // a missing or non-numeric value becomes 0.
            num = prize.optInt("num");
        }

        public String getName() {
            return name;
        }

        public int getNum() {
            return num;
        }
    }
}
