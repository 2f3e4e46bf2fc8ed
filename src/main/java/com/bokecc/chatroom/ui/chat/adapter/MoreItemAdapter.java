/*
 * Shows the more panel's items in a RecyclerView, each with a name and an icon chosen by its
 * selected flag. setItems puts the beans into the adapter's own list and refreshes it.
 * onBindViewHolder sets the text, loads the select or unselect drawable with Glide using the
 * adapter's Context, and installs a click listener. A tap first calls the ItemClickListener with
 * the position, then flips that bean's selected flag and refreshes, so the icon swaps on the next
 * bind. The bean objects themselves are shared with the caller, so the flag change is visible
 * there too.
 */
package com.bokecc.chatroom.ui.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.chatroom.R;
import com.bokecc.chatroom.pojo.bean.CCInteractionViewBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MoreItemAdapter extends RecyclerView.Adapter<MoreItemAdapter.MoreItemViewHolder> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Never null: setItems replaces its contents, not the reference, so getItemCount works before
     * any items arrive.
     */
    private List<CCInteractionViewBean> items = new ArrayList<>();
    private ItemClickListener listener;
    private Context context;

    public MoreItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyRet = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 448, new Class[]{}, Integer.TYPE);
        if (proxyRet.isSupported) {
            return (Integer) proxyRet.result;
        }
        return items.size();
    }

    /**
     * The passed items are copied into the adapter's own list, so the caller's list is never
     * cleared and later changes to it show up only through another setItems.
     */
    public void setItems(List<CCInteractionViewBean> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 445, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }


    @Override
    public MoreItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyRet = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 446, new Class[]{ViewGroup.class, int.class}, MoreItemViewHolder.class);
        if (proxyRet.isSupported) {
            return (MoreItemViewHolder) proxyRet.result;
        }
        // Inflated with a null root, so the row's root layout params from XML are not applied and
        // RecyclerView gives it default ones.
        return new MoreItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_chat_item_more_layout, null));
    }

    @Override
    public void onBindViewHolder(MoreItemViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 447, new Class[]{MoreItemViewHolder.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Final so the click listener below can capture and toggle this bean.
        final CCInteractionViewBean item = items.get(position);
        holder.name.setText(item.getName());
        if (item.isSelect()) {
            Glide.with(context).load(item.getSelectDrawable()).into(holder.icon);
        } else {
            Glide.with(context).load(item.getUnSelectDrawable()).into(holder.icon);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 449, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Runs before the flag flips, so the listener sees the state the item had when
                // tapped; setItemClickListener must have been called before the first tap.
                listener.onItemClick(position);
                item.setSelect(!item.isSelect());
                // Rebinds every visible row rather than just the tapped one.
                notifyDataSetChanged();
            }
        });
    }

    public class MoreItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Package-private so onBindViewHolder can fill them directly.
         */
        ImageView icon;
        TextView name;

        public MoreItemViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.more_img);
            name = itemView.findViewById(R.id.more_name);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
