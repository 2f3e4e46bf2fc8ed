/*
 * Runs the live lottery slot-machine popup from draw start to result. setLotteryAction fills prize
 * name, online count and prize count, hands the user list to SlotMachineView and calls start();
 * stop() later switches the status image, reveals the result area and stops the wheels on the
 * winners, or shows the empty layout when there are none. While the draw runs, a main-looper
 * Handler keeps posting itself every 500 ms to set the header image. The "show result" area and
 * the wheel's "more" item both pass the stored root view and action to the caller's listener, and
 * dismiss() halts the handler loop and resets the wheels.
 */
package com.bokecc.livemodule.live.function.lottery.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bokecc.common.utils.Tools;
import com.bokecc.dwlivedemo.R;
import com.bokecc.redpacket.ui.util.AnimationFactory;
import com.bokecc.redpacket.ui.view.BasePopupWindow;
import com.bokecc.sdk.mobile.live.pojo.LotteryAction;
import com.bokecc.sdk.mobile.live.pojo.LotteryUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OneArmHanditStartPopup extends BasePopupWindow {
    public static final int CHANGE_YELLOW = 1;
    public static final int CHANGE_WHITE = CHANGE_YELLOW;
    private View rootView;
    ImageView closeBtn;
    ImageView iv_header;
    ImageView statue;
    TextView prize_name;
    TextView gift_num;
    TextView person_num;
    View rl_result;
    SlotMachineView slotMachineView;
    View layoutNone;
    /**
     * Holds the latest action: set by setLotteryAction, replaced by stop(), and handed to the
     * listener on either result click.
     */
    private LotteryAction lotteryAction;
    private OnClickShowReslutListener onClickShowReslutListener;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CHANGE_YELLOW) {
                iv_header.setBackgroundResource(R.mipmap.header_white_light);
                handler.sendEmptyMessageDelayed(CHANGE_WHITE, 500);
            } else {
                iv_header.setBackgroundResource(R.mipmap.one_arm_handit_header);
                handler.sendEmptyMessageDelayed(CHANGE_YELLOW, 500);
            }
        }
    };
    /**
     * Passed to SlotMachineView.setData as the same list object, so winners that SlotMachineView
     * appends while stopping end up in this list too.
     */
    ArrayList<LotteryUserInfo> userInfos = new ArrayList<LotteryUserInfo>();
    /**
     * Holds the five local placeholder entries that are placed ahead of the real users.
     */
    private ArrayList<LotteryUserInfo> localUserInfo;

    public OneArmHanditStartPopup(Context context, OnClickShowReslutListener onClickShowReslutListener) {
        super(context);
        this.onClickShowReslutListener = onClickShowReslutListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_one_arm_handit_start;
    }

    @Override
    public void initView() {
        closeBtn = (ImageView) findViewById(R.id.close);
        iv_header = (ImageView) findViewById(R.id.iv_header);
        statue = (ImageView) findViewById(R.id.statue);
        prize_name = (TextView) findViewById(R.id.prize_name);
        gift_num = (TextView) findViewById(R.id.gift_num);
        person_num = (TextView) findViewById(R.id.person_num);
        rl_result = findViewById(R.id.rl_show_reslut);
        slotMachineView = (SlotMachineView) findViewById(R.id.slotMachineView);
        // Clicking the wheel's "more" item has the same effect as clicking the result area.
        slotMachineView.setOnClickMoreListener(new SlotMachineView.OnClickMoreListener() {
            @Override public void onClickMore() {
                if (onClickShowReslutListener != null) {
                    onClickShowReslutListener.onClickShowReslut(rootView, lotteryAction);
                }
            }
        });
        layoutNone = findViewById(R.id.layoutNone);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });

        // Must exist before initLocalData runs, which adds to it.
        localUserInfo=new ArrayList<>();
        initLocalData();
        rl_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickShowReslutListener != null) {
                    onClickShowReslutListener.onClickShowReslut(rootView, lotteryAction);
                }
            }
        });
    }

    /**
     * Builds five users from empty JSON objects that carry only local drawable ids (like, gift,
     * red packet, box, more), in that order, so they fill indices 0 to 4 once prepended.
     */
    private void initLocalData() {
        LotteryUserInfo lotteryUserInfo1=new LotteryUserInfo(new JSONObject());
        LotteryUserInfo lotteryUserInfo2=new LotteryUserInfo(new JSONObject());
        LotteryUserInfo lotteryUserInfo3=new LotteryUserInfo(new JSONObject());
        LotteryUserInfo lotteryUserInfo4=new LotteryUserInfo(new JSONObject());
        LotteryUserInfo lotteryUserInfo5=new LotteryUserInfo(new JSONObject());
        lotteryUserInfo1.setLocalavatar(R.mipmap.icon_local_like);
        lotteryUserInfo2.setLocalavatar(R.mipmap.icon_local_gift);
        lotteryUserInfo3.setLocalavatar(R.mipmap.icon_local_redpacket);
        lotteryUserInfo4.setLocalavatar(R.mipmap.icon_local_box);
        lotteryUserInfo5.setLocalavatar(R.mipmap.icon_local_more);
        localUserInfo.add(lotteryUserInfo1);
        localUserInfo.add(lotteryUserInfo2);
        localUserInfo.add(lotteryUserInfo3);
        localUserInfo.add(lotteryUserInfo4);
        localUserInfo.add(lotteryUserInfo5);
    }

    @Override public Animation getShowAnimation() {
        return AnimationFactory.getScaleInAnimation();
    }

    @Override public Animation getDismissAnimation() {
        return AnimationFactory.getScaleOutAnimation();
    }

    /**
     * rootView is stored before the null check, so a null action still updates the view passed to
     * the listener but leaves the previous action and texts in place.
     */
    public void setLotteryAction(View rootView, LotteryAction lotteryAction) {
        this.rootView = rootView;
        if (lotteryAction == null) {
            Log.e("setLotteryAction", "lotteryAction == null");
            return;
        }
        this.lotteryAction = lotteryAction;
        // Each text is set only when non-empty, so an empty value leaves the previous draw's text
        // showing.
        if (!TextUtils.isEmpty(lotteryAction.getPrizeName())) {
            prize_name.setText(lotteryAction.getPrizeName());
        }

        if (!TextUtils.isEmpty(lotteryAction.getOnlineNumber())) {
            person_num.setText(lotteryAction.getOnlineNumber());
        }

        if (!TextUtils.isEmpty(lotteryAction.getPrizeNum())) {
            gift_num.setText(lotteryAction.getPrizeNum());
        }

        // The list is rebuilt only when the action carries users; otherwise the previous list is
        // kept and passed on again.
        if (lotteryAction.getUserInfos() != null && lotteryAction.getUserInfos().size() != 0) {
            userInfos.clear();
            if (lotteryAction.getUserInfos() != null && lotteryAction.getUserInfos().size() != 0) {
                userInfos.addAll(lotteryAction.getUserInfos());
            }
            // The placeholders go in front. For example, three real users give a list of eight,
            // with placeholders at 0–4 and the users at 5–7.
            userInfos.addAll(0,localUserInfo);
        }
        // Still empty on a first call with no users, in which case setData is skipped and
        // SlotMachineView.start() returns without spinning.
        if (slotMachineView != null && userInfos != null && userInfos.size() != 0) {
            slotMachineView.setData(userInfos);
        }

        Tools.log("setLotteryAction", "setLotteryAction ? userInfos == " + (userInfos == null
                || userInfos.size() == 0 ? "null" : userInfos.size()));
        // start() also restarts the header loop and hides the result area even when the wheels
        // have no data.
        start();
    }

    /**
     * Each call drops any pending header message and posts a single new one, so only one 500 ms
     * loop runs.
     */
    public void start() {
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(CHANGE_WHITE, 500);
        rl_result.setVisibility(View.GONE);
        statue.setBackgroundResource(R.mipmap.lottring);
        slotMachineView.start();
    }

    /**
     * Leaves the header loop running. It expects getLotteryWinInfo() to be non-null and sets the
     * opened-lottery status and result area before choosing between the empty layout and the
     * wheels.
     */
    public void stop(LotteryAction lotteryAction) {
        this.lotteryAction = lotteryAction;
        List<LotteryUserInfo> userInfos = lotteryAction.getLotteryWinInfo().getUserInfos();
        statue.setBackgroundResource(R.mipmap.icon_open_lottery);
        rl_result.setVisibility(View.VISIBLE);
        // Having no winners replaces the wheels with the "none" layout instead of stopping them.
        if (userInfos == null || userInfos.size() == 0) {
            layoutNone.setVisibility(View.VISIBLE);
            slotMachineView.setVisibility(View.GONE);
        } else {
            layoutNone.setVisibility(View.GONE);
            slotMachineView.setVisibility(View.VISIBLE);
            // Has no effect unless the wheels are currently spinning, since SlotMachineView.stop
            // returns early otherwise.
            slotMachineView.stop(userInfos);
        }
    }

    /**
     * Only clears the wheel's running flag, so a later start() can spin again; the header loop is
     * untouched.
     */
    public void reset() {
        slotMachineView.reset();
    }

    /**
     * The handler messages are removed first so the 500 ms loop stops posting once the popup is
     * gone.
     */
    @Override public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        slotMachineView.reset();
        super.dismiss();
    }

    /**
     * Receives the root view from the last setLotteryAction and the current action, from either
     * the result area or the "more" item.
     */
    public interface OnClickShowReslutListener {
        void onClickShowReslut(View rootView, LotteryAction lotteryAction);
    }
}
