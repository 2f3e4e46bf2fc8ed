/*
 * Fixed addresses of the questionnaire service calls.
 */
package com.bokecc.questionnaire.request;

/**
 * 问卷接口地址
 */
public class FormUrls {
    /**
     * Every other URL is built from BASE_URL plus a path, so changing BASE_URL moves all of them
     * together.
     */
    public static final String BASE_URL = "https://interactive-form.example";
    public static final String PUSH_LIST_URL = BASE_URL + "/form/push/list";
    public static final String DETAIL_URL = BASE_URL + "/form/detail";
    public static final String STS_URL = BASE_URL + "/form/sts";
    public static final String SUBMIT_URL = BASE_URL + "/form/submit";
    public static final String EXISTENCE_URL = BASE_URL + "/form/existence";
    public static final String USER_CODE_URL = BASE_URL + "/form/user/code";
}
