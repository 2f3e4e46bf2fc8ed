/*
 * Parses a lottery push into its id, type, prize, online count and participants, accepting the
 * fields either at the top level or wrapped in a data object. Status and the win result are not
 * read from the JSON: they start as 0 and null and are set later through setters. equals and
 * hashCode work on the id and status, and equals also compares the have-lottery flag. As a result,
 * two pushes for one lottery in the same state compare equal even when their prizes or users
 * differ.
 */
package com.bokecc.sdk.mobile.live.pojo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一次抽奖：编号、类型、状态（0 创建，1 取消，2 完成）、奖品与参与者；完成后带中奖信息。
 */
public class LotteryAction {
    private String lotteryId;
    private int lotteryType;
    private int lotteryStatus;
    private boolean haveLottery;
    private String prizeName;
    private String prizeNum;
    private String onlineNumber;
    private final List<LotteryUserInfo> userInfos = new ArrayList<>();
    private LotteryWinInfo lotteryWinInfo;

    /** {lotteryId|id, lotteryType, prize:{name, num}, onlineNumber, users:[...]}, also as {data:{...}}. */
    public LotteryAction(JSONObject lottery) {
        // When a data object is present, its fields are used and the outer object's fields are
        // ignored.
        JSONObject data = lottery.optJSONObject("data");
        if (data == null) {
            data = lottery;
        }
        // lotteryId is preferred over id. optString gives the empty string when neither key
        // exists, so this field is never null and equals and hashCode can call methods on it
        // directly.
        lotteryId = data.has("lotteryId") ? data.optString("lotteryId") : data.optString("id");
        lotteryType = data.optInt("lotteryType");
        // Without an explicit haveLottery flag, the value follows the id: a non-empty id gives
        // true and an empty one gives false.
        haveLottery = data.optBoolean("haveLottery", !lotteryId.isEmpty());
        JSONObject prize = data.optJSONObject("prize");
        // Without a prize object, prizeName and prizeNum stay null rather than empty.
        if (prize != null) {
            prizeName = prize.optString("name");
            prizeNum = prize.optString("num");
        }
        onlineNumber = data.optString("onlineNumber");
        JSONArray users = data.optJSONArray("users");
        // A missing users array leaves the list empty. Elements that are not objects are skipped.
        for (int i = 0; users != null && i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            if (user != null) {
                userInfos.add(new LotteryUserInfo(user));
            }
        }
    }

    public String getLotteryId() {
        return lotteryId;
    }

    public int getLotteryType() {
        return lotteryType;
    }

    public void setLotteryType(int lotteryType) {
        this.lotteryType = lotteryType;
    }

    public int getLotteryStatus() {
        return lotteryStatus;
    }

    public void setLotteryStatus(int lotteryStatus) {
        this.lotteryStatus = lotteryStatus;
    }

    public boolean isHaveLottery() {
        return haveLottery;
    }

    public void setHaveLottery(boolean haveLottery) {
        this.haveLottery = haveLottery;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public String getPrizeNum() {
        return prizeNum;
    }

    public String getOnlineNumber() {
        return onlineNumber;
    }

    public List<LotteryUserInfo> getUserInfos() {
        return userInfos;
    }

    public LotteryWinInfo getLotteryWinInfo() {
        return lotteryWinInfo;
    }

    public void setLotteryWinInfo(LotteryWinInfo lotteryWinInfo) {
        this.lotteryWinInfo = lotteryWinInfo;
    }

    /** The same lottery in the same state (what the repetition filter compares). */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LotteryAction)) {
            return false;
        }
        LotteryAction other = (LotteryAction) o;
        return lotteryStatus == other.lotteryStatus && haveLottery == other.haveLottery
                && lotteryId.equals(other.lotteryId);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals except haveLottery, so equal objects still hash alike.
        return lotteryId.hashCode() * 31 + lotteryStatus;
    }
}
