/*
 * Shows a gift centered at the bottom of the screen, using its own layout and a large image of the
 * gift on top of the parent's animation. It loads that image when an animation starts and reports
 * a fixed 3000 ms from getAnimWholeOutDuring.
 */
package com.bokecc.livemodule.view.gift;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bokecc.dwlivedemo.R;
import com.bokecc.gift.pojo.Gift;
import com.bokecc.livemodule.utils.ImageLoader;

/**
 * 底部居中礼物view
 */
public class GiftAnimBottomCenterView extends GiftAnimView {

    private ImageView bigImageView;

    public GiftAnimBottomCenterView(Context context) {
        super(context);
    }

    public GiftAnimBottomCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftAnimBottomCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GiftAnimBottomCenterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_gift_anim_bottom_center_view;
    }

    @Override
    protected void init(Context context) {
        // The parent's setup runs before the image view is looked up in the layout.
        super.init(context);
        bigImageView = findViewById(R.id.iv_big_gift);
    }

    @Override
    public void startAnim(final Gift gift) {
        super.startAnim(gift);
        // If the gift has no image URL, nothing is loaded, and bigImageView keeps whatever image
        // it showed before.
        if (!TextUtils.isEmpty(gift.getGiftImg())) {
            ImageLoader.loadIntoImageView(getContext().getApplicationContext(), gift.getGiftImg(), bigImageView);
        }
    }

    @Override
    public long getAnimWholeOutDuring() {
        // A constant 3000 milliseconds, whatever the gift.
        return 3000L;
    }
}
