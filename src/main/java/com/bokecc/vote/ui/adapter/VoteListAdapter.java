/*
 * Shows a list of votes as rows with a title, a creation time and a started-or-ended badge, and
 * forwards a row tap to an OnItemClickListener together with that row's vote. setList swaps the
 * data and redraws all rows. The listener is read at tap time, so it can be set or replaced after
 * rows are bound.
 */
package com.bokecc.vote.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.vote.R;
import com.bokecc.vote.pojo.VoteResult;

import java.util.List;

public class VoteListAdapter extends RecyclerView.Adapter<VoteListAdapter.MyViewHolder> {

    // Hot-patch hook: when a patch is loaded, PatchProxy may replace a method's body
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    /**
     * Rows are bound from this list as given; null entries count as rows but are not bound.
     */
    private List<VoteResult> mList;
    private OnItemClickListener<VoteResult> mItemClickListener;

    public VoteListAdapter(Context context, List<VoteResult> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // When a patch handles the call its holder is returned; otherwise the row layout is
        // inflated without attaching, leaving attachment to RecyclerView.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, 94, new Class[]{ViewGroup.class, Integer.TYPE}, MyViewHolder.class);
        if (patchProxyResult.isSupported) {
            return (MyViewHolder) patchProxyResult.result;
        }
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_vote_list_interactive, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, 95, new Class[]{MyViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null entry skips binding, so the recycled row keeps its previous content and click
        // handler.
        VoteResult bean = mList.get(position);
        if (bean != null) {

            holder.tvTitle.setText(bean.getTitle());
            holder.tvTime.setText(bean.getCreateTime());
            // Status 1 gets the starting icon, text and primary text color; every other status
            // value falls into the ended style.
            if (bean.getStatus() == 1) {
                holder.ivIcon.setImageResource(R.drawable.icon_vote_starting);
                holder.tvIconText.setText(mContext.getResources().getString(R.string.str_vote_list_starting));
                holder.tvIconText.setTextColor(mContext.getResources().getColor(R.color.color_primary_text));
            } else {
                holder.ivIcon.setImageResource(R.drawable.icon_vote_end);
                holder.tvIconText.setText(mContext.getResources().getString(R.string.str_vote_list_end));
                holder.tvIconText.setTextColor(mContext.getResources().getColor(R.color.color_disable_text));
            }

            // The handler captures this row's vote and is replaced on each rebind.
            holder.llItem.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 98, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // With no listener set, a tap does nothing.
                    if(mItemClickListener!=null){
                        mItemClickListener.onItemClick(bean);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 96, new Class[0], Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        return this.mList.size();
    }

    /**
     * Replaces the list reference and redraws every row, unless a patch handles the call.
     */
    public void setList(List<VoteResult> list) {
        if (!PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 97, new Class[]{List.class}, Void.TYPE).isSupported) {
            this.mList = list;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener<VoteResult> listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Views are looked up once per holder and reused as rows scroll.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llItem;
        TextView tvTitle;
        TextView tvTime;
        ImageView ivIcon;
        TextView tvIconText;

        public MyViewHolder(View view) {
            super(view);
            llItem = view.findViewById(R.id.ll_item);
            tvTitle = view.findViewById(R.id.tv_title);
            tvTime = view.findViewById(R.id.tv_time);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvIconText = view.findViewById(R.id.tv_icon_text);
        }

    }
}
