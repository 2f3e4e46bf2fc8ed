/*
 * Holds the endpoint addresses, each formed by adding a versioned path to one shared base;
 * ConfigRequest picks between the two list paths.
 */
package com.bokecc.gift.request;

public class GiftUrls {
    public final static String baseUrl = "https://gift-api.example";
    public final static String roomListUrl = baseUrl + "/v1/gift/room/list";
    public final static String accountListUrl = baseUrl + "/v1/gift/account/list";
    public final static String sendGiftUrl = baseUrl + "/v1/gift/account/send";
    public final static String historyUrl = baseUrl + "/v1/gift/account/history";
}
