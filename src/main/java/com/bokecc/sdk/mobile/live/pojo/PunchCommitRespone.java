/*
 * Mutable pair of flags for a check-in submit result. Both start false and are set separately, so
 * a repeat can be reported together with either success value.
 */
package com.bokecc.sdk.mobile.live.pojo;

/**
 * 提交签到的结果：是否成功、是否重复签到。
 */
public class PunchCommitRespone {
    private boolean success;
    private boolean repeat;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }
}
