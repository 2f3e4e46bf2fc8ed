/*
 * Binds a ranking list to rows. The first three positions get gold, silver and copper icons. The
 * row whose user id equals the current user's is shown in red with a (我) suffix. The amount is
 * formatted as money when the red-packet kind is 1 and shown as a plain number otherwise.
 */
package com.bokecc.redpacket.ui.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.redpacket.R;
import com.bokecc.redpacket.pojo.RankListBean;
import com.bokecc.redpacket.ui.util.MoneyFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * DESC：排行榜更新列表适配器
 */
public class RankAdapter extends RecyclerView.Adapter<RankAdapter.RankViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<RankListBean.RecordsDTO> records;
    private String currentUserId = "";

    public RankAdapter(Context context, String userId) {
        this.records = new ArrayList<>();
        this.context = context;
        this.currentUserId = userId;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list as given and redraws every row; a null list is allowed, and
     * getItemCount then reports zero rows.
     */
    public void setRecords(List<RankListBean.RecordsDTO> infos) {
        this.records = infos;
        notifyDataSetChanged();
    }

    @Override
    public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.red_packet_rank_item_interactive, parent, false);
        return new RankViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RankViewHolder holder, int position) {
        RankListBean.RecordsDTO recordsDTO = records.get(position);
        // The icon depends only on position, so the order of the list decides who gets gold,
        // silver and copper.
        if (position == 0) {
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankIcon.setImageResource(R.mipmap.red_packet_gold);
        } else if (position == 1) {
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankIcon.setImageResource(R.mipmap.red_packet_silver);

        } else if (position == 2) {
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankIcon.setImageResource(R.mipmap.red_packet_copper);
        } else {
            // INVISIBLE clears an icon left over from a recycled top-three row while keeping its
            // space, so names stay aligned.
            holder.rankIcon.setVisibility(View.INVISIBLE);
        }
        // equals is called on currentUserId, so a record with a null user id simply counts as
        // another user.
        if (currentUserId.equals(recordsDTO.getUserId())) {
            holder.nameView.setTextColor(Color.parseColor("#F25642"));
            holder.nameView.setText(recordsDTO.getUserName() + "(我)");
        } else {
            holder.nameView.setTextColor(Color.parseColor("#333333"));
            // An empty name leaves the view's current text in place; only the colour is updated.
            if (!TextUtils.isEmpty(recordsDTO.getUserName())) {
                holder.nameView.setText(recordsDTO.getUserName());
            }
        }
        // Kind 1 amounts go through MoneyFormatter; any other kind prints the raw value.
        if (recordsDTO.getRedKind() == 1) {
            holder.creditView.setText(MoneyFormatter.formatMoney(recordsDTO.getWinPrice()));
        } else {
            holder.creditView.setText(String.valueOf(recordsDTO.getWinPrice()));
        }
    }

    @Override
    public int getItemCount() {
        if (records == null) {
            return 0;
        }
        return records.size();
    }

    /**
     * item view holder
     */
    final class RankViewHolder extends RecyclerView.ViewHolder {

        TextView nameView, creditView;
        ImageView rankIcon;

        RankViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_rank_name);
            rankIcon = itemView.findViewById(R.id.iv_rank);
            creditView = itemView.findViewById(R.id.tv_rank_credit);
        }
    }

}
