/*
 * Displays a ranking list of invitation card entries in a vertical RecyclerView inflated into this
 * RelativeLayout. A close icon and an invite button forward their taps to an optional
 * IInvitationCardRankListListener. Views are found and wired once in the constructor. setData can
 * then be called at any time, and the adapter is created on its first call.
 */
package com.bokecc.invitationcard.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.interact.utils.LogUtils;
import com.bokecc.invitationcard.R;
import com.bokecc.invitationcard.pojo.InvitationCardRankBean;
import com.bokecc.invitationcard.ui.adapter.InvitationCardRankAdapter;

import java.util.List;

/**
 * 贺卡排行榜
 */
public class InvitationCardRankList extends RelativeLayout {
    private static final String TAG = "InvitationCardRankList";

    private Context mContext;
    /**
     * Holds this layout itself, because inflate with a non-null root attaches the layout to that
     * root and returns it.
     */
    private View rootView; // 根view
    private LinearLayout llInvitationCardRankListBtn;
    private RecyclerView rvRankList;

    private InvitationCardRankAdapter mAdapter;

    public interface IInvitationCardRankListListener {
        void onCloseClick();

        void onInviteClick();
    }

    private IInvitationCardRankListListener mListener;

    public InvitationCardRankList(Context context) {
        // Constructors chain to the three-argument one, so initView runs once whichever
        // constructor is used.
        this(context, null);
    }

    public InvitationCardRankList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InvitationCardRankList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LogUtils.i(TAG, "[initView]");
        // 初始化排行榜view
        rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_invitation_card_rank_interactive, this);
        rvRankList = rootView.findViewById(R.id.rv_rank_list);
        llInvitationCardRankListBtn = rootView.findViewById(R.id.ll_invitation_card_rank_list_btn);
        rvRankList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // Both click handlers check mListener at tap time, so a listener set after construction
        // still receives the clicks; without one, taps do nothing.
        rootView.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onCloseClick();
                }
            }
        });
        llInvitationCardRankListBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onInviteClick();
                }
            }
        });
    }

    public void setData(List<InvitationCardRankBean> invitationCardRankBeans) {
        LogUtils.i(TAG, "[setData]  [invitationCardRankBeans=" + invitationCardRankBeans + "]");
        // The adapter is built on the first setData call and reused afterwards, so every call
        // hands its list to the same adapter's add.
        if (null == mAdapter) {
            mAdapter = new InvitationCardRankAdapter(mContext);
            rvRankList.setAdapter(mAdapter);
        }

        mAdapter.add(invitationCardRankBeans);
    }

    public void setListener(IInvitationCardRankListListener listener) {
        mListener = listener;
    }
}
