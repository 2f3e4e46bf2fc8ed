package com.bokecc.commerce;

import com.bokecc.commerce.pojo.CCGoodsModel;

import java.util.List;

/**
 * Results of the commerce manager: goods list pages, one goods, product links and the pushes of
 * the room.
 */
public abstract class CommerceListener {

    public abstract void onInitSuccess(List<CCGoodsModel> list);

    public abstract void onInitFailure();

    /**
     * 商品列表（共 totalCount 个，list 为已加载的全部商品）
     */
    public abstract void onCommerceList(int totalCount, List<CCGoodsModel> list);

    /**
     * 单个商品详情
     */
    public abstract void onCommerce(CCGoodsModel model);

    public abstract void onGoodsLink(String link);

    /**
     * 商品推送（live_commerce_push）
     */
    public abstract void onCommercePush(long goodsId);

    /**
     * 取消推送（live_commerce_push_del）
     */
    public abstract void onCommercePushDel(long goodsId);

    public abstract void onFail(String message);

    /**
     * 连接互动服务器成功回调
     */
    public void onConnect() {
    }

    public abstract void onConnectFailure();
}
