/*
 * Shows the lottery winners in a scale-animated popup, with a grid of winning users and a header
 * chosen by whether the viewer won. The close button dismisses it, and the winner data comes in
 * through setUserData. When the viewer won, the header also shows the prize name and the viewer's
 * own prize code.
 */
package com.bokecc.livemodule.live.function.lottery.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bokecc.dwlivedemo.R;
import com.bokecc.redpacket.ui.util.AnimationFactory;
import com.bokecc.redpacket.ui.view.BasePopupWindow;
import com.bokecc.sdk.mobile.live.pojo.LotteryAction;
import com.bokecc.sdk.mobile.live.pojo.LotteryUserInfo;

import java.util.ArrayList;

public class OneArmHanditResultPopup extends BasePopupWindow {
    private ImageView closeBtn;
    /**
     * Reused across calls, and cleared and refilled on each setUserData, so an earlier draw's
     * winners never mix into the grid.
     */
    private ArrayList<LotteryUserInfo> userInfos = new ArrayList<>();
    private OneArmHanditResultAdapter adapter;
    private View lottery_self_header;
    private View lottery_no_self_header;
    private TextView tv_prize_name;
    private TextView lotteryNum;
    private GridView gridview;

    public OneArmHanditResultPopup(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_one_arm_handit_result;
    }

    @Override
    public void initView() {
        // The close view is cast to ImageView, so the layout's close element must be an ImageView
        // or the cast throws.
        closeBtn = (ImageView) findViewById(R.id.close);
        lottery_self_header=findViewById(R.id.lottery_self_header);
        lottery_no_self_header=findViewById(R.id.lottery_no_self_header);
        tv_prize_name = (TextView) findViewById(R.id.tv_prize_name);
        lotteryNum = (TextView) findViewById(R.id.lotteryNum);
        gridview = (GridView) findViewById(R.id.gridview);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public Animation getShowAnimation() {
        return AnimationFactory.getScaleInAnimation();
    }

    @Override
    public Animation getDismissAnimation() {
        return AnimationFactory.getScaleOutAnimation();
    }

    /**
     * Expects lotteryAction.getLotteryWinInfo() to be non-null; on the winner branch it also reads
     * getPrize() and getOwnUserInfo() without null checks.
     */
    public void setUserData(LotteryAction lotteryAction){
        userInfos.clear();
        userInfos.addAll(lotteryAction.getLotteryWinInfo().getUserInfos());
        // A fresh adapter is built and attached on every call instead of notifying the old one, so
        // the grid always reflects the list just filled.
        adapter=new OneArmHanditResultAdapter(context,userInfos);
        gridview.setAdapter(adapter);
        // Exactly one of the two headers is visible after each call, so a popup reused from a
        // winning draw loses its prize header on a losing one.
        if(lotteryAction.getLotteryWinInfo().isWinner()){
            lottery_self_header.setVisibility(View.VISIBLE);
            lottery_no_self_header.setVisibility(View.GONE);
            tv_prize_name.setText(lotteryAction.getLotteryWinInfo().getPrize().getName());
            lotteryNum.setText(lotteryAction.getLotteryWinInfo().getOwnUserInfo().getPrizeCode());
        }else{
            lottery_self_header.setVisibility(View.GONE);
            lottery_no_self_header.setVisibility(View.VISIBLE);
        }
    }


}
