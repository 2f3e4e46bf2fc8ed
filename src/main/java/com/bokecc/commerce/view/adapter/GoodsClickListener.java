/*
 * Receives a tap on a goods item: its adapter position and the item itself.
 */
package com.bokecc.commerce.view.adapter;

/**
 * 商品点击
 */
public interface GoodsClickListener<T> {

    void onGoodsClick(int position, T goods);
}
