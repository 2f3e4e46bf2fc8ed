/*
 * Shows a red-packet ranking popup with a header for the current user's winnings (or a
 * placeholder), a list of ranked records and an optional background image. A caller builds it,
 * calls initAdapter so the list has an adapter, then bindRank to fill the views from a
 * RankListBean, then loadBackground and show; RedPacketPopupManager follows this order.
 * setCreditVisible and setRankVisible each swap a group of content views against an empty-state
 * view. The anchored flag, set in show and cleared in dismissWithAnimation, makes isShowing report
 * true in between. Every method first lets PatchProxy handle the call and returns early when it
 * reports the call as handled.
 */
package com.bokecc.redpacket.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.redpacket.R;
import com.bokecc.redpacket.pojo.RankListBean;
import com.bokecc.redpacket.ui.util.AnimationFactory;
import com.bokecc.redpacket.ui.util.MoneyFormatter;
import com.bokecc.redpacket.ui.view.adapter.RankAdapter;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bumptech.glide.Glide;

public class RankPopup extends BasePopupWindow {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView closeButton;
    private ImageView bgImage;
    private ViewGroup creditRoot;
    private TextView creditNumText;
    private TextView creditTextView;
    private ViewGroup titleRoot;
    private RecyclerView rankList;
    private RankAdapter rankAdapter;
    private TextView redTypeUnitText;
    private LinearLayout noCreditRoot;
    private ScrollView noRedPacketRoot;
    private TextView creditRedTypeText;

    private String currentUserId;

    public RankPopup(Context context) {
        super(context);
    }

    /**
     * Uses rankList, which initView finds, so it must run after the views are bound. bindRank
     * later feeds the adapter created here, so this must be called before bindRank.
     */
    public void initAdapter(String userId) {
        if (PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 129, new Class[]{String.class}, Void.TYPE).isSupported)
            return;

