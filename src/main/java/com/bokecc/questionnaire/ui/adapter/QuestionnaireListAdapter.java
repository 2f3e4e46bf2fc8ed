/*
 * Shows a RecyclerView list of questionnaires, one row per DataDTO with its name, push date and a
 * button whose state depends on whether the form was already filled. onCreateViewHolder inflates
 * the rows and onBindViewHolder fills them from mList. Only unfilled rows pass button clicks to
 * the listener registered through setOnItemClickListener. setList swaps the backing list and
 * redraws every row. onCreateViewHolder, onBindViewHolder, getItemCount, setList and the click
 * handler first ask PatchProxy whether it handles the call; if the result is supported, that
 * result is returned and the body is skipped.
 */
package com.bokecc.questionnaire.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.questionnaire.R;
import com.bokecc.questionnaire.pojo.QuestionnaireListBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.List;

public class QuestionnaireListAdapter extends RecyclerView.Adapter<QuestionnaireListAdapter.MyViewHolder> {
    /**
     * Passed to each PatchProxy.proxy call in this class; the anonymous click listener and the
     * holder declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    /**
     * Held by reference, not copied; getItemCount needs it non-null once the RecyclerView asks for
     * the count.
     */
    private List<QuestionnaireListBean.DataDTO> mList;
    /**
     * May stay null, in which case button clicks do nothing.
     */
    private OnItemClickListener<QuestionnaireListBean.DataDTO> mItemClickListener;

    public QuestionnaireListAdapter(Context mContext, List<QuestionnaireListBean.DataDTO> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 131, new Class[]{ViewGroup.class, Integer.TYPE}, MyViewHolder.class);
        if (proxyResult.isSupported) {
            return (MyViewHolder) proxyResult.result;
        }

        // attachToRoot is false because RecyclerView attaches the row itself.
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_questionnaire_list_interactive, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        if (!PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 132, new Class[]{MyViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            final QuestionnaireListBean.DataDTO bean = mList.get(position);
            // A null entry skips binding, so a reused holder keeps whatever it showed for its
            // previous row.
            if (bean != null) {
                holder.tvTitle.setText(bean.getFormName());
                holder.tvTime.setText(bean.getFormPushDate());

                // Holders are recycled, so both branches set text, alpha and listener. Clearing
                // the listener here stops a filled row from keeping the click handler that an
                // earlier unfilled row left on the reused button. Existence 1 means filled; any
                // other value, such as 0, shows the fill button.
                if (bean.getExistence() == 1) {//是否已填写
                    holder.btnDetail.setText("已填写");
                    holder.btnDetail.setAlpha(0.8f);
                    holder.btnDetail.setOnClickListener(null);
                } else {
                    holder.btnDetail.setText("填写问卷");
                    holder.btnDetail.setAlpha(1f);
                    holder.btnDetail
                            .setOnClickListener(
                                    new View.OnClickListener() {
                                         public static ChangeQuickRedirect changeQuickRedirect;

                                         @Override
                                         public void onClick(View v) {
                                             if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 135, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                 return;
                                             }
                                             // The listener field is read at click time, so a
                                             // listener set after binding still receives clicks
                                             // for the captured bean.
                                             if (mItemClickListener != null) {
                                                 mItemClickListener.onItemClick(bean);
                                             }
                                         }
                                     }
                            );
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 133, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }

        return mList.size();
    }

    /**
     * Returns the live list, so changes made through it only show after a notify call.
     */
    public List<QuestionnaireListBean.DataDTO> getmList() {
        return mList;
    }

    public void setList(List<QuestionnaireListBean.DataDTO> mList) {

        if (PatchProxy.proxy(new Object[]{mList}, this, changeQuickRedirect, false, 134, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mList = mList;
        // Every row is rebound, because no finer change is reported.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<QuestionnaireListBean.DataDTO> itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Looks up the row's views once, so binding does not repeat findViewById.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private final TextView tvTitle;
        private final TextView tvTime;
        private final Button btnDetail;
        LinearLayout llItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            btnDetail = (Button) itemView.findViewById(R.id.btn_detail);
        }
    }
}
