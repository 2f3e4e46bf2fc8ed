/*
 * Click callback for one list item of type T.
 */
package com.bokecc.questionnaire.ui.adapter;

/**
 * 列表条目点击
 */
public interface OnItemClickListener<T> {

    void onItemClick(T item);
}
