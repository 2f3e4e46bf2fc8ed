/*
 * Red packet service endpoints, each being BASE_URL plus a path; the style request spells out its
 * own full URL, so changing BASE_URL leaves that one untouched.
 */
package com.bokecc.redpacket.request;

public class ApiUrls {
    public static final String BASE_URL = "https://interactive-red.service.example";
    public static final String DETAIL_URL = BASE_URL + "/red/api/activity/detail";// 获取红包详情
    public static final String WIN_RANK_URL = BASE_URL + "/red/api/activity/win/rank";// 获取红包排行榜
    public static final String ROB_URL = BASE_URL + "/red/api/activity/rob";// 抢红包
    public static final String USER_RECORDS_URL = BASE_URL + "/red/api/activity/user/records";// 获取我的抢红包记录
}
