/*
 * Displays an invitation card screen: a horizontal list of card templates, a preview container
 * sized to a 750:1334 ratio, and an optional watermark. The base layout drives it through
 * onViewInit, onBusinessInit and showCardView. showCardView keeps the card list and loads index 0,
 * and tapping a list item loads that position into the preview. Loading a card sets its background
 * through Glide and swaps the InvitationCardView child of the container. An optional
 * IInvitationCardListener hears init success, close and long press on the preview, and rank data
 * is requested through invitationCardManager.
 */
package com.bokecc.invitationcard.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.interact.utils.LogUtils;
import com.bokecc.invitationcard.IBaseCallBack;
import com.bokecc.invitationcard.R;
import com.bokecc.invitationcard.pojo.InvitationCardConfigBean;
import com.bokecc.invitationcard.pojo.InvitationCardDataBean;
import com.bokecc.invitationcard.pojo.InvitationCardRankBean;
import com.bokecc.invitationcard.ui.adapter.InvitationCardListAdapter;
import com.bokecc.invitationcard.ui.adapter.OnItemClickListener;
import com.bokecc.invitationcard.ui.view.InvitationCardView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InvitationCardMainLayout extends InvitationCardBaseLayout {
    private static final String TAG = "InvitationCardMainLayout";
    private RelativeLayout rlCardViewCon;
    private ImageView ivInvitationCardBg;
    private TextView tvInvitationCardWatermark;
    private RecyclerView rvCardList;
    private Button btnClose;

    private List<Integer> optionIdList = new ArrayList<>();
    /**
     * Scale of the preview against a 1334-pixel-high design. It is recomputed from the container's
     * measured height and passed to InvitationCardView.initialize when a new card view is built.
     */
    private float rate = 1f;
    private List<InvitationCardDataBean> invitationCardDataBeans;
    /**
     * Per-index lookup of card views. showCardView creates and clears it, so it is null until the
     * first showCardView call.
     */
    private HashMap<Integer, InvitationCardView> invitationCardViewHashMap;

    public interface IInvitationCardListener {
        void onInitSuccess();

        void onClose();

        void onCardLongClick(View view);
    }

    private IInvitationCardListener mListener;
    /**
     * Set in onBusinessInit and read through getIsBusinessInit, so callers can check the state
     * without relying on the onInitSuccess callback.
     */
    private boolean isBusinessInit = false;

    public InvitationCardMainLayout(Context context) {
        super(context);
    }

    private InvitationCardListAdapter adapter;

    public InvitationCardMainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InvitationCardMainLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewInit(View rootView) {
        LogUtils.i(TAG, "[onViewInit]");
        rlCardViewCon = rootView.findViewById(R.id.rl_card_view_con);
        ivInvitationCardBg = rootView.findViewById(R.id.iv_invitation_card_bg);
        tvInvitationCardWatermark = rootView.findViewById(R.id.tv_invitation_card_watermark);
        rvCardList = rootView.findViewById(R.id.rv_card_list);
        btnClose = rootView.findViewById(R.id.btn_close);
        rvCardList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        adapter = new InvitationCardListAdapter(mContext, new ArrayList<>());
        adapter.setOnItemClickListener(new OnItemClickListener<InvitationCardDataBean>() {
            @Override
            public void onItemClick(int position, InvitationCardDataBean data) {
                // A tap on any item loads that position of the current list into the preview.
                loadCardViewIntoLayout(position);
            }
        });
        rvCardList.setAdapter(adapter);

        // Posted so it runs after layout, when getMeasuredHeight is known; before that the height
        // is 0 and the width would become 0. For example, a height of 1000 gives a width of
        // 1000*750/1334 = 562 (integer division) and a rate of about 0.75. The cast expects
        // LinearLayout params, and any exception is only printed.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    LinearLayout.LayoutParams conLayoutParams = (LinearLayout.LayoutParams) rlCardViewCon.getLayoutParams();
                    conLayoutParams.width = rlCardViewCon.getMeasuredHeight() * 750 / 1334;
                    rate = rlCardViewCon.getMeasuredHeight() / 1334f;
                    rlCardViewCon.setLayoutParams(conLayoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        rlCardViewCon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != mListener) {
                    mListener.onCardLongClick(rlCardViewCon);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onClose();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_invitation_card_main_interactive;
    }

    @Override
    public void onBusinessInit(InvitationCardConfigBean cardConfigBean) {
        LogUtils.i(TAG, "[onBusinessInit]");
        isBusinessInit = true;
        if (null != mListener) {
            mListener.onInitSuccess();
        }
    }

    public boolean getIsBusinessInit() {
        return isBusinessInit;
    }

    @Override
    public void showCardView(InvitationCardConfigBean cardConfigBean, List<InvitationCardDataBean> invitationCardDataBeans) {
        LogUtils.i(TAG, "[showCardView]  [cardConfigBean, invitationCardDataBeans]");
        // The list is kept by reference, and later taps index into it through
        // loadCardViewIntoLayout.
        this.invitationCardDataBeans = invitationCardDataBeans;
        if (null == invitationCardViewHashMap) {
            invitationCardViewHashMap = new HashMap<>();
        }
        // Cleared so that index lookups start empty for the new list.
        invitationCardViewHashMap.clear();
        adapter.setList(invitationCardDataBeans);
        // 是否显示水印
        if (cardConfigBean.getShowWatermark() == 1) {
            tvInvitationCardWatermark.setVisibility(VISIBLE);
        } else {
            tvInvitationCardWatermark.setVisibility(GONE);
        }
        // 水印
        if (!TextUtils.isEmpty(cardConfigBean.getWatermark())) {
            tvInvitationCardWatermark.setText(cardConfigBean.getWatermark());
        }
        // 默认加载第一个贺卡视图
        loadCardViewIntoLayout(0);
    }

    private void loadCardViewIntoLayout(int index) {
        LogUtils.i(TAG, "[loadCardViewIntoLayout]  [index=" + index + "]");
        // Returns early for an index past the end and for calls before showCardView. This also
        // keeps the lookup map, which showCardView creates, from being read while it is null.
        if (null == invitationCardDataBeans || invitationCardDataBeans.size() <= index) return;
        try {
            // Repeats the sizing from onViewInit so rate matches the current measured height
            // before a new card view is initialized with it. A height of 1334 gives a width of 750
            // and a rate of 1.0.
            LinearLayout.LayoutParams conLayoutParams = (LinearLayout.LayoutParams) rlCardViewCon.getLayoutParams();
            conLayoutParams.width = rlCardViewCon.getMeasuredHeight() * 750 / 1334;
            rate = rlCardViewCon.getMeasuredHeight() / 1334f;
            rlCardViewCon.setLayoutParams(conLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        InvitationCardDataBean invitationCardDataBean = invitationCardDataBeans.get(index);
        invitationCardDataBean.setSelect(true);
        // 更新贺卡背景
        Glide.with(mContext).load(invitationCardDataBean.getBackUrl()).into(ivInvitationCardBg);
        // A view found for this index is re-added as is. Otherwise a new InvitationCardView is
        // added and then initialized with rate, the cardConfigBean field held by the base layout,
        // and the bean. In both branches removeCardView runs before addView to take out the
        // earlier card view.
        InvitationCardView invitationCardView = invitationCardViewHashMap.get(index);
        if (invitationCardView == null) {
            invitationCardView = new InvitationCardView(mContext);
            removeCardView();
            rlCardViewCon.addView(invitationCardView);
            invitationCardView.initialize(rate, cardConfigBean, invitationCardDataBeans.get(index));
        } else {
            removeCardView();
            rlCardViewCon.addView(invitationCardView);
        }
    }

    /**
     * 移除贺卡view
     */
    private void removeCardView() {
        // Only InvitationCardView children are removed, and other child types stay in the
        // container.
        if (rlCardViewCon != null) {
            for (int i = 0; i < rlCardViewCon.getChildCount(); i++) {
                View childAt = rlCardViewCon.getChildAt(i);
                if (childAt instanceof InvitationCardView) {
                    rlCardViewCon.removeView(childAt);
                }
            }
        }
    }

    @Override
    public void onError(int errorCode, String msg) {
        LogUtils.i(TAG, "[onError]  [errorCode=" + errorCode + ", msg=" + msg + "]");
    }

    /**
     * 是否是展示排行榜模式
     */
    public boolean getIsShowRankList() {
        // True only when the base layout's cardConfigBean is set and its showRank value is 1.
        return null != cardConfigBean && 1 == cardConfigBean.getShowRank();
    }

    /**
     * 获取排行榜列表
     */
    public void getRankList(IBaseCallBack<List<InvitationCardRankBean>> callBack) {
        LogUtils.i(TAG, "[getRankList]  [callBack]");
        // When invitationCardManager is null nothing is requested and the callback is never
        // invoked.
        if (null != invitationCardManager) {
            invitationCardManager.getCardRankList(callBack);
        }
    }

    public void setListener(IInvitationCardListener listener) {
        mListener = listener;
    }
}
