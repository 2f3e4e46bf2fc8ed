/*
 * Shows a vote panel with a scrolling list of votes and, layered over it, a detail panel for one
 * vote's options. Tapping a list row requests that vote's detail by id, and the detail arrives
 * through onShowVoteDetail or onShowVote, which fill the panel, set its grid, theme, banner and
 * submit button, and start collecting chosen option ids in optionIdList. Submitting sends those
 * ids and remembers the vote in submittingVoteBean until onVoteSuccess or onError settles it. Back
 * and close hide the panel and clear the selection, and the optional IVoteMainListener hears about
 * closing, vote start and vote end.
 */
package com.bokecc.vote.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.interact.utils.LogUtils;
import com.bokecc.vote.R;
import com.bokecc.vote.pojo.VoteBean;
import com.bokecc.vote.pojo.VoteResult;
import com.bokecc.vote.ui.adapter.OnItemClickListener;
import com.bokecc.vote.ui.adapter.VoteDetailAdapter;
import com.bokecc.vote.ui.adapter.VoteListAdapter;
import com.bokecc.vote.ui.utils.GlideRoundTransform;
import com.bokecc.vote.ui.utils.VoteThemeUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class VoteMainLayout extends VoteBaseLayout {

    private static final String TAG = "VoteMainLayout";
    /**
     * All view fields are assigned in onViewInit, so every other method here relies on it having
     * run first.
     */
    private LinearLayout llVoteListCon;
    private TextView tvVoteListTitle;
    private ImageView ivVoteListClose;
    private RecyclerView rvVoteList;
    private RelativeLayout rlVoteDetail;
    private ImageView ivVoteDetailBack;
    private ImageView ivVoteDetailClose;
    private TextView tvVoteDetailTitle;
    private RecyclerView rvVoteDetail;
    private Button btnVoteDetailSubmit;
    private VoteListAdapter voteListAdapter;
    private VoteDetailAdapter voteDetailAdapter;
    /**
     * Option ids picked in the open detail panel; cleared whenever the panel is shown or hidden,
     * so a selection never carries over to another vote.
     */
    private List<Integer> optionIdList = new ArrayList<>();
    /**
     * Kept as a field so showDetailPanel can switch between one and two columns on each vote
     * without replacing the manager.
     */
    private GridLayoutManager gridLayoutManager;
    private IVoteMainListener voteMainListener;
    private ImageView ivHeadAd;
    private RelativeLayout rlVoteDetailTitleCon;
    private ImageView ivVoteDetailTitleLeftImg;
    private TextView tvVoteDetailBarTitle;
    private ImageView ivVoteDetailTitleRightImg;
    private View viewVoteDetail1;
    private View viewVoteDetail2;
    /**
     * Activity id of the vote last shown in the detail panel; onVoteSuccess uses it to fetch that
     * vote again after a submit.
     */
    private String currentVoteId;
    /**
     * Vote whose submit is in flight; non-null only between a submit tap and the matching success
     * or error callback.
     */
    private VoteBean submittingVoteBean;

    public VoteMainLayout(Context context) {
        super(context);
    }

    public VoteMainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoteMainLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_vote_detail_interactive;
    }

    @Override
    public void onViewInit(View view) {
        LogUtils.i(TAG, "[onViewInit]");
        llVoteListCon = view.findViewById(R.id.ll_vote_list_con);
        rlVoteDetail = view.findViewById(R.id.rl_vote_detail);
        tvVoteListTitle = view.findViewById(R.id.tv_vote_list_title);
        ivVoteListClose = view.findViewById(R.id.iv_vote_list_close);
        rvVoteList = view.findViewById(R.id.rv_vote_list);
        rvVoteDetail = view.findViewById(R.id.rv_vote_detail);
        ivVoteDetailBack = view.findViewById(R.id.iv_vote_detail_back);
        ivVoteDetailClose = view.findViewById(R.id.iv_vote_detail_close);
        tvVoteDetailTitle = view.findViewById(R.id.tv_vote_detail_title);
        tvVoteDetailBarTitle = view.findViewById(R.id.tv_vote_detail_bar_title);
        btnVoteDetailSubmit = view.findViewById(R.id.btn_vote_detail_submit);
        rlVoteDetailTitleCon = view.findViewById(R.id.rl_vote_detail_title_con);
        ivVoteDetailTitleLeftImg = view.findViewById(R.id.iv_vote_detail_title_left_img);
        ivVoteDetailTitleRightImg = view.findViewById(R.id.iv_vote_detail_title_right_img);
        viewVoteDetail2 = view.findViewById(R.id.view_vote_detail_2);
        viewVoteDetail1 = view.findViewById(R.id.view_vote_detail_1);
        ivHeadAd = view.findViewById(R.id.iv_head_ad);
        initAdapter();
        initClickEvent();
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        LogUtils.i(TAG, "[initAdapter]");
        // Both adapters start with empty lists and get their data later through setList, so the
        // RecyclerViews can be attached right away.
        voteListAdapter = new VoteListAdapter(mContext, new ArrayList<VoteResult>());
        voteListAdapter.setOnItemClickListener(new OnItemClickListener<VoteResult>() {
            @Override
            public void onItemClick(VoteResult voteResult) {
                if (voteResult != null) {
                    // Rows with no result are ignored; otherwise the detail request goes out and
                    // the panel opens only when the reply reaches onShowVoteDetail.
                    getVoteDetail(voteResult.getActivityId());
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvVoteList.setLayoutManager(linearLayoutManager);
        rvVoteList.setAdapter(voteListAdapter);

        voteDetailAdapter = new VoteDetailAdapter(mContext, new ArrayList<VoteBean.VoteOptionsDTO>());
        // Starts with one span; showDetailPanel changes the span count per vote.
        gridLayoutManager = new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false);
        rvVoteDetail.setLayoutManager(gridLayoutManager);
        rvVoteDetail.setAdapter(voteDetailAdapter);
    }

    /**
     * 初始化点击事件
     */
    private void initClickEvent() {
        LogUtils.i(TAG, "[initClickEvent]");
        ivVoteListClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list close button does nothing at all when no listener has been set, unlike
                // the detail close button, which still hides the panel.
                if (voteMainListener != null) {
                    hideDetailPanel();
                    voteMainListener.onCloseClick();
                }
            }
        });
        ivVoteDetailBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDetailPanel();
            }
        });
        ivVoteDetailClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDetailPanel();
                if (voteMainListener != null) {
                    voteMainListener.onCloseClick();
                }
            }
        });
    }

    /**
     * 隐藏详情面板
     */
    private void hideDetailPanel() {
        LogUtils.i(TAG, "[hideDetailPanel]");
        // Clearing here means reopening the same vote starts with no options counted as chosen.
        optionIdList.clear();
        rlVoteDetail.setVisibility(GONE);
    }

    /**
     * 显示详情面板
     */
    private void showDetailPanel(VoteBean voteBean) {
        LogUtils.i(TAG, "[showDetailPanel]  [voteBean]");
        // Stored before anything else so a later success callback can refetch this vote.
        currentVoteId = voteBean.getActivityId();
        optionIdList.clear();
        rlVoteDetail.setVisibility(VISIBLE);
        // Options are set before the config so the adapter has its rows when it reads the vote
        // settings.
        voteDetailAdapter.setList(voteBean.getVoteOptions());
        tvVoteDetailTitle.setText(voteBean.getTitle());
        voteDetailAdapter.setConfig(voteBean);
        // A vote form of 1 lays options two per row; any other value gives one per row.
        if (voteBean.getVoteForm() == 1) {
            // 一行两个
            gridLayoutManager.setSpanCount(2);
        } else {
            gridLayoutManager.setSpanCount(1);
        }

        // Only theme values 1 through 7 restyle the panel; 0, negatives or 8 and above keep
        // whatever colours the views already had, which may be those of a vote shown earlier.
        if (voteBean.getThemeColor() > 0 && voteBean.getThemeColor() < 8) {
            VoteThemeUtils.ThemeResBean themeResBean = VoteThemeUtils.getInstance().getTheme(voteBean.getThemeColor());
            btnVoteDetailSubmit.setTextColor(mContext.getResources().getColor(themeResBean.getBgColorId()));
            tvVoteDetailTitle.setTextColor(getColor(themeResBean.getTitleTextColorId()));
            tvVoteDetailBarTitle.setTextColor(getColor(themeResBean.getTitleTextColorId()));
            btnVoteDetailSubmit.setTextColor(getColor(themeResBean.getSubmitBtnTextColorId()));
            btnVoteDetailSubmit.setBackgroundResource(themeResBean.getSubmitBtnBgResId());
            rlVoteDetailTitleCon.setBackgroundResource(themeResBean.getTitleBgResId());
            viewVoteDetail1.setBackgroundResource(themeResBean.getBgTopResId());
            viewVoteDetail2.setBackgroundResource(themeResBean.getBgBottomResId());
            ivVoteDetailTitleLeftImg.setImageResource(themeResBean.getTitleLeftImgResId());
            ivVoteDetailTitleRightImg.setImageResource(themeResBean.getTitleRightImgResId());
            // Tints the panel background with the theme's colour instead of replacing its
            // drawable.
            rlVoteDetail.setBackgroundTintList(mContext.getResources().getColorStateList(themeResBean.getBgColorId()));
            ivVoteDetailBack.setImageTintList(mContext.getResources().getColorStateList(themeResBean.getBackIconColorId()));
            ivVoteDetailClose.setImageTintList(mContext.getResources().getColorStateList(themeResBean.getBackIconColorId()));
        }

        // The button shows only for a vote that allows voting and has not been submitted; after a
        // submit the bean's flag keeps it hidden when the same vote is shown again.
        if (!voteBean.isAllowVote() || voteBean.isSubmit()) {
            // 不允许投票或已提交时隐藏提交按钮
            btnVoteDetailSubmit.setVisibility(GONE);
        } else {
            btnVoteDetailSubmit.setVisibility(VISIBLE);
        }
        if (voteBean.getShowBanner() == 1) {
            ivHeadAd.setVisibility(VISIBLE);
            // The banner image loads asynchronously with rounded corners of radius 5 through the
            // project's transform.
            Glide.with(mContext)
                    .load(voteBean.getBannerUrl())
                    .transform(new GlideRoundTransform(mContext, 5))
                    .into(ivHeadAd);
        } else {
            ivHeadAd.setVisibility(GONE);
        }

        // Listeners are rebuilt on every show so they capture the current voteBean and not a vote
        // shown earlier.
        voteDetailAdapter.setOnOptionSelectListener(new VoteDetailAdapter.OnOptionSelectListener() {
            @Override
            public void onSelectChanged(int position, VoteBean.VoteOptionsDTO bean, boolean isSelect) {
                LogUtils.i(TAG, "[onSelectChanged]  [position=" + position + ", bean, isSelect=" + isSelect + "]");
                if (isSelect) {
                    // A vote type of 1 is single choice: picking A and then B leaves only B in the
                    // list, while other types keep both A and B.
                    if (voteBean.getVoteType() == 1) {
                        optionIdList.clear();
                    }
                    optionIdList.add(bean.getId());
                } else {
                    if (optionIdList.contains(bean.getId())) {
                        // Removing by found position matters: calling remove with an int id would
                        // drop the element at that position, not the id itself.
                        int index = -1;
                        for (int i = 0; i < optionIdList.size(); i++) {
                            if (optionIdList.get(i) == bean.getId()) {
                                index = i;
                                break;
                            }
                        }
                        if (index != -1) {
                            optionIdList.remove(index);
                        }
                    }
                }
            }
        });

        btnVoteDetailSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no option chosen a toast asks the user to vote and nothing is sent.
                if (optionIdList.size() > 0) {
                    // The button is hidden and the bean marked submitted before sending, so a
                    // second tap cannot send the same vote twice while the request runs.
                    btnVoteDetailSubmit.setVisibility(View.GONE);
                    voteBean.setSubmit(true);
                    submittingVoteBean = voteBean;
                    // The live list is passed, so it should not be cleared while the request still
                    // needs it.
                    sendVote(voteBean.getActivityId(), optionIdList);
                } else {
                    Toast.makeText(mContext, "请进行投票", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBusinessInit() {
        LogUtils.i(TAG, "[onBusinessInit]");
        // The list is always loaded; a vote already running is opened on top of it and the
        // listener is told a vote has started.
        getVoteList();
        if (voteConfig != null && voteConfig.isOngoing()) {
            getVoteDetail(voteConfig.getOngoingId());
            if (voteMainListener != null) {
                voteMainListener.onVoteStart();
            }
        }
    }

    @Override
    public void onShowVote(VoteBean voteBean) {
        LogUtils.i(TAG, "[onShowVote]  [voteBean]");
        // A vote pushed as started opens at once, and the list is reloaded so it includes the new
        // vote.
        showDetailPanel(voteBean);
        getVoteList();
        if (voteMainListener != null) {
            voteMainListener.onVoteStart();
        }
    }

    @Override
    public void onEndVote() {
        LogUtils.i(TAG, "[onEndVote]");
        // Hides the panel and clears the selection before reloading the list, so the ended vote
        // can no longer be submitted.
        hideDetailPanel();
        getVoteList();
        if (voteMainListener != null) {
            voteMainListener.onVoteEnd();
        }
    }

    @Override
    public void onShowVoteList(List<VoteResult> voteResultList) {
        LogUtils.i(TAG, "[onShowVoteList]  [voteResultList=" + voteResultList + "]");
        Log.e(TAG, "onShowVoteList: " + voteResultList.size());
        // Replaces the whole list with the new results.
        voteListAdapter.setList(voteResultList);
    }

    @Override
    public void onShowVoteDetail(VoteBean voteBean) {
        LogUtils.i(TAG, "[onShowVoteDetail]  [voteBean]");
        // Reached after a list row tap, after onBusinessInit finds a running vote, and after a
        // successful submit refetches the current vote.
        showDetailPanel(voteBean);
    }

    @Override
    public void onError(int errorCode, String msg) {
        LogUtils.i(TAG, "[onError]  [errorCode=" + errorCode + ", msg=" + msg + "]");
        // A failed submit undoes what the tap did, so the user can pick and submit again.
        if (submittingVoteBean != null) {
            // Errors that arrive with no submit in flight are only logged.
            submittingVoteBean.setSubmit(false);
            submittingVoteBean = null;
            btnVoteDetailSubmit.setVisibility(VISIBLE);
            Toast.makeText(mContext, "投票失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onVoteSuccess() {
        LogUtils.i(TAG, "[onVoteSuccess]");
        // Clearing the pending vote first means a later error will not reopen the submit button.
        submittingVoteBean = null;
        Toast.makeText(mContext, "投票成功", Toast.LENGTH_SHORT).show();
        if (currentVoteId != null) {
            // Refetching redraws the panel from the server's copy, which shows the submitted state
            // and any updated results.
            getVoteDetail(currentVoteId);
        }
    }

    public void setVoteMainListener(IVoteMainListener voteMainListener) {
        this.voteMainListener = voteMainListener;
    }

    private int getColor(int colorResId) {
        // Uses the deprecated Resources.getColor without a theme, matching the calls in
        // showDetailPanel.
        return mContext.getResources().getColor(colorResId);
    }
}
