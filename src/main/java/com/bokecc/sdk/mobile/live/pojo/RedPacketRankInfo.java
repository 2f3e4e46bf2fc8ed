/*
 * Holds a live red-packet ranking read from a JSON object: the totals, plus a list of per-user
 * entries. The constructor reads each key only when it is present and builds one RedPacketRankBean
 * per array element. It then sorts that list so the largest amount comes first. Getters and
 * setters expose the values afterwards, and each toString first lets PatchProxy supply a result
 * before building its own text.
 */
package com.bokecc.sdk.mobile.live.pojo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 红包实时排名数据
 * userCount 红包个数
 * totalAmount 总金额
 * remainAmount 剩余金额
 * 用户金额排行数据  userName 用户名  amount 金额
 * </p>
 */

public class RedPacketRankInfo {
    /**
     * Passed to every PatchProxy.proxy call in this class; whenever the returned result is not
     * marked supported, the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null when the JSON has no rankList key; otherwise it is a new list, which may be
     * empty.
     */
    private List<RedPacketRankBean> rankList;
    /**
     * Kept as the raw string from the JSON; no numeric parsing is done on it or on remainAmount.
     */
    private String totalAmount;
    private String remainAmount;
    private int userCount;

    public List<RedPacketRankBean> getRankList() {
        return rankList;
    }

    public String getRemainAmount() {
        return remainAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setRankList(List<RedPacketRankBean> rankList) {
        this.rankList = rankList;
    }

    public void setRemainAmount(String remainAmount) {
        this.remainAmount = remainAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    /**
     * A null object leaves every field at its default: null strings, a null list and userCount 0.
     * Keys that exist are read with opt methods, so a present but mistyped value gives the opt
     * default rather than throwing; for example, userCount "abc" becomes 0.
     */
    public RedPacketRankInfo(JSONObject rankInfo) {
        if (rankInfo != null) {
            if (rankInfo.has("totalAmount")) {
                this.totalAmount = rankInfo.optString("totalAmount");
            }
            if (rankInfo.has("remainAmount")) {
                this.remainAmount = rankInfo.optString("remainAmount");
            }
            if (rankInfo.has("userCount")) {
                this.userCount = rankInfo.optInt("userCount");
            }
            if (rankInfo.has("rankList")) {
                JSONArray jsonArray = rankInfo.optJSONArray("rankList");
                rankList = new ArrayList<RedPacketRankBean>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        // A JSONException while reading an element is printed and that element is
                        // skipped, so the list can end up shorter than the array.
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        RedPacketRankBean redPacketRankBean = new RedPacketRankBean(jsonObject);
                        rankList.add(redPacketRankBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // 排序
                if (rankList != null && rankList.size() > 1) {
                    Collections.sort(rankList, new Comparator<RedPacketRankBean>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public int compare(RedPacketRankBean first, RedPacketRankBean second) {
                            PatchProxyResult result = PatchProxy.proxy(new Object[]{first, second}, this,
                                    changeQuickRedirect, false, 1413,
                                    new Class[]{RedPacketRankBean.class, RedPacketRankBean.class}, int.class);
                            if (result.isSupported) {
                                return (Integer) result.result;
                            }
                            // Descending by amount: with first at 5 and second at 12, the result
                            // is 12 - 5 = 7, which is positive, so the 12 entry sorts ahead.
                            return second.getAmount() - first.getAmount();
                        }
                    });
                }
            }
        }
    }

    /**
     * A non-static inner class, so each entry is tied to the RedPacketRankInfo that built it; it
     * holds one user's name, id and amount.
     */
    public class RedPacketRankBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String userName;
        private int amount;
        private String userId;

        public int getAmount() {
            return amount;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * Follows the same rule as the outer constructor: absent keys keep their defaults, which
         * are null strings and amount 0.
         */
        public RedPacketRankBean(JSONObject jsonObject) {
            if (jsonObject != null) {
                if (jsonObject.has("userName")) {
                    this.userName = jsonObject.optString("userName");
                }
                if (jsonObject.has("amount")) {
                    this.amount = jsonObject.optInt("amount");
                }
                if (jsonObject.has("userId")) {
                    this.userId = jsonObject.optString("userId");
                }
            }
        }

        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1414,
                    new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // userId is not part of this text.
            return "RedPacketRankBean{" +
                    "userName='" + userName + '\'' +
                    ", amount=" + amount +
                    '}';
        }
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1412,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // rankList is embedded through the list's own toString, which calls toString on each
        // entry.
        return "RedPacketRankInfo{" +
                "userCount=" + userCount +
                ", totalAmount='" + totalAmount + '\'' +
                ", remainAmount='" + remainAmount + '\'' +
                ", rankList=" + rankList +
                '}';
    }
}
