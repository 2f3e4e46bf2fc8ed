/*
 * Integer rather than int, so a missing existence stays null instead of 0.
 */
package com.bokecc.questionnaire.pojo;

/**
 * 问卷是否已提交：1 已提交，0 未提交
 */
public class ExistenceResponse {
    private Integer existence;

    public Integer getExistence() {
        return existence;
    }
}
