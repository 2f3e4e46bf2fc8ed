/*
 * Declares the live commerce manager: setToken supplies the interaction credentials, init takes
 * the CommerceListener, and the getGoods, getGoodsLink and getGoodsList requests sit beside
 * reConnect and release.
 */
package com.bokecc.commerce.impl;

import com.bokecc.commerce.CommerceListener;

/**
 * 直播带货管理
 */
public interface LiveManager {

    /**
     * 设置互动 token 与用户信息；pushEnabled 时注册商品推送事件
     */
    void setToken(String interactToken, String appid, String roomid, String userid, String username, boolean pushEnabled);

    void init(CommerceListener commerceListener);

    void reConnect();

    void release();

    /**
     * 获取商品详情
     */
    void getGoods(String goodsId);

    /**
     * 获取商品链接；type 0 列表点击，1 推荐商品点击
     */
    void getGoodsLink(int type, String goodsId);

    /**
     * 获取商品列表；refresh 时从第一页开始
     */
    void getGoodsList(boolean refresh);
}
