/*
 * Immutable pair of a form item's position and the text the winner entered for it, carried
 * unchanged.
 */
package com.bokecc.sdk.mobile.live.pojo;

/**
 * 中奖后提交的一项信息：第几项、填写的值。
 */
public class LotteryCommitInfo {
    private final int index;
    private final String value;

    public LotteryCommitInfo(int index, String value) {
        this.index = index;
        this.value = value;
    }

    public int getIndex() {
        return index;
    }

    public String getValue() {
        return value;
    }
}
