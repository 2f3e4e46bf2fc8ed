/*
 * Shows a question's options as a list of rows, each a label beside a checkbox, and turns taps on
 * a row into changes to the options' check flags plus a reported answer string. The option beans
 * hold the checked state: binding copies isCheck() into the checkbox, and the click handlers
 * attached on every bind write the flag back before rows are redrawn. In single mode a tap clears
 * every option, checks one and reports its value. In multi mode a tap toggles one option and
 * reports the checked values joined by commas.
 */
package com.bokecc.questionnaire.ui.element.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.questionnaire.R;
import com.bokecc.questionnaire.pojo.FormContentBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.List;

public class QFChoiceAdapter extends RecyclerView.Adapter<QFChoiceAdapter.MyViewHolder> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private List<FormContentBean.OptionsDTO> mList;
    /**
     * Set once at construction: true selects multi-choice handling and the
     * selector_element_choice_cb drawable, false selects single-choice handling and the rb
     * drawable.
     */
    private boolean isMulti;
    /**
     * May be null; both click handlers check it before calling.
     */
    private OnCheckChangeListener listener;
    private FormContentBean formContentBean;

    public QFChoiceAdapter(Context context, List<FormContentBean.OptionsDTO> list, FormContentBean formContentBean, boolean isMulti, OnCheckChangeListener listener) {
        this.mContext = context;
        this.mList = list;
        this.isMulti = isMulti;
        this.formContentBean = formContentBean;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each method first calls PatchProxy.proxy. When the returned result reports isSupported,
        // the method returns that result (or simply returns) and skips its own body.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 171, new Class[]{ViewGroup.class, Integer.TYPE}, MyViewHolder.class);
        if (proxy.isSupported) {
            return (MyViewHolder) proxy.result;
        }
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_element_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 172, new Class[]{MyViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The bean is read fresh on every bind, so flags changed by the click handlers show up
        // once a row is rebound.
        FormContentBean.OptionsDTO bean = this.mList.get(position);
        // A null option returns before any view is set or any click handler is attached.
        if (bean == null) {
            return;
        }

        if (!TextUtils.isEmpty(bean.getLabel())) {
            holder.tvElementChoiceLabel.setText(bean.getLabel());
        } else {
            // An empty or null label is shown as "-" so the row never appears blank.
            holder.tvElementChoiceLabel.setText("-");
        }

        holder.cbElementChoiceCb.setChecked(bean.isCheck());
        // The checkbox ignores taps itself. Taps on the llItem row change the bean, and the
        // following redraw pushes the new flag back into the box.
        holder.cbElementChoiceCb.setClickable(false);

        if (this.isMulti) {
            holder.cbElementChoiceCb.setButtonDrawable(R.drawable.selector_element_choice_cb);
            // The handler is attached again on each bind, replacing the one left by whatever
            // option a recycled holder showed before.
            handleMultiEvent(holder, position, bean);
        } else {
            holder.cbElementChoiceCb.setButtonDrawable(R.drawable.selector_element_choice_rb);
            handleSingleEvent(holder, position, bean);
        }
    }

    private void handleSingleEvent(MyViewHolder holder, int position, FormContentBean.OptionsDTO bean) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position), bean}, this, changeQuickRedirect, false, 173, new Class[]{MyViewHolder.class, Integer.TYPE, FormContentBean.OptionsDTO.class}, Void.TYPE).isSupported) {
            return;
        }

        holder.llItem.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 178, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Tapping the option that is already chosen does nothing, so the listener is not
                // told the same answer twice.
                if (bean.isCheck()) {
                    return;
                }

                // Clearing every option first leaves at most one checked after this tap.
                resetAllCheck();
                bean.setCheck(true);

                if (QFChoiceAdapter.this.listener != null) {
                    QFChoiceAdapter.this.listener.onCheckChange(bean.getValue());
                }

                // The whole list is redrawn because the option that lost its check can be in any
                // other row.
                notifyDataSetChanged();
            }
        });
    }

    private void handleMultiEvent(MyViewHolder holder, int position, FormContentBean.OptionsDTO bean) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position), bean}, this, changeQuickRedirect, false, 174, new Class[]{MyViewHolder.class, Integer.TYPE, FormContentBean.OptionsDTO.class}, Void.TYPE).isSupported) {
            return;
        }

        holder.llItem.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 179, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only this option's flag flips; every other option keeps its state.
                bean.setCheck(!bean.isCheck());

                if (QFChoiceAdapter.this.listener != null) {
                    StringBuilder sb = new StringBuilder();
                    // Walks the full list in order, so the string follows list order rather than
                    // tap order. For options A, B, C with A and C checked, it builds "A,C," and
                    // trims it to "A,C".
                    for (FormContentBean.OptionsDTO d : mList) {
                        if (d.isCheck()) {
                            sb.append(d.getValue()).append(",");
                        }
                    }

                    // When nothing is checked, the builder is empty and the listener receives "".
                    String value = sb.toString();

                    // drop the trailing separator
                    if (value.length() > 1) {
                        value = value.substring(0, value.length() - 1);
                    }

                    QFChoiceAdapter.this.listener.onCheckChange(value);
                }

                // Only this row's flag changed, so only this row is rebound, using the position
                // captured when it was bound.
                notifyItemChanged(position);
            }
        });
    }

    private void resetAllCheck() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 175, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clears the flags on the beans themselves; the caller redraws afterwards.
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setCheck(false);
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 176, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return this.mList.size();
    }

    public void setList(List<FormContentBean.OptionsDTO> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 177, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The new list replaces the old one by reference; later taps change its beans' flags
        // directly.
        this.mList = list;
        notifyDataSetChanged();
    }


    /**
     * Looks up the row's three views once at inflation so every later bind reuses them.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        private final CheckBox cbElementChoiceCb;
        private final TextView tvElementChoiceLabel;
        LinearLayout llItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            cbElementChoiceCb = itemView.findViewById(R.id.cb_element_choice_cb);
            tvElementChoiceLabel = itemView.findViewById(R.id.tv_element_choice_label);
        }

    }

    /**
     * Receives the answer after each tap: one option's value in single mode, or the comma-joined
     * checked values in multi mode.
     */
    public interface OnCheckChangeListener {
        void onCheckChange(String value);
    }

}
