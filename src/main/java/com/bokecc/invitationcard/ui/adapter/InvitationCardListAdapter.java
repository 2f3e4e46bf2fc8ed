/*
 * Shows the card thumbnails in a RecyclerView and forwards taps. Each row loads its card's
 * thumbnail with Glide, marks the chosen card through the view's selected state, and reports the
 * position and card to the listener given to setOnItemClickListener. Nothing here changes the
 * select flags, so a changed flag shows only after setList or another notify.
 */
package com.bokecc.invitationcard.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.invitationcard.R;
import com.bokecc.invitationcard.pojo.InvitationCardDataBean;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The row of card thumbnails; a tap reports the card to show.
 */
public class InvitationCardListAdapter extends RecyclerView.Adapter<InvitationCardListAdapter.CardHolder> {
    private final Context mContext;
    /**
     * May be null, in which case getItemCount reports 0 and nothing is bound. The caller's list is
     * kept by reference, not copied.
     */
    private List<InvitationCardDataBean> mList;
    private OnItemClickListener<InvitationCardDataBean> mListener;

    public InvitationCardListAdapter(Context context, List<InvitationCardDataBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setList(List<InvitationCardDataBean> list) {
        this.mList = list;
        // Rebinds every row, so all thumbnails and selection states are redrawn. This is also the
        // way to show changed select flags in the same list.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<InvitationCardDataBean> listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(mContext).inflate(R.layout.item_invitation_card_list_interactive, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, final int position) {
        final InvitationCardDataBean bean = mList.get(position);
        Glide.with(mContext).load(bean.getThumbnail()).into(holder.ivThumbnail);
        // Set on every bind, true or false, so a recycled holder doesn't keep the previous card's
        // selection.
        holder.ivThumbnail.setSelected(bean.isSelect());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if (mListener != null) {
                    mListener.onItemClick(position, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final ImageView ivThumbnail;

        CardHolder(View view) {
            super(view);
            ivThumbnail = view.findViewById(R.id.iv_invitation_card_thumbnail);
        }
    }
}
