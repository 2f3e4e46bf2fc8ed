/*
 * Endpoints of the like service; ADD_URL ends in a slash so the count is appended as a path
 * segment, e.g. /like/add/5.
 */
package com.bokecc.like.request;

public class LikeUrls {

    public static final String BASE_URL = "https://interactive-like.example";

    // 获取配置
    public static final String CONFIG_URL = BASE_URL + "/like/config";

    // 点赞
    public static final String ADD_URL = BASE_URL + "/like/add/";

}
