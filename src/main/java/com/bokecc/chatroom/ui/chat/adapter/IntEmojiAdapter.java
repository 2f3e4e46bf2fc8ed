/*
 * Fills the array-backed BaseArrayAdapter with drawable resource ids for emoji. Each row uses the
 * cc_chat_item_emoji layout from getLayoutId, and bindView sets the entry as the image of its
 * cc_chat_id_item_emoji ImageView.
 */
package com.bokecc.chatroom.ui.chat.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bokecc.chatroom.R;
import com.bokecc.chatroom.ui.chat.render.ViewHolder;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

public class IntEmojiAdapter extends BaseArrayAdapter<Integer> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public IntEmojiAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cc_chat_item_emoji;
    }

    @Override
    public void bindView(ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 460, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ImageView iv = (ImageView) holder.findView(R.id.cc_chat_id_item_emoji);
        // setItems must have been called first; the entry is unboxed to a resource id.
        iv.setImageResource(items[position]);
    }
}
