/*
 * Builds the token and push-node endpoint URLs by appending fixed paths to one shared host
 * constant.
 */
package com.bokecc.interact;

/**
 * 新版api接口地址
 *
 */
public class ApiUrls {
    public static final String API_HOST = "https://api-interactive-token.example";


    public static final String TOKEN_URL = API_HOST + "/v2/token";//获取token新接口
    public static final String PUSHER_NODES_URL = API_HOST + "/v2/pusher/nodes";//获取IM节点的新接口
}
