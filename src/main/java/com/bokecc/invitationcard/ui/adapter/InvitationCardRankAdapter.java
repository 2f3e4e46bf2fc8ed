/*
 * Lists the invitation rank in a RecyclerView. Each row shows the place, the inviter's head (a
 * default icon while it loads), the name and the invite count, and the viewer's own entry is
 * marked through the row's selected state. The adapter owns its list and only grows it through
 * add, which appends and notifies just the new range, so more entries can arrive without rebinding
 * the rows already shown.
 */
package com.bokecc.invitationcard.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.invitationcard.R;
import com.bokecc.invitationcard.pojo.InvitationCardRankBean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The invitation rank: place, head, name and how many viewers each one invited.
 */
public class InvitationCardRankAdapter extends RecyclerView.Adapter<InvitationCardRankAdapter.RankHolder> {
    private final Context mContext;
    /**
     * Owned here and never null, so getItemCount needs no null check; nothing removes entries.
     */
    private final List<InvitationCardRankBean> mList = new ArrayList<>();

    public InvitationCardRankAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Appends the entries; null adds nothing.
     */
    public void add(List<InvitationCardRankBean> list) {
        if (list == null) {
            return;
        }
        // Example: with 10 rows shown, adding 5 notifies positions 10 to 14 only.
        int start = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @NonNull
    @Override
    public RankHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RankHolder(LayoutInflater.from(mContext).inflate(R.layout.item_invitation_card_rank_interactive, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RankHolder holder, int position) {
        InvitationCardRankBean bean = mList.get(position);
        // The place is the position plus one, so it follows the order in which entries were added,
        // not any field of the entry.
        holder.tvRank.setText(String.valueOf(position + 1));
        holder.tvName.setText(bean.getFromUsername());
        holder.tvCount.setText(String.valueOf(bean.getCount()));
        // Reset on every bind, because holders are reused and would otherwise keep another row's
        // highlight.
        holder.itemView.setSelected(bean.isSelf());
        Glide.with(mContext).load(bean.getFromHeadUrl())
                .placeholder(R.drawable.icon_invitation_card_head_default_icon)
                .into(holder.ivHead);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class RankHolder extends RecyclerView.ViewHolder {
        final TextView tvRank;
        final ImageView ivHead;
        final TextView tvName;
        final TextView tvCount;

        RankHolder(View view) {
            super(view);
            tvRank = view.findViewById(R.id.tv_invitation_rank_num);
            ivHead = view.findViewById(R.id.iv_invitation_rank_head);
            tvName = view.findViewById(R.id.tv_invitation_rank_name);
            tvCount = view.findViewById(R.id.tv_invitation_rank_count);
        }
    }
}
