/*
 * Binds the options of one vote into rows that show either an image-and-text layout or a text-only
 * layout with a progress bar, depending on the vote's form. The vote-wide settings passed to
 * setConfig drive every bind and every click: form, vote type, whether results show, whether
 * voting is allowed or already submitted, and the theme color. A tap on a row flips that option's
 * selected flag in the shared list, following single-pick or limited multi-pick rules. It then
 * refreshes the changed rows and reports the new state to the OnOptionSelectListener. setConfig
 * must be called before the first bind, because binding and clicks read the vote config with no
 * null check.
 */
package com.bokecc.vote.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.interact.utils.LogUtils;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.vote.R;
import com.bokecc.vote.pojo.VoteBean;
import com.bokecc.vote.ui.utils.GlideRoundTransform;
import com.bokecc.vote.ui.utils.VoteThemeUtils;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Selection state lives on the option objects themselves, not in the adapter, so it survives
 * rebinding and is seen by anyone holding the same list reference.
 */
public class VoteDetailAdapter extends RecyclerView.Adapter<VoteDetailAdapter.MyViewHolder> {

    private static final String TAG = "VoteDetailAdapter";

    // Hot-patch hook: when a patch is loaded, PatchProxy may replace a method's body
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    /**
     * Options shown one per row; the reference passed in is kept, so changes made here land in the
     * caller's list, and null entries are skipped when binding and counting.
     */
    private List<VoteBean.VoteOptionsDTO> mList;
    private OnItemClickListener<VoteBean.VoteOptionsDTO> mItemClickListener;
    /**
     * Vote-wide configuration read on every bind and every tap; stored as given by setConfig.
     */
    private VoteBean voteBean;

