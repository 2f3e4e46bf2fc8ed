/*
 * Caches an inflated list item and the child views found in it. When no recycled view is given,
 * obtain inflates a new holder and stores it as the item view's tag; otherwise it returns the tag
 * of the recycled view. findView looks up a child by id once and then serves it from the cache.
 */
package com.bokecc.chatroom.ui.chat.render;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

/**
 * 保存item的 视图缓存 和 通过id获取视图
 */
public class ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** 视图缓存 */
    private final SparseArray<View> views;
    private View itemView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        views = new SparseArray<>();
        // The parent supplies layout params, but the view is not attached to it here.
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        itemView.setTag(this);
    }


    /**
     * A non-null convertView must have come from obtain, or the tag cast fails; layoutId is
     * ignored on reuse, so it must match the recycled view's layout.
     */
    public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, convertView, parent, new Integer(layoutId)}, null, ViewHolder.changeQuickRedirect, true, 645, new Class[]{Context.class, View.class, ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        if (result.isSupported) {
            return (ViewHolder) result.result;
        } else if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        } else {
            return (ViewHolder) convertView.getTag();
        }
    }


    /**
     * The cast to T is unchecked, so asking for the wrong view type fails at the caller's
     * assignment.
     */
    public <T extends View> T findView(int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id)}, this, ViewHolder.changeQuickRedirect, false, 646, new Class[]{Integer.TYPE}, View.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }
}
