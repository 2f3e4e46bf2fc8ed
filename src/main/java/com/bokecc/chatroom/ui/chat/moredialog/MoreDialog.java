/*
 * Bottom-anchored dialog showing a grid of interaction items: the fixed default "公告" item first,
 * then any extra items set through setExtraItems. onCreate builds this merged list and sizes the
 * RecyclerView to the screen width and to a height stepped by item count. It then hands the list
 * to a MoreItemAdapter. A tap on a default item goes to the OnMoreItemSelectedListener given to
 * the constructor, and a tap on an extra item goes to that bean's own onClickListener; either way
 * the dialog then dismisses. onCreate reads extraItems only once, so setExtraItems takes effect
 * only if called before the dialog is first created or shown.
 */
package com.bokecc.chatroom.ui.chat.moredialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.chatroom.R;
import com.bokecc.chatroom.pojo.bean.CCInteractionViewBean;
import com.bokecc.chatroom.ui.chat.adapter.MoreItemAdapter;
import com.bokecc.chatroom.ui.chat.render.DisplayUtils;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class MoreDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    private MoreItemAdapter adapter;
    private RecyclerView recyclerView;
    private Context context;
    private OnMoreItemSelectedListener listener;
    private ArrayList<CCInteractionViewBean> defaultItems;
    // 扩展item集合，不包含默认item的集合
    private List<CCInteractionViewBean> extraItems = new ArrayList<>();

    public interface OnMoreItemSelectedListener {
        void onItemSelected(CCInteractionViewBean item, int index, boolean isExtra); //  isExtra为true则表示是扩展的item
    }

    public MoreDialog(Context context, OnMoreItemSelectedListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        // Window setup is done in the constructor so it is in place before showing: zero decor
        // padding and MATCH_PARENT width let the background drawable span the full width, anchored
        // to the bottom.
        Window window = getWindow();
        View view = window.getDecorView();
        view.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setBackgroundDrawableResource(R.drawable.cc_chat_more_dialog_bg);
        window.setAttributes(params);
    }

    // 在布局里面填充
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 562, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_chat_more_dialog_layout);
        recyclerView = findViewById(R.id.more_recyclerview);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 565, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismiss();
            }
        });

        // Extras go in first, then each default is inserted at index 0, so every default ends up
        // ahead of the extras. With several defaults they would end up in reverse order. Example:
        // extras [A, B] with the default N give [N, A, B].
        final ArrayList<CCInteractionViewBean> items = new ArrayList<>();
        items.addAll(extraItems);
        for (int i = 0; i < getDefaultItems().size(); i++) {
            items.add(0, getDefaultItems().get(i));
        }

        // At most 4 columns; with fewer items the column count equals the item count, so a single
        // row spreads across the width. The default item ensures at least one column.
        if (items.size() > 4) {
            recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, items.size()));
        }

        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.width = DisplayUtils.getScreenWidth(context);
        // Height steps by row count: up to 4 items (one row) get 91dp, 5 to 8 (two rows) get
        // 178dp, and more than 8 a fixed 279dp that the grid scrolls within. Example: 1 default
        // plus 6 extras is 7 items, which gives 4 columns and 178dp.
        if (items.size() <= 4) {
            layoutParams.height = DisplayUtils.dp2px(context, 91.0F);
        } else if (items.size() > 4 && items.size() <= 8) {
            layoutParams.height = DisplayUtils.dp2px(context, 178.0F);
        } else {
            layoutParams.height = DisplayUtils.dp2px(context, 279.0F);
        }
        recyclerView.setLayoutParams(layoutParams);

        adapter = new MoreItemAdapter(context);

        recyclerView.setAdapter(adapter);
        // The adapter keeps a copy of this list in the same order, so the indices used in the click
        // handler match what is shown.
        adapter.setItems(items);
        recyclerView.scrollToPosition(0);
        adapter.setItemClickListener(new MoreItemAdapter.ItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(int position) {
                if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 566, new Class[]{int.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Defaults fill the first defaultItems.size() positions, so this split tells them
                // apart; defaultItems is non-null here because getDefaultItems ran while building
                // the list. Extras skip the dialog listener and call their own onClickListener
                // only when one is set.
                if (position < defaultItems.size()) {
                    listener.onItemSelected(items.get(position), position, false);
                } else {
                    if (items.get(position).onClickListener != null) {
                        items.get(position).onClickListener.onClick(items.get(position));
                    }
                }
                dismiss();
            }

        });
    }

    /**
     * Builds the default list once and reuses it, so the size checked in the click handler matches
     * the list that was merged into the grid.
     */
    private List<CCInteractionViewBean> getDefaultItems() {
        PatchProxyResult proxyRet = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 563, new Class[]{}, List.class);
        if (proxyRet.isSupported) {
            return (List<CCInteractionViewBean>) proxyRet.result;
        }
        if (defaultItems == null) {
            defaultItems = new ArrayList<>();
            defaultItems.add(new CCInteractionViewBean("公告", R.drawable.cc_chat_more_noice, R.drawable.cc_chat_more_noice, false));
        }
        return defaultItems;
    }

    /**
     * 设置扩展的item集合，不包含默认的item
     *
     * @param extraItems
     */
    public void setExtraItems(List<CCInteractionViewBean> extraItems) {
        if (PatchProxy.proxy(new Object[]{extraItems}, this, changeQuickRedirect, false, 564, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null argument is stored as an empty list, so onCreate can always call addAll on it.
        this.extraItems = extraItems;
        if (extraItems == null) {
            this.extraItems = new ArrayList<>();
        }
    }

}