        rankAdapter = new RankAdapter(context, userId);
        rankList.setLayoutManager(new LinearLayoutManager(context));
        rankList.setAdapter(rankAdapter);
    }

    public void loadBackground(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 138, new Class[]{String.class}, Void.TYPE).isSupported)
            return;

        // A null or empty URL leaves the background image as the layout set it.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Loads through the application context, so the image request is tied to the application
        // rather than to this popup's context.
        Glide.with(context.getApplicationContext()).asBitmap()
                .load(url).into(bgImage);
    }

    @Override
    public int getLayoutId() {
        return R.layout.red_packet_rank_interactive;
    }

    @Override
    public Animation getShowAnimation() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 133, new Class[0], Animation.class);
        if (result.isSupported)
            return (Animation) result.result;

        return AnimationFactory.getScaleInAnimation();
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 128, new Class[0], Void.TYPE).isSupported)
            return;

        // Every lookup assumes the layout from getLayoutId holds these ids; a missing id leaves
        // the field null, and the failure only shows later in bindRank or the visibility setters.
        closeButton = (ImageView) findViewById(R.id.iv_rank_close);
        bgImage = (ImageView) findViewById(R.id.iv_red_packet_rank_bg);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 139, new Class[]{View.class}, Void.TYPE).isSupported)
                    return;

                // Plays the scale-out animation and clears anchored, so isShowing falls back to
                // the base window's state.
                dismissWithAnimation();
            }
        });

        creditRoot = (ViewGroup) findViewById(R.id.credit_root);
        creditNumText = (TextView) findViewById(R.id.credit_num);
        creditTextView = (TextView) findViewById(R.id.credit_text);

        titleRoot = (ViewGroup) findViewById(R.id.title_root);
        rankList = (RecyclerView) findViewById(R.id.rank_list);
        redTypeUnitText = (TextView) findViewById(R.id.tv_red_type_unit);

        noCreditRoot = (LinearLayout) findViewById(R.id.no_credit_root);
        noRedPacketRoot = (ScrollView) findViewById(R.id.no_red_packet_rank_root);
        creditRedTypeText = (TextView) findViewById(R.id.tv_credit_red_type);
    }

    public void bindRank(RankListBean rankListBean, String userId) {
        if (PatchProxy.proxy(new Object[]{rankListBean, userId}, this, changeQuickRedirect, false, 132, new Class[]{RankListBean.class, String.class}, Void.TYPE).isSupported)
            return;

        // With no bean or no record list, both the credit section and the rank section fall back
        // to their empty-state views, and the labels and numbers are left untouched.
        if (rankListBean == null || rankListBean.getRecords() == null) {
            setCreditVisible(true);
            setRankVisible(true);
            return;
        }

        // Scans every record. If the user appears more than once, the last match wins: records for
        // the user with winPrice 0 and then 5 give 5. A user who is not in the list keeps 0.
        long myWinPrice = 0;
        for (RankListBean.RecordsDTO records : rankListBean.getRecords()) {
            if (records.getUserId() != null && records.getUserId().equals(userId)) {
                myWinPrice = records.getWinPrice();
            }
        }

        // Only a positive win shows the credit section; zero or a negative value shows
        // noCreditRoot instead.
        if (myWinPrice > 0) {
            setCreditVisible(false);
            creditNumText.setText(String.valueOf(myWinPrice));
        } else {
            setCreditVisible(true);
        }
        // An empty list shows the no-red-packet view in place of the title and the list, and the
        // adapter keeps whatever records it had.
        if (rankListBean.getRecords().size() > 0) {
            setRankVisible(false);
            rankAdapter.setRecords(rankListBean.getRecords());
        } else {
            setRankVisible(true);
        }

        // When redKind is 1, the type and unit labels are set for money and the total goes through
        // MoneyFormatter. Any other value sets the labels for credits and prints the raw number.
        if (rankListBean.getRedKind() == 1) {
            creditRedTypeText.setText("金额");
            redTypeUnitText.setText("元");
            creditNumText.setText(MoneyFormatter.formatMoney(rankListBean.getTotalPrice()));
        } else {
            creditRedTypeText.setText("学分");
            redTypeUnitText.setText("学分");
            creditNumText.setText(rankListBean.getTotalPrice() + "");
        }
    }

    @Override
    public Animation getDismissAnimation() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 134, new Class[0], Animation.class);
        if (result.isSupported)
            return (Animation) result.result;

        return AnimationFactory.getScaleOutAnimation();
    }

    /**
     * True from show until dismissWithAnimation, so isShowing answers true in that span even when
     * the base window reports otherwise.
     */
    private boolean anchored = false;

    @Override
    public void show(View anchor) {
        if (PatchProxy.proxy(new Object[]{anchor}, this, changeQuickRedirect, false, 136, new Class[]{View.class}, Void.TYPE).isSupported)
            return;

        super.show(anchor);
        anchored = true;
    }

    @Override
    public void dismissWithAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 137, new Class[0], Void.TYPE).isSupported)
            return;

        super.dismissWithAnimation();
        anchored = false;
    }

    @Override
    public boolean isShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 135, new Class[0], Boolean.TYPE);
        if (result.isSupported)
            return (Boolean) result.result;

        // Lets the manager's isShowing checks follow its own show and dismiss calls rather than
        // the base window's state alone.
        if (anchored) {
            return true;
        } else {
            return super.isShowing();
        }
    }

    /**
     * The flag names the placeholder: true hides the title and list and shows noRedPacketRoot, and
     * false does the reverse.
     */
    public void setRankVisible(boolean isVisible) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 131, new Class[]{boolean.class}, Void.TYPE).isSupported)
            return;

        if (isVisible) {
            titleRoot.setVisibility(View.GONE);
            rankList.setVisibility(View.GONE);
            noRedPacketRoot.setVisibility(View.VISIBLE);
        } else {
            titleRoot.setVisibility(View.VISIBLE);
            rankList.setVisibility(View.VISIBLE);
            noRedPacketRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Same inverted sense as setRankVisible: true hides the credit number and text and shows
     * noCreditRoot, and false shows the credit views.
     */
    public void setCreditVisible(boolean isVisible) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 130, new Class[]{boolean.class}, Void.TYPE).isSupported)
            return;

        if (isVisible) {
            creditRoot.setVisibility(View.GONE);
            creditTextView.setVisibility(View.GONE);
            noCreditRoot.setVisibility(View.VISIBLE);
        } else {
            creditRoot.setVisibility(View.VISIBLE);
            creditTextView.setVisibility(View.VISIBLE);
            noCreditRoot.setVisibility(View.GONE);
        }
    }
}
