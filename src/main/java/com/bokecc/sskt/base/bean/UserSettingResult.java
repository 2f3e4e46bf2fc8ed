package com.bokecc.sskt.base.bean;

/**
 * DOC
 */
public class UserSettingResult {
    private String userId;
    private UserSetting userSetting;
    private Integer settingSeq;
    private Object/*?*/ changed;

    public String getUserId() {
        return userId;
    }

    public UserSetting getUserSetting() {
        return userSetting;
    }

    public Integer getSettingSeq() {
        return settingSeq;
    }

    public Object/*?*/ getChanged() {
        return changed;
    }
}

