/*
 * Carries the viewer's user code for the questionnaire service.
 */
package com.bokecc.questionnaire.pojo;

/**
 * 当前观众在问卷系统中的用户码
 */
public class UserCodeResponse {
    private String userCode;

    public String getUserCode() {
        return userCode;
    }
}
