/*
 * Backs a BaseAdapter with a plain array, leaving subclasses to supply one layout id and fill each
 * row. getView passes the recycled view, parent and getLayoutId() to ViewHolder.obtain, lets
 * bindView fill that holder for the position, and returns the holder's item view. setItems only
 * swaps the array and does not notify observers.
 */
package com.bokecc.chatroom.ui.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bokecc.chatroom.ui.chat.render.ViewHolder;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

public abstract class BaseArrayAdapter<T> extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until setItems is called; getCount and getItem treat null as an empty list.
     */
    protected T[] items;
    protected Context context;

    public BaseArrayAdapter(Context context) {
        this.context = context;
    }

    public abstract int getLayoutId();

    public abstract void bindView(ViewHolder holder, int position);

    public void setItems(T[] items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids follow array order rather than item identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // PatchProxy.proxy can supply the view instead; when it reports isSupported, its result is
        // returned and the normal binding below is skipped.
        PatchProxyResult proxyRet = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 450, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxyRet.isSupported) {
            return (View) proxyRet.result;
        }
        ViewHolder holder = ViewHolder.obtain(context, convertView, parent, getLayoutId());
        bindView(holder, position);
        return holder.getItemView();
    }
}
