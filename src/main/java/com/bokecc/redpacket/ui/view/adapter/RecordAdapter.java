/*
 * Binds a user's claim records to rows that show the packet name, the amount won formatted as
 * money, and the win time. The list given to the constructor or to setRecords is used directly,
 * and setRecords redraws all rows.
 */
package com.bokecc.redpacket.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.redpacket.R;
import com.bokecc.redpacket.pojo.UserRecordBean;
import com.bokecc.redpacket.ui.util.MoneyFormatter;

import java.util.List;

/**
 * DESC：领取记录列表适配器
 */
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordViewHolder> {


    private List<UserRecordBean.RecordsDTO> records;
    private Context context;

    public RecordAdapter(Context context, List<UserRecordBean.RecordsDTO> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        UserRecordBean.RecordsDTO dto = records.get(position);
        // For a null record, the holder's views are left as they were.
        if (dto != null) {
            holder.activityNameView.setText(dto.getRedName());
            holder.priceView.setText("" + MoneyFormatter.formatMoney(dto.getWinPrice()));
            holder.dateView.setText(dto.getWinTime());
        }
    }

    @Override
    public int getItemCount() {
        // size() is called with no null check, so the constructor needs a non-null list.
        return records.size();
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecordViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_record_interactive,parent,false));
    }

    /**
     * A null list is ignored and the current rows stay.
     */
    public void setRecords(List<UserRecordBean.RecordsDTO> infos) {
        if(infos == null){
            return;
        }
        this.records = infos;
        notifyDataSetChanged();
    }

    private OnItemClickListener<UserRecordBean.RecordsDTO> itemClickListener;

    public void setOnItemClickListener(OnItemClickListener<UserRecordBean.RecordsDTO> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not repeat findViewById.
     */
    static class RecordViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        TextView activityNameView,subTitleView, priceView, dateView;
        ImageView iconView;

        public RecordViewHolder(View inflate) {
            super(inflate);
            itemLayout = inflate.findViewById(R.id.rl_item);
            activityNameView = inflate.findViewById(R.id.tv_activity_name);
            subTitleView = inflate.findViewById(R.id.tv_sub_title);
            priceView = inflate.findViewById(R.id.tv_price);
            dateView = inflate.findViewById(R.id.tv_date);
            iconView = inflate.findViewById(R.id.iv_item_icon);
        }
    }
}
