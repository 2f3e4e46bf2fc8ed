/*
 * Abstract list fragment on top of BaseFragment: initView finds the RecyclerView by getRecyclerId,
 * lets the subclass fill datas through initDatas, then builds a vertical list whose adapter shares
 * that same list. Rows whose ItemData type is negative render as title rows, and all other rows
 * render as clickable cards. A card click reports its adapter position back to the fragment, which
 * maps it to the ItemData and passes both to handleItemClick. Because the adapter keeps the list
 * object itself, later edits to datas appear once the adapter is notified.
 */
package com.bokecc.dwlivedemo.testsdk.base;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.dwlivedemo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用UI规范fragment
 */
public abstract class BaseRecyclerFragment extends BaseFragment {

    /**
     * Filled by the subclass in initDatas; this same instance becomes the adapter's backing list.
     */
    protected List<ItemData> datas = new ArrayList<>();
    protected RecyclerView recyclerView;
    protected MyAdapter adapter;

    @Override
    protected void initView(View rootView) {
        recyclerView = rootView.findViewById(getRecyclerId());
        // Must run before the adapter is built so the first layout pass already sees the
        // subclass's items.
        initDatas();
        adapter = new MyAdapter(getContext(), datas);
        //设置 RecyclerView 的布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position comes from the adapter, which indexes this same list, so it maps
                // straight back to the tapped item.
                ItemData itemData = datas.get(position);
                handleItemClick(position, itemData);
            }
        });
    }

    protected abstract void handleItemClick(int position, ItemData itemData);

    protected abstract int getRecyclerId();

    protected abstract void initDatas();

    public static class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<ItemData> datas;
        /**
         * View-type marker for title rows; it differs from the 0 that the default getItemViewType
         * returns, which keeps title rows and cards apart.
         */
        private static final int ITEM_TITLE = 20;
        private final Context context;

        public MyAdapter(Context context, List<ItemData> datas) {
            this.datas = datas;
            this.context = context;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Title rows and cards inflate different layouts and holders, chosen by the type from
            // getItemViewType.
            if (viewType == ITEM_TITLE) {
                View view = LayoutInflater.from(context).inflate(R.layout.rv_item_list_title, parent, false);
                return new TitleHolder(view);
            }
            View view = LayoutInflater.from(context).inflate(R.layout.rv_item_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ItemData itemData = datas.get(position);
            if (holder instanceof ViewHolder) {
                ViewHolder viewHolder = ((ViewHolder) holder);
                viewHolder.textView.setText(itemData.desc);
                // isCheck selects the highlight background. The else branch resets the background
                // to white because holders are recycled and may still carry a previous row's
                // color.
                if (itemData.isCheck) {
                    viewHolder.item_card_item.setBackgroundColor(Color.parseColor("#FF8C00"));
                } else {
                    viewHolder.item_card_item.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
                viewHolder.item_card_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener != null) {
                            // Both the listener field and the position are read at click time. So
                            // a listener set after setAdapter still receives clicks, and a row
                            // that moved since binding reports its current position.
                            mItemClickListener.onItemClick(holder.getAdapterPosition());
                        }
                    }
                });
            } else if (holder instanceof TitleHolder) {
                ((TitleHolder) holder).textView.setText(itemData.desc);
            }
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Example: an ItemData with type -1 becomes a title row, while type 0 or 5 falls
            // through to the default 0 and becomes a card.
            if (datas.get(position).type < 0) {
                return ITEM_TITLE;
            }
            return super.getItemViewType(position);
        }

        private static class TitleHolder extends RecyclerView.ViewHolder {
            private final TextView textView;

            public TitleHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.rv_item_title);
            }
        }

        private static class ViewHolder extends RecyclerView.ViewHolder {

            private final TextView textView;
            private CardView item_card_item;

            public ViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.item_text);
                item_card_item = itemView.findViewById(R.id.item_card_item);
            }
        }

        private ItemClickListener mItemClickListener;

        public void setOnItemClickListener(ItemClickListener listener) {
            this.mItemClickListener = listener;
        }
    }

    interface ItemClickListener {
        void onItemClick(int position);
    }
}