    public VoteDetailAdapter(Context context, List<VoteBean.VoteOptionsDTO> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // When a patch handles the call its holder is returned; otherwise the row layout is
        // inflated without attaching it, since RecyclerView attaches rows itself.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, 83, new Class[]{ViewGroup.class, Integer.TYPE}, MyViewHolder.class);
        if (patchProxyResult.isSupported) {
            return (MyViewHolder) patchProxyResult.result;
        }
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_vote_detail_interactive, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, 84, new Class[]{MyViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null option skips all binding, so a recycled row keeps whatever it showed before.
        VoteBean.VoteOptionsDTO bean = mList.get(position);
        if (bean != null) {
            // Form 1 uses the image layout and any other value the text layout; each branch hides
            // the other layout because holders are recycled between rows of either kind.
            if (voteBean.getVoteForm() == 1) {
                // 图文类型
                holder.rlItem1.setVisibility(View.VISIBLE);
                holder.rlItem2.setVisibility(View.GONE);
                holder.tvImgVoteOption.setText(bean.getOptionDesc());
                Glide.with(mContext)
                        .load(bean.getOptionUrl())
                        .transform(new GlideRoundTransform(mContext, 20))
                        .into(holder.ivImgVoteImage);
                // Built as prefix + count + suffix from string resources, e.g. a count of 12 gives
                // prefix, 12, suffix; a missing resource becomes an empty piece through getString.
                String strCount = getString(R.string.str_vote_count_prefix) + bean.getCount() + getString(R.string.str_vote_count_suffix);
                holder.tvImgVoteCount.setText(strCount);
                holder.tvImgVoteRate.setText((bean.getProbability() + "%"));
                // The status label appears only after submission and only on options this user
                // picked.
                if(voteBean.isSubmit() && bean.isSelected()){
                    holder.llImgVoteStatusCon.setVisibility(View.VISIBLE);
                }else{
                    holder.llImgVoteStatusCon.setVisibility(View.GONE);
                }

                // With results hidden, the status label is forced off as well, so it never shows
                // without the count area.
                if(voteBean.isShowResult()){
                    holder.rlImgVoteCountCon.setVisibility(View.VISIBLE);
                }else{
                    holder.llImgVoteStatusCon.setVisibility(View.GONE);
                    holder.rlImgVoteCountCon.setVisibility(View.GONE);
                }

                // The checkbox mirrors the option flag; tapping the box does not change it,
                // because it is made non-clickable below and selection goes through handleCheck.
                holder.cbImgVote.setChecked(bean.isSelected());

            }else{
                // 文字类型
                holder.rlItem1.setVisibility(View.GONE);
                holder.rlItem2.setVisibility(View.VISIBLE);
                holder.tvTextVoteOption.setText(bean.getOptionDesc());
                // E.g. count 12 and probability 40 give 12, the suffix, then (40%).
                String strCount = bean.getCount() + getString(R.string.str_vote_count_suffix) + "(" + bean.getProbability() + "%)";
                holder.tvTextVoteCount.setText(strCount);
                // Probability is used directly as progress on a 0 to 100 scale.
                holder.progressTextVote.setProgress(bean.getProbability());
                holder.progressTextVote.setMax(100);

                // Vote type 1 is the single-pick mode in handleCheck; setTheme runs later and
                // replaces this drawable whenever the theme color is valid.
                if (voteBean.getVoteType() == 1){
                    holder.cbTextVote.setButtonDrawable(R.drawable.selector_vote_check);
                }else{
                    holder.cbTextVote.setButtonDrawable(R.drawable.selector_vote_check_2);
                }

                if(voteBean.isShowResult()){
                    holder.llTextVoteProgressCon.setVisibility(View.VISIBLE);
                }else{
                    holder.llTextVoteProgressCon.setVisibility(View.GONE);
                }

                holder.cbTextVote.setChecked(bean.isSelected());
            }

            // Neither checkbox handles taps itself, so selection changes only through the row
            // listener set in handleCheck.
            holder.cbImgVote.setClickable(false);
            holder.cbTextVote.setClickable(false);
            // Theme styling runs after the layout branch, so its colors and checkbox drawables
            // override those set above; handleCheck then re-attaches the click handler for this
            // position and option.
            setTheme(bean, holder);
            handleCheck(position, bean, holder);
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 91, new Class[0], Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        return this.mList.size();
    }

    /**
     * Rows already on screen keep the old config until they are rebound; this call does not
     * trigger a redraw.
     */
    public void setConfig(VoteBean voteBean) {
        this.voteBean = voteBean;

    }

    /**
     * Replaces the list reference and redraws every row, unless a patch handles the call.
     */
    public void setList(List<VoteBean.VoteOptionsDTO> list) {
        if (!PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 92, new Class[]{List.class}, Void.TYPE).isSupported) {
            this.mList = list;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener<VoteBean.VoteOptionsDTO> listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Position and option are captured from the current bind, and each rebind replaces the
     * listener, so a tap always acts on what the row shows.
     */
    private void handleCheck(int position, VoteBean.VoteOptionsDTO bean, MyViewHolder holder) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(position), bean, holder}, this, changeQuickRedirect, false, 85, new Class[]{Integer.TYPE, VoteBean.VoteOptionsDTO.class, MyViewHolder.class}, Void.TYPE).isSupported) {
            holder.frameLayout.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 93, new Class[]{View.class}, Void.TYPE).isSupported) {
                        // Taps are ignored while voting is not allowed or after the vote is
                        // submitted.
                        if(!voteBean.isAllowVote() || voteBean.isSubmit()){
                            return;
                        }

                        int type = voteBean.getVoteType();
                        // Single pick: tapping the already picked option only shows a toast;
                        // tapping another clears every selection first, so at most one option
                        // stays selected.
                        if (type == 1) {
                            if (bean.isSelected()) {
                                Toast.makeText(mContext, "已选择", Toast.LENGTH_SHORT).show();
                            }else{
                                resetAllSelect();
                                bean.setSelected(true);
                                notifyItemChanged(position);
                                if (onOptionSelectListener != null) {
                                    onOptionSelectListener.onSelectChanged(position, bean, true);
                                }
                            }
                        } else {
                            // Multi pick: count is taken before the toggle, and a limit of 0 means
                            // no limit, e.g. with limit 3 and 3 selected a new pick is refused
                            // with a toast; deselecting is never blocked.
                            int count = getSelectedCount();
                            if (!bean.isSelected()) {
                                if(voteBean.getVoteLimit() != 0 && count >= voteBean.getVoteLimit()){
                                    Toast.makeText(mContext, "超出选择", Toast.LENGTH_SHORT).show();
                                }else{
                                    bean.setSelected(true);
                                    notifyItemChanged(position);
                                    if (onOptionSelectListener != null) {
                                        onOptionSelectListener.onSelectChanged(position, bean, true);
                                    }
                                }
                            }else{
                                bean.setSelected(false);
                                notifyItemChanged(position);
                                if (onOptionSelectListener != null) {
                                    onOptionSelectListener.onSelectChanged(position, bean, false);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Clears every selected option and refreshes only those rows; the listener is not told about
     * these cleared options.
     */
    private void resetAllSelect(){
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 87, new Class[0], Void.TYPE).isSupported) {
            for(int i = 0;i<mList.size();i++){
                if(mList.get(i)!=null && mList.get(i).isSelected()){
                    mList.get(i).setSelected(false);
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Counts selected options, skipping null entries; a patch may supply the count instead.
     */
    private int getSelectedCount(){
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 86, new Class[0], Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        int count = 0;
        for(int i = 0;i<mList.size();i++){
            if(mList.get(i)!=null && mList.get(i).isSelected()){
               count++;
            }
        }
        return count;
    }

    /**
     * Applies theme colors and checkbox drawables for color values 1 to 7 only; any other value is
     * logged and the row keeps the styling set in onBindViewHolder.
     */
    private void setTheme(VoteBean.VoteOptionsDTO bean, MyViewHolder holder) {
        if (!PatchProxy.proxy(new Object[]{bean, holder}, this, changeQuickRedirect, false, 88, new Class[]{VoteBean.VoteOptionsDTO.class, MyViewHolder.class}, Void.TYPE).isSupported) {
            int themeColor = voteBean.getThemeColor();
            if (themeColor < 1 || themeColor > 7) {
                LogUtils.e(TAG, "themeColor is invalid: " + voteBean.getThemeColor());
                return;
            }
            VoteThemeUtils.ThemeResBean themeResBean = VoteThemeUtils.getInstance().getTheme(voteBean.getThemeColor());
            // Once voting is closed, picked options get the highlight text color and enabled
            // checkboxes, while unpicked ones get disabled checkboxes; while voting is open, all
            // checkboxes are enabled.
            if (!voteBean.isAllowVote() && bean.isSelected()) {
                holder.tvTextVoteOption.setTextColor(getColor(themeResBean.getOptionTextHighLightColorId()));
            }else {
                holder.tvTextVoteOption.setTextColor(getColor(themeResBean.getOptionTextNormalColorId()));
            }

            if (!voteBean.isAllowVote() && bean.isSelected()) {
                holder.cbImgVote.setEnabled(true);
                holder.cbTextVote.setEnabled(true);
            }else if(!voteBean.isAllowVote()){
                holder.cbImgVote.setEnabled(false);
                holder.cbTextVote.setEnabled(false);
            }else{
                holder.cbImgVote.setEnabled(true);
                holder.cbTextVote.setEnabled(true);
            }

            holder.tvImgVoteOption.setTextColor(getColor(themeResBean.getOptionTextNormalColorId()));

            holder.llImgVoteStatusCon.setBackgroundResource(themeResBean.getLabelBgResId());
            holder.tvImgVoteStatus.setTextColor(getColor(themeResBean.getLabelTextColorId()));

            holder.tvTextVoteCount.setTextColor(getColor(themeResBean.getOptionTextHighLightColorId()));

            // Type 1 gets the theme's circle checkbox and other types the rect one, on both
            // layouts.
            if(voteBean.getVoteType() == 1){
                holder.cbImgVote.setButtonDrawable(themeResBean.getCircleCheckBoxResId());
                holder.cbTextVote.setButtonDrawable(themeResBean.getCircleCheckBoxResId());
            }else{
                holder.cbImgVote.setButtonDrawable(themeResBean.getRectCheckBoxResId());
                holder.cbTextVote.setButtonDrawable(themeResBean.getRectCheckBoxResId());
            }

            // The same highlight color resource used for the count text tints the progress bar,
            // loaded as a color state list.
            holder.progressTextVote.setProgressTintList(mContext.getResources().getColorStateList(themeResBean.getOptionTextHighLightColorId()));
        }
    }

    /**
     * Any lookup failure yields an empty string, so text built from it simply drops that piece.
     */
    private String getString(int resId) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(resId)}, this, changeQuickRedirect, false, 89, new Class[]{Integer.TYPE}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        try {
            return this.mContext.getResources().getString(resId);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Any lookup failure yields 0, which as an ARGB color is fully transparent.
     */
    private int getColor(int colorId) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(colorId)}, this, changeQuickRedirect, false, 90, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        try {
            return this.mContext.getResources().getColor(colorId);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Holds the views of both layouts, so one holder type serves image and text rows, and binding
     * only toggles which layout is visible.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final CheckBox cbImgVote;
        private final FrameLayout frameLayout;
        private final ImageView ivImgVoteImage;
        private final LinearLayout llImgVoteStatusCon;
        private final LinearLayout llTextVoteProgressCon;
        private final ProgressBar progressTextVote;
        RelativeLayout rlItem1;
        RelativeLayout rlItem2;
        private final RelativeLayout rlImgVoteCountCon;
        private final TextView tvImgVoteCount;
        private final TextView tvImgVoteOption;
        private final TextView tvImgVoteRate;
        private final TextView tvImgVoteStatus;
        private final CheckBox cbTextVote;
        private final TextView tvTextVoteCount;
        private final TextView tvTextVoteOption;

        public MyViewHolder(View view) {
            super(view);
            frameLayout = view.findViewById(R.id.frame_layout);
            rlItem1 = view.findViewById(R.id.rl_item_1);
            cbImgVote = view.findViewById(R.id.cb_img_vote);
            ivImgVoteImage = view.findViewById(R.id.iv_img_vote_image);
            tvImgVoteCount = view.findViewById(R.id.tv_img_vote_count);
            tvImgVoteRate  = view.findViewById(R.id.tv_img_vote_rate);
            tvImgVoteOption = view.findViewById(R.id.tv_img_vote_option);
            llImgVoteStatusCon = view.findViewById(R.id.ll_img_vote_status_con);
            tvImgVoteStatus = view.findViewById(R.id.tv_img_vote_status);
            rlImgVoteCountCon = view.findViewById(R.id.rl_img_vote_count_con);
            rlItem2 = view.findViewById(R.id.rl_item_2);
            cbTextVote = view.findViewById(R.id.cb_text_vote);
            tvTextVoteOption = view.findViewById(R.id.tv_text_vote_option);
            llTextVoteProgressCon = view.findViewById(R.id.ll_text_vote_progress_con);
            progressTextVote = view.findViewById(R.id.progress_text_vote);
            tvTextVoteCount = view.findViewById(R.id.tv_text_vote_count);
        }
    }

    public interface OnOptionSelectListener {
        /**
         * Called after each change made by a tap, with the option's new state.
         */
        void onSelectChanged(int position, VoteBean.VoteOptionsDTO bean, boolean selected);
    }

    private OnOptionSelectListener onOptionSelectListener;

    public void setOnOptionSelectListener(OnOptionSelectListener listener){
        this.onOptionSelectListener = listener;
    }
}
