package com.bokecc.sskt.base.bean;

/**
 * One change to a user's permissions: whose, which permission changed, the new permissions and the change's
 * sequence number (a later change has a larger one).
 */
public class UserSettingResult {
    /**
     * settingSeq is boxed for its getter but set from an int, so it is never null. Compare two
     * results' sequence numbers to keep only the later change.
     */
    private final String userId;
    private final UserSetting userSetting;
    private final Integer settingSeq;
    private final String changed;

    public UserSettingResult(String userId, String changed, int settingSeq, UserSetting userSetting) {
        this.userId = userId;
        this.changed = changed;
        this.settingSeq = settingSeq;
        this.userSetting = userSetting;
    }

    public String getUserId() {
        return userId;
    }

    public UserSetting getUserSetting() {
        return userSetting;
    }

    public Integer getSettingSeq() {
        return settingSeq;
    }

    public String getChanged() {
        return changed;
    }
}
