/*
 * A single avatar cell on a slot-machine wheel: an inflated image and name view bound to one
 * LotteryUserInfo, with a height fixed from outside. setData loads the remote avatar when one is
 * present, falling back to a local drawable id, and onMeasure forces the height given through
 * setItemHeight.
 */
package com.bokecc.livemodule.live.function.lottery.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bokecc.dwlivedemo.R;
import com.bokecc.livemodule.utils.ImageLoader;
import com.bokecc.sdk.mobile.live.pojo.LotteryUserInfo;

/**
 * Function: 老虎机轮子上的单个头像ItemView
 */
public class TimeChooseItemView extends FrameLayout {
    private ImageView imageView;
    private LotteryUserInfo mLotteryUserInfo;
    /**
     * Exact pixel height used in onMeasure; it stays 0 until setItemHeight is called, so an unset
     * item measures zero tall.
     */
    private int mHeight;
    private TextView name;

    public TimeChooseItemView(Context context) {
        super(context);
        init();
    }

    public TimeChooseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeChooseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LotteryUserInfo getData() {
        return mLotteryUserInfo;
    }

    protected void setItemSelected(boolean selected) {
    }

    /**
     * The argument must be non-null, because its fields are read without a check.
     */
    public void setData(LotteryUserInfo lotteryUserInfo) {
        this.mLotteryUserInfo = lotteryUserInfo;
        // A non-empty avatar URL takes priority; otherwise the local drawable id is loaded, as
        // with the start popup's placeholders. head_view_publisher is given for both fallback
        // image arguments.
        if (!TextUtils.isEmpty(lotteryUserInfo.getUserAvatar())) {
            ImageLoader.loadIntoImageView(getContext().getApplicationContext(),
                    lotteryUserInfo.getUserAvatar(), imageView, R.drawable.head_view_publisher,
                    R.drawable.head_view_publisher);
        } else {
            ImageLoader.loadIntoImageView(getContext().getApplicationContext(),
                    lotteryUserInfo.getLocalavatar(), imageView, R.drawable.head_view_publisher,
                    R.drawable.head_view_publisher);
        }

        // The name is cleared explicitly so a reused cell does not keep the previous user's name.
        if (!TextUtils.isEmpty(lotteryUserInfo.getUserName())) {
            name.setText(lotteryUserInfo.getUserName());
        } else {
            name.setText("");
        }
    }

    protected void setItemHeight(int height) {
        this.mHeight = height;
    }

    /**
     * Keeps the width spec the parent passes but always forces the height to exactly mHeight.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Inflates item_dialog_tiger_img into this frame; user_image and userName must exist in that
     * layout for setData to work.
     */
    private void init() {
        View.inflate(getContext(), R.layout.item_dialog_tiger_img, this);
        imageView = (ImageView) findViewById(R.id.user_image);
        name = (TextView) findViewById(R.id.userName);
    }
}
