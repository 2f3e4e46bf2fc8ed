/*
 * Click callback that passes the clicked position along with the item's data.
 */
package com.bokecc.redpacket.ui.view.adapter;

/**
 * 列表条目点击
 */
public interface OnItemClickListener<T> {

    void onItemClick(int position, T data);
}
